/*
 * Base of one network's interstitial for one placement: the subclass calls notifyLoadStarted, then
 * notifyLoaded or notifyLoadFailed, and notifyShown, notifyClicked and notifyClosed as the ad
 * runs, each forwarding to InterstitialAdManager's listener. A started load is bounded by the
 * network's timeoutMillis, and its expiry counts as a failure.
 */
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import core.AdCache;

/** One ad network's interstitial for one placement; its events reach the manager's listener. */
public abstract class InterstitialBase {
    protected String adUnitId;
    protected boolean adLoaded;
    protected boolean loading;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::notifyLoadFailed;

    public InterstitialBase(Context context, String unitId) {
        // Unit ids go through the subclass's map; an unknown id leaves adUnitId null.
        adUnitId = getInterstitialIdMap().get(unitId);
    }

    protected abstract boolean show();

    protected abstract Map<String, String> getInterstitialIdMap();

    protected abstract boolean isAdReady();

    protected abstract void clearData();

    public abstract String getName();

    public void loadAd() {
        // Marks a new load in progress and drops the previous ad's loaded state.
        adLoaded = false;
        loading = true;
    }

    protected boolean isSdkEnabled() {
        // Requires setSdkBridge to have run, as the bridge is read on every call.
        return InterstitialAdManager.sdkBridge.isSdkEnabled();
    }

    protected void notifyLoadStarted() {
        loading = true;
        AdCache.bound(handler, getName(), timeout);
    }

    protected void notifyLoaded() {
        // Removing the timeout first keeps a success from being followed by a timed-out failure.
        handler.removeCallbacks(timeout);
        loading = false;
        adLoaded = true;
        InterstitialAdManager.listener.onLoaded(this);
    }

    protected void notifyLoadFailed() {
        handler.removeCallbacks(timeout);
        loading = false;
        adLoaded = false;
        InterstitialAdManager.listener.onLoadFailed(this);
    }

    protected void notifyShown() {
        // A shown ad is used up, so adLoaded goes false before the listener hears of it, and
        // revenue is reported after each show.
        adLoaded = false;
        InterstitialAdManager.listener.onShown(this);
        InterstitialAdManager.listener.onRevenuePaid(this);
    }

    protected void notifyClicked() {
        InterstitialAdManager.listener.onClicked(this);
    }

    protected void notifyClosed() {
        InterstitialAdManager.listener.onClosed(this);
    }

    public String getUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return getName();
    }

    public String getAdFormat() {
        return "interstitial";
    }

    /** The networks hand the adapters no revenue figure. */
    public double getRevenue() {
        return 0;
    }
}
