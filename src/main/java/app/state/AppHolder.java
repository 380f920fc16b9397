/*
 * Holds process-wide static state: the current Activity with its class, a string callback, one
 * shared Gson instance and several key strings that StringDecoder produces when the class loads.
 * Callers store the activity and callback through the two setters and read the public fields
 * directly. No access is synchronized.
 */
package app.state;

import android.app.Activity;

import app.callback.StringCallback;
import codec.StringDecoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppHolder {
    public static StringCallback stringCallback;
    public static Activity activity;

    public static final String facebookUidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adwordsReferrerKey = StringDecoder.decode(new byte[]{},
            "");
    public static final String launcherTypeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String firebaseTokenKey = StringDecoder.decode(new byte[]{}, "");

    public static final String idfaKey = StringDecoder.decode(new byte[]{}, "");


    public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{},
            "");

    /**
     * Stays null until setActivity runs, so readers must allow for null.
     */
    public static Class activityClass = null;

    /**
     * One Gson instance with default settings, shared by all callers.
     */
    public static Gson gson = new GsonBuilder().create();

    public static void setActivity(Activity activity) {
        AppHolder.activity = activity;
        // A null activity throws here, after the activity field has already been set to null.
        activityClass = activity.getClass();
    }

    public static void setStringCallback(StringCallback stringCallback) {
        AppHolder.stringCallback = stringCallback;
    }
}
