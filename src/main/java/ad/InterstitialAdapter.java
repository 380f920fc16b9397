/*
 * Drives one full-screen ad through a wrapper built in the constructor, passing its load, show,
 * close and click events to the base class's notify methods. show plays the ad when it is ready
 * and otherwise starts a load. Closing an ad immediately starts loading the next one. loadAd skips
 * a request while one is in flight, and reports loaded at once when an ad is already ready.
 */
package ad;

import android.content.Context;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import ad.config.SdkBridge;
import app.state.AppHolder;
import codec.StringDecoder;
import interstitial.InterstitialBase;
import app.util.Logger;

import java.util.Map;

public class InterstitialAdapter extends InterstitialBase {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATInterstitialWrapper interstitialAd = null;
    private MaxAdListener adListener = null;

    public InterstitialAdapter(Context context, String unitId) {
        super(context, unitId);
        // 调试模式
        if(isTestMode()) {
            // In test mode the unit id is swapped before the wrapper below is built, since the
            // wrapper receives the id when it is constructed.
            adUnitId = StringDecoder.decode(new byte[]{}, "");
        }

        adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                //Your ad has loaded.
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                notifyLoaded();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, int errorCode) {
                //Your ad has failed to load.
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                // errorCode is only logged; the base class is told of the failure without it.
                notifyLoadFailed();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                //Your ad is visible.
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                notifyShown();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                //Your ad is hidden.
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyClosed();
                // Preloads the next ad right after the close is reported, so a later show call can
                // find one ready.
                loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                //Your ad was clicked.
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                //Your ad failed to display.
            }
        };

        interstitialAd = new ATInterstitialWrapper(adUnitId, AppHolder.activity);
        interstitialAd.setListener(adListener);

    }

    @Override
    protected boolean show() {
        if(isAdReady()) {          // ready
            interstitialAd.showAd();
            return true;
        }
        // When nothing is ready, this starts a load and returns false; the caller must call show
        // again after the load finishes.
        loadAd();
        return false;
    }

    @Override
    protected Map<String, String> getInterstitialIdMap() {
        return SdkBridge.idMapThree;
    }

    @Override
    protected boolean isAdReady() {
        // With the SDK enabled, readiness comes from the wrapper itself; otherwise the base
        // class's adLoaded flag decides.
        if(isSdkEnabled()) {
            return interstitialAd != null && interstitialAd.isReady();
        }
        return adLoaded;
    }

    @Override
    protected void clearData() {
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public boolean isTestMode() {
        return false;
    }

    @Override
    public void loadAd() {
        // The loading flag stops a second request while one is pending.
        if(loading) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 已加载
        if(isAdReady()) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // Reports loaded again for an ad that is already ready, so a caller waiting on this
            // load still hears back without a new request.
            notifyLoaded();
            return;
        }

        super.loadAd();

        notifyLoadStarted();

        interstitialAd.loadAd();
    }

}
