/*
 * Static entry points that report device, network and app details, and that start share, launch,
 * browse and email actions. Almost every method reads the shared AppHolder.activity, so that field
 * must be set before any call. Methods that build or show UI post their work with runOnUiThread,
 * so they can be called from any thread. The ID getters getIdfa, getAdid and getDeviceIdsJson poll
 * and sleep, and can block the caller for about three seconds. Launch requests arrive as JSON and
 * are parsed with Gson into LaunchData or PermissionData before anything runs.
 */
package com.brirovio.solitaire.greatcard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

import app.state.AppHolder;
import app.util.Analytics2;
import app.util.NetworkUtils;
import app.util.RootDetector;
import codec.StringDecoder;
import model.LaunchData;
import model.PermissionData;

public class WebBridge {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * The toast is built inside the posted Runnable because Toast needs a Looper thread. This lets
     * background callers use the method.
     */
    public static void showToast(String msg) {
        AppHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppHolder.activity, msg, Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    /**
     * The JSON is parsed on the caller's thread, and the launch decision runs on the UI thread.
     * For this app's own package: an empty URL falls back to the invite intent, otherwise a
     * decoded-action intent opens the URL. For another package: its launch intent is used if one
     * exists, otherwise the same URL/invite fallback applies. Any exception in the Runnable,
     * including a failed startActivity, is caught and dropped, so failures are silent.
     */
    public static void openApp(String json) {
        LaunchData launchData = AppHolder.gson.fromJson(json,LaunchData.class);
        AppHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // TextUtils.equals treats two nulls as equal and never throws on null.
                    if (TextUtils.equals(launchData.getPackageName(), AppHolder.activity.getPackageName())) {
                        if (TextUtils.isEmpty(launchData.getUrl())) {
                            Intent intent = NetworkUtils.buildInviteIntent(AppHolder.activity , launchData.getPackageName(), false);
                            // buildInviteIntent may return null. In that case nothing is started
                            // and no error is reported.
                            if (intent != null) {
                                AppHolder.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(launchData.getUrl()));
                            AppHolder.activity.startActivity(intent);
                        }
                    } else {
                        // The PackageManager returns null here when the package is not installed
                        // or has no launcher activity. That null selects the fallback branch
                        // below.
                        Intent intent = AppHolder.activity.getPackageManager().getLaunchIntentForPackage(launchData.getPackageName());
                        if (intent == null) {
                            if (TextUtils.isEmpty(launchData.getUrl())) {
                                Intent intentFull = NetworkUtils.buildInviteIntent(AppHolder.activity, launchData.getPackageName(), false);
                                if (intentFull != null) {
                                    AppHolder.activity.startActivity(intentFull);
                                }
                            } else {
                                Intent intentOther = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(launchData.getUrl()));
                                AppHolder.activity.startActivity(intentOther);
                            }
                        } else {
                            AppHolder.activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * These three checks only delegate to the helpers and add no caching, so each call repeats the
     * detection.
     */
    public static boolean isRoot(){
       return RootDetector.isDeviceRooted();
    }

    public static boolean isVpn(){
        return Analytics2.isVpn();
    }

    public static boolean isProxy(){
        return Analytics2.isProxy();
    }


    // Polls the stored advertising id up to 30 times, 100 ms apart.
    public static String getIdfa() {
        // Worst case is 30 × 100 ms, about 3 s of blocking, before returning "". Keep calls off
        // the UI thread.
        String value = "";
        for (int i = 0; i < 30; i++) {
            try {
                value = readIdfa();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return readIdfa();
            }
        }
        return "";
    }

    /**
     * Can block for up to about 3 s inside getAdid. It returns null, not "", if building the JSON
     * throws.
     */
    public static String getDeviceIdsJson() {
        try {
            String adid = getAdid();
            String deviceId = getDeviceId();
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), adid);
            json.put(StringDecoder.decode(new byte[]{}, ""), deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same 30 × 100 ms polling as getIdfa, because Adjust.getAdid can return empty until
     * the SDK has its ID. It returns "" if the ID never arrives.
     */
    public static String getAdid() {
        for (int i = 0; i < 30; i++) {
            try {
                String adid = Adjust.getAdid();
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }
        return "";
    }

    private static String getDeviceId() {
        return getAndroidId();
    }

    /**
     * Both an empty setting and any exception fall back to the same decoded default. Callers
     * therefore never receive null or "" from the lookup itself.
     */
    public static String getAndroidId() {
        try {
            String value = Settings.Secure.getString(AppHolder.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(value)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return value;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Reads through App.instance, not AppHolder.activity, so it works before an activity is set.
     * The default is "" when the key is missing.
     */
    private static String readIdfa() {
        return Analytics2.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AppHolder.activity);
    }

    // Digest of the app's first signing certificate, Base64 without line wraps.
    public static String getSignatureHash() {
        // Returns "" when no activity is set. After that, only the first entry in the signatures
        // array is parsed as a certificate and digested.
        Context context = AppHolder.activity;
        if (context == null) {
            return "";
        }
        PackageInfo info;
        PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        byte[] publicKey = info.signatures[0].toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(publicKey);
        CertificateFactory certificateFactory = null;
        try {
            certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate cert = null;
        try {
            cert = (X509Certificate) certificateFactory.generateCertificate(bais);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        MessageDigest md = null;
        try {
            // The digest covers the full encoded certificate, not just the key. The method returns
            // null if the algorithm or the encoding fails.
            md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] publicKeyDigest = md.digest(cert.getEncoded());
            return Base64.encodeToString(publicKeyDigest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A decoded constant, unlike sendFeedbackEmail, which reads versionName from the
     * PackageManager. The two values can differ.
     */
    public static String getVersionName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    public static String getLocale() {
        return AppHolder.activity.getResources().getConfiguration().locale.toString();
    }

    public static String getManufacturer() {
        return Analytics2.normalize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return Analytics2.normalize(Build.MODEL);
    }

    public static String getNetworkName() {
        return Analytics2.getNetworkName(AppHolder.activity);
    }

    /**
     * Fixed at 1 and not read from the installed package.
     */
    public static int getVersionCode() {
        return 1;
    }

    /**
     * isFlagEnabled returns true as written, so this method returns false and isTestChannel is
     * never consulted.
     */
    public static boolean isTestBuild() {
        if (isFlagEnabled()) {
            return false;
        }
        if (isTestChannel()) {
            return true;
        }
        return false;
    }

    /**
     * Compares two decoded constants, so the result is fixed for a given build.
     */
    public static boolean isTestChannel() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The first share uses checkValue. Only if it reports failure is promptValue copied to the
     * clipboard and shared again, with null in place of the decoded argument.
     */
    public static void share(String json) {
        PermissionData permissionData = new Gson().fromJson(json, PermissionData.class);
        AppHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShareHelper.share(AppHolder.activity, StringDecoder.decode(new byte[]{}, ""), permissionData.checkValue)) {
                    ShareHelper.copyToClipboard(AppHolder.activity, permissionData.promptValue, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.share(AppHolder.activity, null, permissionData.promptValue);
                }
            }
        });
    }

    /**
     * Tries the invite intent first. If it is null, the method opens a decoded-action intent on a
     * decoded prefix plus data. Every exception, including a missing handler, is swallowed.
     */
    public static void launchPackageOrUrl(String data) {
        try {
            Intent intent = NetworkUtils.buildInviteIntent(AppHolder.activity, data, false);
            if (intent != null) {
                AppHolder.activity.startActivity(intent);
            } else {
                Intent intentGp = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + data));
                AppHolder.activity.startActivity(intentGp);
            }
        }catch (Exception e){}
    }

    /**
     * Runs on the caller's thread and may show a Toast, so call it from the UI thread. appVersion
     * stays "" if the package lookup fails.
     */
    public static void sendFeedbackEmail(final Context context, String to, int subjectId, String content, String contact, String resource) {
        String appVersion = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException ignore) { }
        String appName = context.getString(R.string.app_name);

        StringBuilder bodyBuilder = new StringBuilder();
        // The body is the user content, then a blank line, then the optional resource. After that
        // come contact, device maker and model, OS release, package name, app version and locale,
        // each after its decoded label.
        bodyBuilder.append(content).append("\n\n");

        if (!TextUtils.isEmpty(resource)) {
            bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(resource);
        }
        bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(contact);
        bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(Build.VERSION.RELEASE);
        bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(context.getPackageName());
        bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(appVersion);
        bodyBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(context.getResources().getConfiguration().locale.toString());
        bodyBuilder.append("\n\n");


        Intent emailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Each part (recipient, subject and body) goes through Uri.encode, so spaces, newlines and
        // reserved characters in the content survive in the URI.
        emailIntent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "") + Uri.encode(to) +
                StringDecoder.decode(new byte[]{}, "") + Uri.encode(appName + " " + appVersion) +
                StringDecoder.decode(new byte[]{}, "") + Uri.encode(bodyBuilder.toString())));
        // Checking resolveActivity first avoids an ActivityNotFoundException. With no email
        // handler installed, the user sees a decoded toast instead.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }


    public static void copyToClipboard(String text , String message) {
        ShareHelper.copyToClipboard(AppHolder.activity , text, message);
    }

    /**
     * Runs on the caller's thread and catches only ActivityNotFoundException. Other failures, such
     * as a null activity, propagate.
     */
    public static void openUri(String url) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        try {
            AppHolder.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static Boolean isAppInstalled(String packageName) {
        return Analytics2.isAppInstalled(AppHolder.activity, packageName);
    }

    /**
     * openApp itself posts to the UI thread, so the launch runs two UI-loop turns later. In that
     * case the JSON is parsed on the UI thread.
     */
    public static void postOpenApp(String json) {
        AppHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openApp(json);
            }
        });
    }

    /**
     * Returns a fixed "" rather than reading Build.VERSION.
     */
    public static String getOsVersion() { return "";}

    public static String getChannel() {
        return "";
    }

    /**
     * Always returns true, which is what forces isTestBuild to return false.
     */
    public static boolean isFlagEnabled() {
        return true;
    }

}
