// Stand-in for the ad network's banner view wrapper (no ad SDK runs here).
// Plain: any unit id loads after StandInAd.LOAD_MILLIS; its view is a solid placeholder.
package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import com.applovin.mediation.MaxAdViewAdListener;

public class ATBannerViewWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandInAd ad;
    private final View view;
    private MaxAdViewAdListener listener;

    public ATBannerViewWrapper(String unitId, Activity activity) {
        ad = new StandInAd(unitId);
        view = new View(activity);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.postDelayed(() -> listener.onAdLoaded(ad), StandInAd.LOAD_MILLIS);
    }

    public View getView() {
        return view;
    }

    public ViewParent getParent() {
        return view.getParent();
    }
}
