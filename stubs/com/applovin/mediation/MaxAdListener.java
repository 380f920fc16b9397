// Stand-in for the ad network's listener, with the int error codes the app's adapters override.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);
    void onAdLoadFailed(String adUnitId, int errorCode);
    void onAdDisplayed(MaxAd ad);
    void onAdHidden(MaxAd ad);
    void onAdClicked(MaxAd ad);
    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
