/*
 * Static front for banners: init stores the network codes, show picks one adapter by weight from
 * AdCache and loads it into a handle, and hide recycles every adapter and removes the handle's
 * banner. Adapters come from the bridge, so setSdkBridge must precede the first show or hide, and
 * setListener must precede any banner event.
 */
package banner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import core.AdCache;
import unity.bridge.BannerSdkBridge;

/**
 * The app's banners: one adapter for each network code of init (banner networks first, then
 * native ones not already there), made when a banner is first asked for.
 */
public class BannerManager {
    static BannerListener listener;
    private static BannerSdkBridge sdkBridge;
    private static Context context;
    private static int[] bannerCodes = new int[0];
    private static int[] nativeCodes = new int[0];
    private static List<BannerBase> adapters;

    public static void setSdkBridge(BannerSdkBridge bridge) {
        sdkBridge = bridge;
    }

    public static void init(Context hostContext, int[] bannerNetworkCodes, int[] nativeNetworkCodes) {
        context = hostContext;
        bannerCodes = bannerNetworkCodes;
        nativeCodes = nativeNetworkCodes;
        // Dropping the adapters makes the next show or hide rebuild them from the new codes.
        adapters = null;
    }

    public static void setListener(BannerListener appListener) {
        listener = appListener;
    }

    /** Loads a banner from the adapter picked by weight and shows it in handle. */
    public static void show(AdHandle handle) {
        BannerBase banner = AdCache.pick(adapters(), BannerBase::getName);
        if (banner != null) {
            // pick returns null when there are no codes or every weight is 0; then nothing loads.
            banner.load(new AdLoadParams(handle));
        }
    }

    /** Takes the banner out of handle and stops loading for it. */
    public static void hide(AdHandle handle) {
        for (BannerBase banner : adapters()) {
            // Every adapter is recycled, so a load still running for any handle will no longer
            // show.
            banner.recycle();
        }
        if (handle.banner != null) {
            handle.banner.hideBanner(handle);
            listener.onClosed(null, handle.banner);
            handle.banner = null;
        }
    }

    private static List<BannerBase> adapters() {
        if (adapters == null) {
            adapters = new ArrayList<>();
            // Codes are merged and deduplicated: banner {1,2} and native {2,3} give 1, 2, 3, so
            // three adapters, and only the one for 3 is native since 2 is also a banner code.
            for (int code : IntStream.concat(IntStream.of(bannerCodes), IntStream.of(nativeCodes)).distinct().toArray()) {
                BannerBase banner = sdkBridge.createAdapter(context);
                banner.nativeAd = IntStream.of(bannerCodes).noneMatch(c -> c == code);
                adapters.add(banner);
            }
        }
        return adapters;
    }
}
