// Stand-in for the ad network's rewarded-video wrapper (no ad SDK runs here).
// Plain: any unit id loads (StandInWrapper); a show reports displayed and started,
// then completed, rewarded and hidden.
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class ATRewardVideoAdWrapper extends StandInWrapper<MaxRewardedAdListener> {
    private ATRewardVideoAdWrapper(String placementId) {
        super(placementId);
    }

    public static ATRewardVideoAdWrapper getInstance(String placementId, Activity activity) {
        return new ATRewardVideoAdWrapper(placementId);
    }

    public void showAd() {
        use();
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            handler.post(() -> {
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward() { });
                listener.onAdHidden(ad);
            });
        });
    }
}
