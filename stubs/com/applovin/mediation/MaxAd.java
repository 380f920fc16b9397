// Stand-in for the ad network's loaded-ad type (the SDK is not served with these signatures).
package com.applovin.mediation;

/**
 * Only three getters here; the SDK's MaxAd also reports format, revenue and more.
 */
public interface MaxAd {
    String getAdUnitId();
    String getNetworkName();
    String getPlacement();
}
