/*
 * Makes BannerManager's adapter, a BannerAdapter built from the given context and the app key held
 * in AdManager.
 */
package unity.bridge;

import android.content.Context;

import ad.BannerAdapter;
import ad.config.AdManager;
import banner.BannerBase;

/** Joins BannerManager to this app's adapter, for the app's key (AdManager.appKey). */
public class BannerSdkBridge {
    public BannerBase createAdapter(Context context) {
        return new BannerAdapter(context, AdManager.appKey);
    }
}
