/*
 * Checks connectivity and builds an invite Intent. buildInviteIntent can call isNetworkAvailable
 * first and returns null when offline. Otherwise it encodes the invite code, a shortened package
 * name and App.INVITE_CODE into a URI. It then points the intent at an activity from the main
 * package when one can handle it. The static digest is created once in the static initializer.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import codec.StringDecoder;

import com.brirovio.solitaire.greatcard.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class NetworkUtils {
    private static String mainPackageName = StringDecoder.decode(new byte[]{}, "");
    public static String inviteUriPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholder = StringDecoder.decode(new byte[]{}, "");

    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Stays null if the static initializer cannot get the algorithm. The exception is only
     * printed.
     */
    protected static MessageDigest messageDigest = null;

    static {
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        // The service name comes from the decoder. A null manager is treated as no network.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (null == connectivityManager) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null == networkInfo) {
                return false;
            }

            // An active network must exist and be available before the scan below runs.
            if (!networkInfo.isAvailable()) {
                return false;
            }
            // On API 21 and later, every network is scanned and VPN ones are skipped, so a
            // connected VPN alone does not count as online.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo1 = connectivityManager.getNetworkInfo(network);
                    if (null == networkInfo1) {
                        continue;
                    }
                    if (networkInfo1.getType() == ConnectivityManager.TYPE_VPN) {
                        continue;
                    }

                    if (networkInfo1.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                // Before API 21, the first connected entry returned by getAllNetworkInfo counts as
                // online.
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (null == networkInfos) {
                    return false;
                }
                for (NetworkInfo networkInfo1 : networkInfos) {
                    if (networkInfo1.isConnected()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static Intent buildInviteIntent(Context context, String inviteCode, boolean check) {
        // With check false, the network test is skipped. With check true and no network, the
        // method returns null.
        if (!check || isNetworkAvailable(context)) {
            String pkgName = context.getPackageName();
            // Drops the first four characters, then replaces dots with underscores. For example,
            // "com.example.app" becomes "example.app" and then "example_app". Names of four
            // characters or fewer only get the dot replacement.
            if (pkgName.length() > 4) {
                pkgName = pkgName.substring(4, pkgName.length());
            }
            pkgName = pkgName.replace('.', '_');
            String uidParams = "";
            // The invite code is used only if it is non-empty and differs from this app's package
            // name. Otherwise the URI suffix is just the package name.
            if (!TextUtils.isEmpty(inviteCode) && !TextUtils.equals(inviteCode, context.getPackageName())) {
                uidParams = inviteCode + StringDecoder.decode(new byte[]{}, "") + pkgName;
                String extra = App.INVITE_CODE;
                // App.INVITE_CODE is appended after a second separator only when it is non-empty.
                if (!TextUtils.isEmpty(extra)) {
                    uidParams += StringDecoder.decode(new byte[]{},
                            "") + extra;
                }
            } else {
                uidParams = context.getPackageName();
            }
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(inviteUriPrefix + uidParams));
            // NEW_TASK is required when context is not an Activity. CLEAR_TOP and
            // RESET_TASK_IF_NEEDED reuse an existing task for the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            // prefer the activity of the main package when it can handle the intent
            for (ResolveInfo resolveInfo : resInfoList) {
                if (TextUtils.equals(resolveInfo.activityInfo.applicationInfo.packageName, mainPackageName)) {
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
                    return intent;
                }
            }
            // When no handler belongs to the main package, the intent has no explicit component
            // and the system resolves it.
            return intent;
        } else {
            return null;
        }
    }
}
