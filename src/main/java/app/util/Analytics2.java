/*
 * Wraps one private SharedPreferences store, opened by init, with typed getters and setters, and
 * adds small device checks on network, proxy and installed packages. Every get and put goes
 * through the static store, so init must run first: before it, store is null and each call throws
 * a NullPointerException. Getters read the whole map of entries and fall back to the default on a
 * missing key or a value of another type.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brirovio.solitaire.greatcard.App;

/**
 * The app's stored values (one SharedPreferences file named after the package) and device checks.
 * A key may hold a value of another type than the one asked for: the caller then gets its default.
 */
public class Analytics2 {
    private static SharedPreferences store;

    public static void init() {
        store = App.instance.getSharedPreferences(App.instance.getPackageName(), Context.MODE_PRIVATE);
    }

    private static Object read(String key) {
        // A missing key yields null, which fails every instanceof check in the getters.
        return store.getAll().get(key);
    }

    public static String getString(Context context, String key, String defValue) {
        Object value = read(key);
        // Example: a key saved with putInt(…, 5) makes getString return defValue, not "5".
        return value instanceof String ? (String) value : defValue;
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, while reads in the same process see the new
        // value at once.
        store.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object value = read(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        Object value = read(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public static void putInt(Context context, String key, int value) {
        store.edit().putInt(key, value).apply();
    }

    /** Whether the active network runs through a VPN. */
    public static boolean isVpn() {
        ConnectivityManager cm = App.instance.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // When the active network reports no capabilities, the result is no VPN.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** Whether a proxy is set for the app's connections. */
    public static boolean isProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static String normalize(String value) {
        // Null becomes an empty string; otherwise outer whitespace is cut, so " ab " gives "ab".
        return value == null ? "" : value.trim();
    }

    /** The kind of the active network (as Android names it), or "" without one. */
    public static String getNetworkName(Activity activity) {
        NetworkInfo info = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // getTypeName gives names such as "WIFI" or "MOBILE".
        return info == null ? "" : info.getTypeName();
    }

    /** Whether the package of that name is installed. */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
