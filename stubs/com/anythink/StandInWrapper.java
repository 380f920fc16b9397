// Part of the ad network stand-ins: what the three wrappers share. Any unit id loads after LOAD_MILLIS.
package com.anythink;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

abstract class StandInWrapper<L extends MaxAdListener> {
    /** How long a stand-in load takes, in main-looper time. */
    static final long LOAD_MILLIS = 2000;

    final Handler handler = new Handler(Looper.getMainLooper());
    final StandInAd ad;
    L listener;
    private boolean loading;
    private boolean ready;

    StandInWrapper(String unitId) {
        ad = new StandInAd(unitId);
    }

    public void setListener(L adListener) {
        listener = adListener;
    }

    public void loadAd() {
        if (loading) return;
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            ready = true;
            listener.onAdLoaded(ad);
        }, LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    /** A shown ad is used up. */
    void use() {
        ready = false;
    }
}
