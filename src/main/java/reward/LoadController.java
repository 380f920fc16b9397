/*
 * Keeps one list of rewarded-video adapters per placement key, built on first request from the
 * activity and callback set beforehand, with one adapter per entry of the network code array.
 * Instances for the same key share that cached list: they reload it, play from whichever adapters
 * report ready, and route adapter events to a per-placement listener. init, setCallback and
 * setListener fill the static state that every later instance relies on, so they must run first.
 */
package reward;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.DefaultLoadCallback;
import core.AdCache;

/**
 * The rewarded videos of the app: statically, the adapters of every placement (one per network
 * code of init) and the app's listener; as an instance, one placement that loads and plays.
 */
public class LoadController {
    static mediation.LoadListener listener;
    private static Activity activity;
    /**
     * Only the length matters, since adaptersOf makes one adapter per entry and never reads the
     * values; while the array is empty, placements get no adapters.
     */
    private static int[] networkCodes = new int[0];
    private static DefaultLoadCallback callback;
    private static final Map<String, List<BaseRewardAdapter>> placements = new HashMap<>();

    private final List<BaseRewardAdapter> adapters;
    private LoadListener loadListener;

    public static void init(Activity hostActivity, int[] codes) {
        activity = hostActivity;
        networkCodes = codes;
        // Dropping the cache makes later placements build fresh adapters for the new activity;
        // instances made earlier keep the lists they already hold.
        placements.clear();
    }

    public static void setCallback(DefaultLoadCallback loadCallback) {
        callback = loadCallback;
    }

    public static void setListener(mediation.LoadListener appListener) {
        listener = appListener;
    }

    /** Creates the placement's adapters, which start loading. */
    public static void start(String key) {
        adaptersOf(key);
    }

    private static List<BaseRewardAdapter> adaptersOf(String key) {
        List<BaseRewardAdapter> list = placements.get(key);
        if (list == null) {
            list = new ArrayList<>();
            // Each code yields one adapter from callback, so setCallback must have run whenever
            // codes are non-empty; for example, three codes give three adapters for key.
            for (int ignored : networkCodes) {
                list.add(callback.createAdapter(activity, key));
            }
            placements.put(key, list);
        }
        return list;
    }

    public LoadController(String key) {
        adapters = adaptersOf(key);
    }

    public void requestAd() {
        AdCache.order(adapters, BaseRewardAdapter::getName);
        for (BaseRewardAdapter adapter : adapters) {
            adapter.reload();
        }
    }

    public boolean hasAd() {
        return readyAdapter() != null;
    }

    public void playAd() {
        BaseRewardAdapter adapter = readyAdapter();
        if (adapter != null) {
            adapter.show();
        }
    }

    private BaseRewardAdapter readyAdapter() {
        List<BaseRewardAdapter> ready = new ArrayList<>();
        for (BaseRewardAdapter adapter : adapters) {
            if (adapter.isAdReady()) ready.add(adapter);
        }
        return AdCache.pick(ready, BaseRewardAdapter::getName);
    }

    public void setLoadListener(LoadListener placementListener) {
        loadListener = placementListener;
        for (BaseRewardAdapter adapter : adapters) {
            adapter.loadListener = placementListener;
        }
    }

    /** Stops telling this placement's listener; the placement can load and play again. */
    public void recycle() {
        for (BaseRewardAdapter adapter : adapters) {
            // The identity check leaves alone any adapter that another instance of the same key
            // has since given its own listener, because the list is shared.
            if (adapter.loadListener == loadListener) adapter.loadListener = null;
        }
        loadListener = null;
    }
}
