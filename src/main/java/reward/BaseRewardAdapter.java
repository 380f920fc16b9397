/*
 * Base of one network's rewarded video: the subclass reports each stage through the notify
 * methods, which update loaded and loading and forward to the app listener and, if set, to the
 * placement's loadListener. notifyLoadStarted arms a timeout from AdCache, and its expiry fails
 * the load with ERROR_TIMEOUT. Reward and completion reach only the placement's listener, and a
 * close ends with reload.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import core.AdCache;

/**
 * One ad network's rewarded video for one placement (adKey). Its events reach the app's
 * listener (LoadController.setListener) and the placement's (LoadController.setLoadListener).
 */
public abstract class BaseRewardAdapter {
    /** The error code of a load that outlasts its timeoutMillis (AdCache). */
    public static final int ERROR_TIMEOUT = -1;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final String adKey;
    protected final String placementId;
    /**
     * Empty until setLabel sets it.
     */
    public String adType = "";
    protected boolean loaded;
    protected boolean loading;
    /**
     * May be null; every call on it is guarded.
     */
    LoadListener loadListener;
    private final Runnable timeout = () -> notifyLoadFailed(ERROR_TIMEOUT, "timeout");

    public BaseRewardAdapter(Activity activity, String adKey) {
        this.adKey = adKey;
        // placementId is fixed at construction from getUnitId.
        this.placementId = getUnitId();
    }

    public abstract String getUnitId();

    public abstract String getName();

    public abstract void show();

    public abstract boolean isAdReady();

    public void reload() {
        loaded = false;
        // Marks a load in progress; clearing loaded keeps the old ad from counting as available.
        loading = true;
    }

    protected void setLabel(String label) {
        adType = label;
    }

    /** An adapter whose weight (AdCache) is 0 is switched off. */
    protected boolean isEnabled() {
        // Networks without an AdCache entry get weight 1 and stay enabled.
        return AdCache.of(getName()).weight > 0;
    }

    public String getNetworkName() {
        return getName();
    }

    public String getAdChannel() {
        return adKey;
    }

    /** The networks hand the adapters no revenue figure. */
    public double getRevenue() {
        return 0;
    }

    public String getCurrency() {
        return "";
    }

    protected void notifyLoadStarted() {
        loading = true;
        AdCache.bound(mainHandler, getName(), timeout);
        // The app hears of every request before any outcome.
        LoadController.listener.onAdRequested(this);
    }

    protected void notifyLoaded() {
        // The timeout is removed first so that a success is not later turned into a failure.
        mainHandler.removeCallbacks(timeout);
        loading = false;
        loaded = true;
        LoadController.listener.onAdLoaded(this);
        if (loadListener != null) loadListener.onAdLoaded(this);
    }

    protected void notifyLoadFailed(int errorCode, String message) {
        mainHandler.removeCallbacks(timeout);
        loading = false;
        // A timeout arrives here as ERROR_TIMEOUT with the message "timeout".
        loaded = false;
        LoadController.listener.onAdFailed(this, errorCode, message);
        if (loadListener != null) loadListener.onAdError(this, errorCode, message);
    }

    protected void notifyShown() {
        loaded = false;
        LoadController.listener.onAdShown(this);
        // Revenue is reported with every show, and getRevenue here returns 0.
        LoadController.listener.onAdRevenuePaid(this);
        if (loadListener != null) loadListener.onAdShow(this);
    }

    protected void notifyClicked() {
        LoadController.listener.onAdClicked(this);
        if (loadListener != null) loadListener.onAdClick(this);
    }

    /** The video played to its end and earned its reward. */
    protected void notifyRewarded() {
        if (loadListener != null) {
            loadListener.onVideoComplete(this);
            // The app listener is not told of rewards; only the placement's listener hears both
            // events, completion first.
            loadListener.onRewarded(this);
        }
    }

    /** After a close the adapter loads its next video. */
    protected void notifyClosed() {
        LoadController.listener.onAdClosed(this);
        if (loadListener != null) loadListener.onAdClose(this);
        // reload runs after both close events, so the listeners see the ad before its flags reset.
        reload();
    }
}
