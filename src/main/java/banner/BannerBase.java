/*
 * Base of each network's banner adapter: load remembers the target handle and arms a timeout, the
 * subclass reports the outcome through reportLoaded or reportLoadFailed, and a loaded banner is
 * put into the handle and shown. All events go to BannerManager's listener with a null view.
 * recycle drops the pending target and the timeout, so a load that finishes afterwards shows
 * nothing.
 */
package banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import core.AdCache;

/** One ad network's banner; once loaded it shows in the handle it was loaded for. */
public abstract class BannerBase {
    /** The error code of a load that outlasts its timeoutMillis (AdCache). */
    public static final int ERROR_TIMEOUT = -1;

    protected String adUnitId;
    boolean nativeAd;
    private boolean loaded;
    private AdLoadParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> reportLoadFailed(ERROR_TIMEOUT, "timeout");

    public BannerBase(Context context, String unitId) {
        // The unit id is translated through the subclass's map; an id the map lacks leaves
        // adUnitId null.
        adUnitId = getBannerIdMap().get(unitId);
    }

    public abstract void hideBanner(AdHandle handle);

    public abstract void showBanner(AdHandle handle);

    protected abstract Map<String, String> getBannerIdMap();

    public abstract String getName();

    public void load(AdLoadParams loadParams) {
        params = loadParams;
        // Once loaded, a banner stays loaded: later loads show it at once and arm no new timeout.
        if (loaded) {
            show();
            return;
        }
        AdCache.bound(handler, getName(), timeout);
    }

    public void recycle() {
        handler.removeCallbacks(timeout);
        params = null;
    }

    private void show() {
        if (params != null) {
            params.handle.banner = this;
            showBanner(params.handle);
        }
    }

    protected void reportLoaded() {
        handler.removeCallbacks(timeout);
        loaded = true;
        BannerManager.listener.onLoaded(null, this);
        // If recycle has cleared params while the load ran, show does nothing and the banner only
        // stays ready for the next load.
        show();
    }

    protected void reportLoadFailed(int errorCode, String message) {
        handler.removeCallbacks(timeout);
        BannerManager.listener.onLoadFailed(null, this, errorCode, message);
    }

    protected void reportClicked() {
        BannerManager.listener.onClicked(null, this);
    }

    public String getUnitId() {
        return adUnitId;
    }

    public boolean isNative() {
        return nativeAd;
    }

    public String getNetworkName() {
        return getName();
    }

    public String getAdFormat() {
        return isNative() ? "native" : "banner";
    }

    /** The networks hand the adapters no revenue figure. */
    public double getRevenue() {
        return 0;
    }
}
