/*
 * Debug-gated wrappers around android.util.Log. Each method writes to the log only while DEBUG is
 * true.
 */
package app.util;

import android.util.Log;

import codec.StringDecoder;

public class Logger {
    /**
     * Defaults to false, and every method below checks it before logging.
     */
    private static boolean DEBUG;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * Delegates to v, so it uses the class TAG and the same DEBUG gate.
     */
    public static void verbose(String msg) {
        v(msg);
    }

    public static void verboseWithTag(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d("", msg);
        }
    }
}
