/*
 * Rewarded video events for the app, one method per stage of an ad from request to close;
 * onAdFailed carries a numeric code and a message.
 */
package mediation;

import reward.BaseRewardAdapter;

/** What the app (AdManager) hears of every rewarded video. */
public interface LoadListener {
    void onAdLoaded(BaseRewardAdapter adapter);
    void onAdRequested(BaseRewardAdapter adapter);
    void onAdFailed(BaseRewardAdapter adapter, int messageCode, String message);
    void onAdRevenuePaid(BaseRewardAdapter adapter);
    void onAdShown(BaseRewardAdapter adapter);
    void onAdClicked(BaseRewardAdapter adapter);
    void onAdClosed(BaseRewardAdapter adapter);
}
