/*
 * Connects interstitial ads to Unity. Static blocks copy AppConstants interstitial id maps into
 * three local maps and into ConfigHolder.configFour when the class is first initialized. init
 * starts InterstitialAdManager with CODES_B, then installs an InterstitialSdkBridge and one
 * listener that logs every event. Shown, clicked and revenue events go through
 * UnityBridge.sendEvent, while a close is sent as the unit id to a fixed Unity object through
 * UnitySendMessage.
 */
package ad.config;

import android.app.Activity;
import android.content.Context;

import com.brirovio.solitaire.greatcard.AppConstants;
import com.brirovio.solitaire.greatcard.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import codec.StringDecoder;
import app.util.Logger;
import interstitial.InterstitialAdManager;
import interstitial.InterstitialBase;
import interstitial.InterstitialListener;
import unity.bridge.InterstitialSdkBridge;
import unity.bridge.UnityBridge;

import java.util.HashMap;
import java.util.Map;

public class SdkBridge {

    /**
     * Log tag shared by every interstitial listener message.
     */
    public static String bridgeTag = StringDecoder.decode(new byte[] {-66, -25, -15, -22, -90, 70, 34, -101, 78, 98, 44, -65, 87, 82, -50, 57, 107, 123, -115, -82, -59, -44, 87, -53, 88, -119, -52, -11 }, "");

    private static void sendToUnity(String message) {
        // Messages are dropped, not queued, while directorInitSuccess is false, so a close before
        // that point never reaches Unity.
        if (UnityPlayerActivity.directorInitSuccess) {
            // Target object and method name are fixed decoded strings; the message travels as the
            // single string argument.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {-95, -18, -32, -11, 120, 56, 38, -81, -19, -51, 29, 48, -77, -94, 112, 37 }, ""), StringDecoder.decode(new byte[] {-113, 55, -9, -22, -99, 76, 87, 118, 2, 125 }, ""), message);
        }
    }

    public static void attachActivity(Activity activity) {

    }

    /**
     * Declared above the static block that fills it; static initializers run in textual order, and
     * moving the declaration below the block would be a forward-reference error.
     */
    public static HashMap<String, String> idMapOne = new HashMap<>();

    static {
        idMapOne.putAll(AppConstants.ActionMaps.interstitialIdMap);

        ConfigHolder.configFour.stringsSecondary.putAll(AppConstants.ResourceMaps.interstitialIdMap);
        ConfigHolder.configFour.stringsTertiary.putAll(AppConstants.UrlMaps.interstitialIdMap);
    }

    /**
     * These two maps must likewise stay above the second static block that fills them.
     */
    public static Map<String, String> idMapTwo = new HashMap<>();
    public static Map<String, String> idMapThree = new HashMap<>();

    static  {
        idMapTwo.putAll(AppConstants.ExtraMaps.interstitialIdMap);

        idMapThree.putAll(AppConstants.ChannelMaps.interstitialIdMap);
    }

    public static void init(Context context) {

        // Here the manager is initialized before the bridge is installed, the reverse of the
        // banner setup order.
        InterstitialAdManager.init(context, AppConstants.CODES_B);

        InterstitialAdManager.setSdkBridge(new InterstitialSdkBridge());

        InterstitialAdManager.setListener(new InterstitialListener() {

            @Override
            public void onShown(InterstitialBase d) {
                Logger.verboseWithTag(bridgeTag, StringDecoder.decode(new byte[] {-28, -17, -21, 86 }, "") + d.getUnitId() + StringDecoder.decode(new byte[] {59, 114, -74, -17, -22 }, "") + d.getNetworkName());
                // Unit id, network, format and revenue come from the ad; the event name and the
                // trailing label are fixed strings.
                UnityBridge.sendEvent(d.getUnitId(), StringDecoder.decode(new byte[] {78, 74, 30, -29, -85, -42, 57, 80, -72 }, ""), d.getNetworkName(), d.getAdFormat(), StringDecoder.decode(new byte[] {-86, -43, 110, 106, -72, 63, -2, 65, -83, -94, -1, -39, 63 }, ""), d.getRevenue());
            }

            @Override
            public void onLoaded(InterstitialBase d) {
                // Load results are only logged and nothing is sent to Unity for them.
                Logger.verboseWithTag(bridgeTag, StringDecoder.decode(new byte[] {5, 48, 51, 74, -1, -4, -14, 26, -31, -4, 20, -120, -123 }, ""));
            }

            @Override
            public void onLoadFailed(InterstitialBase d) {
                Logger.verboseWithTag(bridgeTag, StringDecoder.decode(new byte[] {110, 107, -43, -88, 126, 67, -10, 29, 36, -84, -114, 48, 73 }, ""));
            }

            @Override
            public void onRevenuePaid(InterstitialBase d) {
                Logger.verboseWithTag(bridgeTag, StringDecoder.decode(new byte[] {25, 53, 80, 78, 64, 46, 104, -49, 116, 45, -67, -29, 48 }, "") + d.getUnitId() + StringDecoder.decode(new byte[] {110, 56, -56, 44, -115, -84, 103, -34, -11, -98, 22 }, "") + d.getNetworkName() + StringDecoder.decode(new byte[] {-53, -16, -105, -99, 116, 82, -100, -23, 5, 39, 96, 65, 9 }, "") + d.getRevenue());
                // Revenue is both logged with unit id and network and forwarded to Unity with the
                // same revenue value.
                UnityBridge.sendEvent(d.getUnitId(), StringDecoder.decode(new byte[] {95, 39, 32, -56, -26, -92, -35, 96, -25 }, ""), d.getNetworkName(), d.getAdFormat(), StringDecoder.decode(new byte[] {-31, -3, -96, -79, 30, -108, 6, 41, -40, -37, 46, 98, 99 }, ""), d.getRevenue());
            }

            @Override
            public void onClicked(InterstitialBase d) {
                Logger.verboseWithTag(bridgeTag, StringDecoder.decode(new byte[] {-74, -58, -81, -103, -103, -71, 17, 122, -108, -86, 68 }, ""));
                UnityBridge.sendEvent(d.getUnitId(), StringDecoder.decode(new byte[] {85, 19, 117, -69, 63, -62, -57, -111, 48 }, ""), d.getNetworkName(), d.getAdFormat(), StringDecoder.decode(new byte[] {-32, -74, -25, -60, -18, 71, -67, -116, 50, -32, -102, -68, -55 }, ""), d.getRevenue());
            }

            @Override
            public void onClosed(InterstitialBase d) {
                Logger.verboseWithTag(bridgeTag, StringDecoder.decode(new byte[] {-89, -124, 24, 46, -14, 68, 110, -40, -44, -75, 78 }, ""));
                // Closing goes through sendToUnity instead of UnityBridge, so it carries only the
                // unit id and depends on directorInitSuccess.
                sendToUnity(d.getUnitId());
            }

        });
    }
}
