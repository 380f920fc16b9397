// Part of the ad network stand-ins: the ad that a stand-in wrapper loads and shows.
package com.anythink;

import com.applovin.mediation.MaxAd;

class StandInAd implements MaxAd {
    private final String unitId;

    StandInAd(String unitId) {
        this.unitId = unitId;
    }

    @Override public String getAdUnitId() { return unitId; }
    @Override public String getNetworkName() { return "stand-in"; }
    @Override public String getPlacement() { return unitId; }
}
