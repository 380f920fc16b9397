// Stand-in for the maker's ad mediation SDK (not in any served library).
// Plain: it takes the calls and does nothing; the ad stand-ins in com.anythink serve the ads.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

public class MediationSdk {
    public static void init(Context context, String rewardedId, String interstitialId, String bannerId, Object extra, Object callback) {
    }

    public static void initSdk(Activity activity) {
    }
}
