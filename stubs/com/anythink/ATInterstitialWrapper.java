// Stand-in for the ad network's interstitial wrapper (no ad SDK runs here).
// Plain: any unit id loads after StandInAd.LOAD_MILLIS; a show reports displayed, then hidden.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

public class ATInterstitialWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandInAd ad;
    private MaxAdListener listener;
    private boolean loading;
    private boolean ready;

    public ATInterstitialWrapper(String unitId, Activity activity) {
        ad = new StandInAd(unitId);
    }

    public void setListener(MaxAdListener listener) {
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
            handler.post(() -> listener.onAdHidden(ad));
        });
    }
}
