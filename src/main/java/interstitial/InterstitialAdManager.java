/*
 * Static front for interstitials: init stores the network codes, each placement gets its own
 * adapters from the bridge on first use, preLoad orders them by priority and starts each load, and
 * show draws a ready one by weight. setSdkBridge must come before the first placement call, and
 * setListener before any adapter event.
 */
package interstitial;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.AdCache;
import unity.bridge.InterstitialSdkBridge;

/**
 * The app's interstitials: per placement, one adapter for each network code of init (made when
 * first asked for, as the adapters need the game's activity). A show within the interval since
 * the last interstitial shown shows nothing.
 */
public class InterstitialAdManager {
    static InterstitialListener listener;
    static InterstitialSdkBridge sdkBridge;
    private static Context context;
    private static int[] networkCodes = new int[0];
    private static final Map<String, List<InterstitialBase>> placements = new HashMap<>();
    private static int intervalSeconds;
    /**
     * Elapsed-realtime milliseconds of the last accepted show, shared by all placements; -1 means
     * none yet.
     */
    private static long lastShownAt = -1;

    public static void init(Context appContext, int[] codes) {
        context = appContext;
        networkCodes = codes;
        placements.clear();
        // Clearing placements drops their adapters, so they are made again from the new codes.
        lastShownAt = -1;
    }

    public static void setSdkBridge(InterstitialSdkBridge bridge) {
        sdkBridge = bridge;
    }

    public static void setListener(InterstitialListener appListener) {
        listener = appListener;
    }

    public static void setInterval(int seconds) {
        intervalSeconds = seconds;
    }

    public static void preLoad(String placement) {
        List<InterstitialBase> adapters = adaptersOf(placement);
        // Sorting in place means loads start, and later scans run, highest priority first.
        AdCache.order(adapters, InterstitialBase::getName);
        for (InterstitialBase adapter : adapters) {
            adapter.loadAd();
        }
    }

    public static boolean isLoaded(String placement) {
        return readyAdapter(placement) != null;
    }

    public static void show(String placement) {
        long now = SystemClock.elapsedRealtime();
        // Example: with an interval of 30 s and a show at 100000 ms, a call at 120000 ms finds
        // 20000 < 30000 and shows nothing; 1000L keeps the product a long.
        if (lastShownAt >= 0 && now - lastShownAt < intervalSeconds * 1000L) {
            return;
        }
        InterstitialBase adapter = readyAdapter(placement);
        if (adapter != null && adapter.show()) {
            // Only a show the adapter accepts starts the next interval.
            lastShownAt = now;
        }
    }

    private static InterstitialBase readyAdapter(String placement) {
        List<InterstitialBase> ready = new ArrayList<>();
        for (InterstitialBase adapter : adaptersOf(placement)) {
            if (adapter.isAdReady()) ready.add(adapter);
        }
        // With no ready adapter, or only ones of weight 0, the result is null.
        return AdCache.pick(ready, InterstitialBase::getName);
    }

    private static List<InterstitialBase> adaptersOf(String placement) {
        List<InterstitialBase> list = placements.get(placement);
        if (list == null) {
            list = new ArrayList<>();
            // Only the number of codes matters here: each code gets one adapter.
            for (int ignored : networkCodes) {
                list.add(sdkBridge.createAdapter(context, placement));
            }
            placements.put(placement, list);
        }
        return list;
    }
}
