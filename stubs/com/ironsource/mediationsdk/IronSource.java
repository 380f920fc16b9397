// Stand-in for the IronSource offerwall SDK (no offerwall service runs here).
// Plain: init succeeds and the offerwall becomes available; showing it opens, then closes it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public enum AD_UNIT { OFFERWALL }

    private static OfferwallListener listener;
    private static boolean available;

    /**
     * Drops the user id, which the real SDK keeps to credit offers.
     */
    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        post(() -> {
            available = true;
            if (listener != null) listener.onOfferwallAvailable(true);
        });
    }

    public static void setOfferwallListener(OfferwallListener offerwallListener) {
        listener = offerwallListener;
    }

    public static boolean isOfferwallAvailable() {
        return available;
    }

    /**
     * Never calls onOfferwallAdCredited, so no credits arrive, unlike the real offerwall.
     */
    public static void showOfferwall() {
        post(() -> {
            listener.onOfferwallOpened();
            post(listener::onOfferwallClosed);
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
