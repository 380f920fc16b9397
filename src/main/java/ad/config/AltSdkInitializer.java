/*
 * Connects banner ads to the Unity side. On first use of the class, the static block copies banner
 * id maps from AppConstants into three local maps and into both maps of ConfigHolder.configOne.
 * init installs a BannerSdkBridge, starts BannerManager with CODES_C and CODES_D, and registers
 * one listener that logs every banner event. Shown, clicked and revenue events are also forwarded
 * through UnityBridge.sendEvent with the banner's unit id, network, format and revenue.
 */
package ad.config;

import android.content.Context;
import android.view.View;

import com.brirovio.solitaire.greatcard.AppConstants;

import banner.BannerBase;
import banner.BannerListener;
import banner.BannerManager;
import codec.StringDecoder;
import app.util.Logger;
import unity.bridge.BannerSdkBridge;
import unity.bridge.UnityBridge;

import java.util.HashMap;
import java.util.Map;

public class AltSdkInitializer {
    /**
     * Log tag shared by every banner listener message.
     */
    public static final String sdkTag = StringDecoder.decode(new byte[] {-56, 59, 98, -89, -46, -81, 86, 49, 110, -99, 47, -84, 82, -3, -79, 11, -32, 21, -108, 50, -48, 33, 126, -98, -107, -28, -81, -44 }, "");
    /**
     * Public, mutable and static, so the three id maps are filled once at class load and any code
     * may change them afterwards.
     */
    public static Map<String, String> altIdMapOne = new HashMap<>();
    public static Map<String, String> altIdMapTwo = new HashMap<>();
    public static Map<String, String> altIdMapThree = new HashMap<>();

    static {

        // This block runs when the class is first initialized, so ConfigHolder.configOne only
        // holds banner ids once AltSdkInitializer has been touched, for example by calling init.
        altIdMapOne.putAll(AppConstants.ActionMaps.bannerIdMap);

        ConfigHolder.configOne.stringsSecondary.putAll(AppConstants.ResourceMaps.bannerIdMap);
        ConfigHolder.configOne.stringsTertiary.putAll(AppConstants.UrlMaps.bannerIdMap);

        altIdMapTwo.putAll(AppConstants.ExtraMaps.bannerIdMap);

        altIdMapThree.putAll(AppConstants.ChannelMaps.bannerIdMap);
    }

    public static void init(Context ctx) {
        // The bridge is installed before BannerManager.init runs.
        BannerManager.setSdkBridge(new BannerSdkBridge());

        BannerManager.init(ctx,
                AppConstants.CODES_C,
                AppConstants.CODES_D);

        BannerManager.setListener(new BannerListener() {
            @Override
            public void onShown(View view, BannerBase d) {
                Logger.verboseWithTag(sdkTag, StringDecoder.decode(new byte[] {-83, -100, 72, -22, -17, -5, -49, -74, -127, -125, 86 }, ""));
                // isNative picks between two event labels, so native and non-native banners are
                // reported to Unity under different event names with otherwise identical fields.
                UnityBridge.sendEvent(d.getUnitId(), d.isNative()? StringDecoder.decode(new byte[] {-81, 126, -121, -108, -18, 72, -34, 57, 23, -26, -112, -72 }, "") : StringDecoder.decode(new byte[] {68, 83, -66, -12, 20, -34, -104, -92 }, ""), d.getNetworkName(), d.getAdFormat(), StringDecoder.decode(new byte[] {42, -15, 69, -51, -70, -47, -18, -107, 71, 88, -24, -103, -81 }, ""), d.getRevenue());
            }

            @Override
            public void onLoaded(View view, BannerBase d) {
                // Loads are only logged; nothing is sent to Unity until the banner is shown.
                Logger.verboseWithTag(sdkTag, StringDecoder.decode(new byte[] {-33, 51, 95, 103, 99, 22, 52, 75, 54, -87, 127 }, ""));
            }

            @Override
            public void onLoadFailed(View view, BannerBase d, Object o, String err) {
                // Failures are logged without the error object or message that the callback
                // receives.
                Logger.verboseWithTag(sdkTag, StringDecoder.decode(new byte[] {97, -35, 125, -8, 26, -6, 33, 95, -102, -51, -42 }, ""));
            }

            @Override
            public void onClicked(View view, BannerBase d) {
                Logger.verboseWithTag(sdkTag, StringDecoder.decode(new byte[] {-34, -72, -48, 10, -34, 115, -18, 127, -115, 14, -43 }, ""));
                UnityBridge.sendEvent(d.getUnitId(), d.isNative()? StringDecoder.decode(new byte[] {62, 84, 49, -25, -63, 21, 86, -11, -83, 127, -43, 1 }, "") : StringDecoder.decode(new byte[] {26, -77, 77, -57, 84, 74, -35, -112 }, ""), d.getNetworkName(), d.getAdFormat(), StringDecoder.decode(new byte[] {118, 44, -121, 90, -67, -64, -78, -10, -4, -6, -106, -97, 11 }, ""), d.getRevenue());
            }

            @Override
            public void onClosed(View view, BannerBase d) {
                // Closing is logged only and produces no Unity event.
                Logger.verboseWithTag(sdkTag, StringDecoder.decode(new byte[] {21, -26, -11, 78, -6, -21, 15, -61, -32, 104, 22 }, ""));
            }

            @Override
            public void onRevenuePaid(View view, BannerBase d) {
                // Logs unit id, network and revenue together, then forwards the same revenue to
                // Unity with the native or non-native label.
                Logger.verboseWithTag(sdkTag, StringDecoder.decode(new byte[] {-86, 65, -104, 72, 65, -63, 94, 8, 25, -58, -67, -6 }, "") + d.getUnitId() + StringDecoder.decode(new byte[] {34, -116, -89, -87, 18, -29, 65, 30, -61, -120, 15 }, "") + d.getNetworkName() + StringDecoder.decode(new byte[] {53, 53, -127, -110, -33, 22, -12, -23, 33, 56, -117, 75, -38 }, "") + d.getRevenue());
                UnityBridge.sendEvent(d.getUnitId(), d.isNative()? StringDecoder.decode(new byte[] {-65, 95, -117, -107, -28, -110, -70, 85, 52, 37, -116, -17 }, "") : StringDecoder.decode(new byte[] {68, -73, 59, -95, -89, 70, -9, -83 }, ""), d.getNetworkName(), d.getAdFormat(), StringDecoder.decode(new byte[] {59, 70, -58, -26, -48, -39, 125, 35, -8, 118, -91, 78, -20 }, ""), d.getRevenue());
            }
        });
    }
}
