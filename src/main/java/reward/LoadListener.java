/*
 * Callbacks of one placement, each naming the adapter that raised it so the listener can tell its
 * networks apart; LoadController sets one listener on every adapter of the placement.
 */
package reward;

/** What one placement (UnityTaskBridge) hears of its rewarded videos. */
public interface LoadListener {
    void onAdShow(BaseRewardAdapter adapter);
    void onAdLoaded(BaseRewardAdapter adapter);
    void onAdError(BaseRewardAdapter adapter, int errorCode, String errorMessage);
    void onAdClick(BaseRewardAdapter adapter);
    void onRewarded(BaseRewardAdapter adapter);
    void onVideoComplete(BaseRewardAdapter adapter);
    void onAdClose(BaseRewardAdapter adapter);
}
