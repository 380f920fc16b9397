/*
 * Sets up rewarded-ad loading and forwards ad events to the Unity side. The static initializer
 * runs once, when the class is first used. It builds three public lookup maps and fills two more
 * maps held by ConfigHolder.configThree, all from AppConstants. setUp then configures
 * LoadController in a fixed order: init, callback, listener, and finally start. Most listener
 * events are logged, and several also send a revenue report through UnityBridge.
 */
package ad.config;

import android.app.Activity;

import bridge.DefaultLoadCallback;
import unity.bridge.UnityBridge;
import com.brirovio.solitaire.greatcard.AppConstants;
import app.util.Logger;
import reward.BaseRewardAdapter;
import reward.LoadController;
import mediation.LoadListener;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdManager
{
    /**
     * Assigned once in the static initializer and not read anywhere in this class.
     */
    public static String appKey;
    /**
     * These three maps are public, mutable and shared by every caller. putAll copies the
     * AppConstants entries at class initialization, so later changes to those source maps do not
     * reach these maps.
     */
    public static Map<String, String> primaryMap;
    public static Map<String, String> secondaryMap;
    public static Map<String, String> tertiaryMap;

    // Copies the bundled lookup tables into the runtime maps.
    static 
    {
        primaryMap = new HashMap<>();
        secondaryMap = new HashMap<>();
        tertiaryMap = new HashMap<>();
        appKey = StringDecoder.decode(new byte[] {}, "");
        primaryMap.putAll(AppConstants.ActionMaps.rewardedIdMap);
        // Unlike the lines around them, these two lines fill maps owned by
        // ConfigHolder.configThree. That holder must already have its string maps created when
        // AdManager is first touched. If it does not, class initialization fails with an
        // ExceptionInInitializerError.
        ConfigHolder.configThree.stringsSecondary.putAll(AppConstants.ResourceMaps.rewardedIdMap);
        ConfigHolder.configThree.stringsTertiary.putAll(AppConstants.UrlMaps.rewardedIdMap);
        secondaryMap.putAll(AppConstants.ExtraMaps.rewardedIdMap);
        tertiaryMap.putAll(AppConstants.ChannelMaps.rewardedIdMap);
    }

    /**
     * Needs an Activity for LoadController.init. Calling it again repeats the whole configuration
     * and calls start a second time.
     */
    public static void setUp(Activity activity) {
        {
            // Init comes first so that the callback and listener below are attached to an
            // initialized controller.
            LoadController.init(activity, AppConstants.CODES_A);
            LoadController.setCallback(new DefaultLoadCallback());
            // The listener is registered before start, so it is already in place when loading
            // begins.
            LoadController.setListener(new LoadListener() {

                // On load, the code logs the ad type and unit id. It then sends the adapter's
                // network, revenue, ad type and currency to UnityBridge, the same report made on
                // shown, clicked and revenue-paid events.
                @Override
                public void onAdLoaded(BaseRewardAdapter adapter)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + adapter.adType + StringDecoder.decode(new byte[] {}, "") + adapter.getUnitId());
                    UnityBridge.reportRevenue(adapter.getNetworkName(), StringDecoder.decode(new byte[] {}, ""), adapter.getRevenue(), adapter.adType, StringDecoder.decode(new byte[] {}, ""), adapter.getCurrency());
                }

                // Logs a fixed message only; no adapter details are used.
                @Override
                public void onAdRequested(BaseRewardAdapter adapter)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }

                // The failure code and message are ignored; only a fixed log line is written.
                @Override
                public void onAdFailed(BaseRewardAdapter adapter, int messageCode, String message)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }

                // This log line differs from the others: it includes network, revenue and currency
                // instead of ad type and unit id.
                @Override
                public void onAdRevenuePaid(BaseRewardAdapter adapter)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + adapter.getNetworkName() + StringDecoder.decode(new byte[] {}, "") + adapter.getRevenue() + StringDecoder.decode(new byte[] {}, "") + adapter.getCurrency());
                    UnityBridge.reportRevenue(adapter.getNetworkName(), StringDecoder.decode(new byte[] {}, ""), adapter.getRevenue(), adapter.adType, StringDecoder.decode(new byte[] {}, ""), adapter.getCurrency());
                }

                @Override
                public void onAdShown(BaseRewardAdapter adapter)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + adapter.adType + StringDecoder.decode(new byte[] {}, "") + adapter.getUnitId());
                    UnityBridge.reportRevenue(adapter.getNetworkName(), StringDecoder.decode(new byte[] {}, ""), adapter.getRevenue(), adapter.adType, StringDecoder.decode(new byte[] {}, ""), adapter.getCurrency());
                }

                @Override
                public void onAdClicked(BaseRewardAdapter adapter)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + adapter.adType + StringDecoder.decode(new byte[] {}, "") + adapter.getUnitId());
                    UnityBridge.reportRevenue(adapter.getNetworkName(), StringDecoder.decode(new byte[] {}, ""), adapter.getRevenue(), adapter.adType, StringDecoder.decode(new byte[] {}, ""), adapter.getCurrency());
                }

                // Closing only logs. It is the one adapter event here that sends no revenue
                // report.
                @Override
                public void onAdClosed(BaseRewardAdapter adapter)
                {
                    Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + adapter.adType + StringDecoder.decode(new byte[] {}, "") + adapter.getUnitId());
                }
            });
            // Start runs last, after the controller has its callback and listener.
            LoadController.start(StringDecoder.decode(new byte[] {}, ""));
            return;
        }
    }
    
}
