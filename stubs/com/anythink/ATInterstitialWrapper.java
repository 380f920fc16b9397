// Stand-in for the ad network's interstitial wrapper (no ad SDK runs here).
// Plain: any unit id loads (StandInWrapper); a show reports displayed, then hidden.
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class ATInterstitialWrapper extends StandInWrapper<MaxAdListener> {
    public ATInterstitialWrapper(String unitId, Activity activity) {
        super(unitId);
    }

    public void showAd() {
        use();
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            handler.post(() -> listener.onAdHidden(ad));
        });
    }
}
