// Stand-in for the Tapjoy offerwall SDK (no offerwall service runs here).
// Plain: connect succeeds; a placement's content is always there, shows, then is dismissed.
package com.tapjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;

    /**
     * Ignores the key and flags and never calls onConnectFailure, unlike real Tapjoy.
     */
    public static void connect(Activity activity, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        post(() -> {
            connected = true;
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
