// Stand-in for the ad network's banner view wrapper (no ad SDK runs here).
// Plain: any unit id loads (StandInWrapper); its view is a solid blue placeholder.
package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;

import com.applovin.mediation.MaxAdViewAdListener;

public class ATBannerViewWrapper extends StandInWrapper<MaxAdViewAdListener> {
    private final View view;

    public ATBannerViewWrapper(String unitId, Activity activity) {
        super(unitId);
        view = new View(activity);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
    }

    public View getView() {
        return view;
    }

    public ViewParent getParent() {
        return view.getParent();
    }
}
