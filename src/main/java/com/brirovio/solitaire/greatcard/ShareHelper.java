/*
 * Copies text to the clipboard and opens a share chooser, either generic or aimed at one installed
 * package. The package is found by querying activities for two MIME types. Each successful share
 * restarts a 3.5 s timer on a static Handler, and isShareDelayElapsed reports whether that timer
 * fired without being cancelled by recycle or restarted. All strings used for actions, extras and
 * types are decoded once in the static block.
 */
package com.brirovio.solitaire.greatcard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import codec.StringDecoder;

import java.util.List;

public class ShareHelper {
    public static String selfPackage = "";
    private static String mimeType = "";
    private static String fallbackMimeType = "";
    public static final String shareKey;
    /**
     * Becomes true only from the posted Runnable, and any restart or recycle resets it to false.
     */
    private static boolean shareDelayElapsed = false;
    private static Runnable runnable;
    private final static Handler uiHandler = new Handler();

    static {
        selfPackage = StringDecoder.decode(new byte[]{}, "");
        shareKey = StringDecoder.decode(new byte[]{}, "");
        mimeType = StringDecoder.decode(new byte[]{}, "");
        fallbackMimeType = StringDecoder.decode(new byte[]{}, "");
    }


    public static void copyToClipboard(Context context, String text, String msg) {
        // No copy and no toast happen when the service lookup returns null. The toast is shown
        // only for a non-empty msg.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), text);

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false for a null activity or when no installed activity matches target. A null
     * target skips the lookup and uses the generic intent.
     */
    public static boolean share(Activity activity, String target, String text) {
        if (activity == null) return false;

        Intent intent;
        if (target != null) {
            intent = findShareTarget(activity, target);
        } else {
            intent = createShareIntent(activity, mimeType);
        }

        if (intent == null) {
            return false;
        }

        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        // Starts the chooser with request code 10 and the app name as its title, then restarts the
        // delay timer.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), 10);
        restartShare(activity);

        return true;
    }

    private static void restartShare(Activity activity) {
        // recycle, called by startShare, also clears the flag, so the value is false either way
        // until the new timer fires.
        shareDelayElapsed = false;
        startShare();
    }

    private static Intent createShareIntent(Context context, String type) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(type);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static Intent findShareTarget(Context context, String target) {
        Intent intent = createShareIntent(context, mimeType);
        List<ResolveInfo> resInfos1 = context.getPackageManager().queryIntentActivities(intent, 0);
        Intent shareKeyIntent = ShareHelper.createShareIntent(context, fallbackMimeType);
        List<ResolveInfo> resInfos2 = context.getPackageManager().queryIntentActivities(shareKeyIntent, 0);

        // Results for the fallback type come first, so the first match for the target's package
        // comes from them when one exists.
        resInfos2.addAll(resInfos1);
        for (ResolveInfo info : resInfos2) {
            ActivityInfo activityInfo = info.activityInfo;
            if (TextUtils.equals(target, activityInfo.packageName)) {
                Intent resultIntent;
                if (TextUtils.equals(target, ShareHelper.selfPackage)) {
                    resultIntent = ShareHelper.createShareIntent(context, mimeType);
                } else {
                    resultIntent = new Intent(intent);
                }
                // An explicit component sends the share straight to the matched activity within
                // its package.
                resultIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return resultIntent;
            }
        }

        return null;
    }

    public static boolean isShareDelayElapsed() {
        return shareDelayElapsed;
    }

    /**
     * Cancels any pending timer first, so only the latest call can set the flag, 3500 ms after it.
     */
    public static void startShare() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareDelayElapsed = true;
            }
        };
        uiHandler.postDelayed(runnable, 3500);
    }

    /**
     * Resets the flag and drops the pending Runnable, so a share in progress never reports
     * elapsed.
     */
    public static void recycle() {
        shareDelayElapsed = false;
        if (runnable != null) {
            uiHandler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
