// Stand-in for the ad network's reward type: the app reads nothing from it.
package com.applovin.mediation;

/**
 * Empty here, unlike the SDK's MaxReward, which gives a label and an amount.
 */
public interface MaxReward {
}
