/*
 * Creates interstitial adapters per placement and provides the check that gates them: the SDK
 * counts as enabled only while AppHolder holds an activity.
 */
package unity.bridge;

import android.content.Context;

import ad.InterstitialAdapter;
import app.state.AppHolder;
import interstitial.InterstitialBase;

/** Joins InterstitialAdManager to this app's adapter. */
public class InterstitialSdkBridge {
    public InterstitialBase createAdapter(Context context, String placement) {
        return new InterstitialAdapter(context, placement);
    }

    /** The ad SDK is on once it has the game's activity to show on. */
    public boolean isSdkEnabled() {
        return AppHolder.activity != null;
    }
}
