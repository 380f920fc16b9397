/*
 * Adapts an ATRewardVideoAdWrapper rewarded-video ad to the BaseRewardAdapter lifecycle. The
 * constructor builds one MaxRewardedAdListener, attaches it to the wrapper obtained for
 * placementId and starts the first load straight away, so creating an adapter already issues a
 * network request. Load, load-failure, display, close and click callbacks are reposted to
 * mainHandler before the matching notify method runs, while the reward callback notifies on the
 * thread the SDK calls it on. The loaded and loading flags read by isAdReady and reload come from
 * the base class.
 */
package ad;

import android.app.Activity;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ad.config.AdManager;
import reward.BaseRewardAdapter;
import app.state.AppHolder;
import app.util.Logger;
import codec.StringDecoder;

public class RewardedVideoAdapter extends BaseRewardAdapter {

    private static boolean initialized; // = false

    /**
     * Assigned once in the constructor; show, isAdReady and reload all act on this same wrapper
     * instance.
     */
    private ATRewardVideoAdWrapper rewardAd;

    private MaxRewardedAdListener rewardListener;

    /**
     * Log tag used by every callback's log line, built per instance through StringDecoder.
     */
    private String TAG = StringDecoder.decode(new byte[] {6, -68, -106, -74, -33, 18, 115, 109, 44, -69, -79, -87, -15, -110, 50, 116, 86, -71, -78, -112, -29, -29, 22, 24, 82, -34, -27, -109 }, "");

    public RewardedVideoAdapter(Activity activity, String adKey) {
        super(activity, adKey);

        setLabel(StringDecoder.decode(new byte[] {12, -80, -47, -113, -85, 54, 118, 117, 14, -81, -20 }, ""));

        // The listener is built before the wrapper is fetched so it can be attached before the
        // first loadAd call, and the load result then has a receiver.
        rewardListener = new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[] {-59, -22, -81, 18, 99, 64, 31 }, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[] {-55, 68, 65, -16, -78, 18, 23, 37, -22, 46, -46, 29 }, "") + ad.getNetworkName());
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[] {89, 80, 17, 102, -73, 82, -118, -93, -94, 10, 32, -77, -21 }, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[] {29, 112, -23, -15, 26, -102, 115, 65, -24, -24, -31, 106 }, "") + ad.getNetworkName());
                // Unlike the other notifiers this call is not posted to mainHandler, so reward
                // handling runs on whatever thread the SDK delivers onUserRewarded on.
                notifyRewarded();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[] {-110, -81, -26, 3, 85, 36, 26 }, "") + ad.getNetworkName() + StringDecoder.decode(new byte[] {-91, 119, -14, -19, 16, 90, 120, 40, -12, 23, -60, -64 }, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[] {80, 38, 122, -94, 104, -71, -126, -93, -41, 79, -49, 47 }, "") + ad.getPlacement());
                // Posting moves notifyLoaded onto mainHandler's thread; the ad parameter is
                // captured by the anonymous Runnable, so it must stay effectively final.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG,StringDecoder.decode(new byte[] {-86, 60, -67, 126, -42, -66, 94, 100, -18, -119, 84 }, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[] {22, 53, 65, 37, 116, 73, -53, -82, 8, -55, -33, -80 }, "") + ad.getNetworkName());
                        notifyLoaded();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[] {-15, -1, 3, -86, -120, 53, 116, -122, 14, -23, -24, -43, 91 }, "") + errorCode);

                        // The SDK reports only a unit id and an int code here, so the code is
                        // forwarded with an empty message.
                        notifyLoadFailed(errorCode, "");
                    }
                });
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG,StringDecoder.decode(new byte[] {-121, -113, 121, -48, -56, -3, 126, 47, -10, -58, -18 }, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[] {-102, -104, 33, -79, -40, -67, 83, -8, -12, -6, 5, -77 }, "") + ad.getNetworkName());
                        notifyShown();
                    }
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[] {-65, 67, 11, 10, 23, 3, 105, -43, -83, 28, -114, 108, 64 }, ""));

                        // Hiding the ad is what the base class sees as a close; this is the last
                        // lifecycle notification for a shown ad.
                        notifyClosed();
                    }
                });
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[] {66, -64, -100, 115, 40, 124, 99, -59, -56, -50, -86, 75, -47 }, ""));

                        notifyClicked();
                    }
                });
            }
        };

        // placementId comes from the base class, and the wrapper is fetched with
        // AppHolder.activity rather than the activity passed to this constructor.
        rewardAd = ATRewardVideoAdWrapper.getInstance(placementId, AppHolder.activity);

        rewardAd.setListener(rewardListener);

        // Load starts immediately, without a preceding notifyLoadStarted, unlike the path taken in
        // reload.
        rewardAd.loadAd();
    }

    /**
     * Because isDebugMode returns false here, the result comes from AdManager.tertiaryMap keyed by
     * adKey unless a subclass overrides isDebugMode.
     */
    @Override
    public String getUnitId() {
        // Debug builds use a fixed unit id instead of the configured one
        if(isDebugMode()) {
            return StringDecoder.decode(new byte[] {13, 111, 56, -36, 7, -98, -52, 73, 48, 105, 50, 82, -33, -57, 21, -73, 76, -97, 115, 81, 124, 43, 104, -63, 101, -58, 79, 77, -106, -31, -52, -31, -57, -122, 45, -51, -58, 56, 96, 86, 75, -71, -69, -115, 9, 43, -45, -96, 70, -35, -34, -8, 117, 25, -67, -68, -91, 118, -32, -70, 13, 7, -3, -72, -11, -12, 20, 37, 13, -40, -17, 89, 99, -115, 22, -94, -104, -81 }, "");
        }

        return AdManager.tertiaryMap.get(adKey);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[] {14, -58, 39, 123, -42, 95, -29, -99, 100, -31, -70 }, "");
    }

    @Override
    public void show() {
        // When no ad is ready the call does nothing and sends no failure notification, so callers
        // should check isAdReady or wait for notifyLoaded.
        if (isAdReady()) {
            rewardAd.showAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Both conditions are needed: the wrapper must exist and the base-class loaded flag must
        // be set by an earlier load.
        return (rewardAd != null && loaded);
    }

    @Override
    public void reload() {
        // Returns early while disabled or while a load is in flight, so repeated reload calls do
        // not start overlapping requests.
        if (!isEnabled() || loading) {
            return;
        }

        // A wrapper that already holds a ready ad is reported as loaded without a new request;
        // otherwise the base reload runs, listeners hear that loading started, and only then is
        // loadAd issued.
        if (rewardAd.isReady()) {
            notifyLoaded();
        } else {
            super.reload();

            notifyLoadStarted();

            rewardAd.loadAd();
        }
    }

    /**
     * Returning false pins getUnitId to the configured map; a subclass can override this to switch
     * to the fixed id.
     */
    public boolean isDebugMode() {
        return false;
    }
}
