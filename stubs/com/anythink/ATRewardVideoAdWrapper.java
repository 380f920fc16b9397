// Stand-in for the ad network's rewarded-video wrapper (no ad SDK runs here).
// Plain: any unit id loads after StandInAd.LOAD_MILLIS; a show reports displayed and started,
// then completed, rewarded and hidden.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxRewardedAdListener;

public class ATRewardVideoAdWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandInAd ad;
    private MaxRewardedAdListener listener;
    private boolean loading;
    private boolean ready;

    private ATRewardVideoAdWrapper(String placementId) {
        ad = new StandInAd(placementId);
    }

    public static ATRewardVideoAdWrapper getInstance(String placementId, Activity activity) {
        return new ATRewardVideoAdWrapper(placementId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (loading) return;
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            ready = true;
            listener.onAdLoaded(ad);
        }, StandInAd.LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            handler.post(() -> {
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new com.applovin.mediation.MaxReward() { });
                listener.onAdHidden(ad);
            });
        });
    }
}
