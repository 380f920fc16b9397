/*
 * Records the installer package at setup; hasChannel is false when no installer was recorded or
 * setup has not run.
 */
package channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/** The channel (installer package) the app was installed through. */
public class ChannelUtil {
    private static String channel;

    public static void setup(Activity activity) {
        channel = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
    }

    public static boolean hasChannel(Context context) {
        return !TextUtils.isEmpty(channel);
    }
}
