/*
 * Adapter factory: every call makes a new RewardedVideoAdapter for the given activity and key.
 */
package bridge;

import android.app.Activity;

import ad.RewardedVideoAdapter;
import reward.BaseRewardAdapter;

/** How LoadController gets its adapters: this app's rewarded video for each network code. */
public class DefaultLoadCallback {
    public BaseRewardAdapter createAdapter(Activity activity, String adKey) {
        return new RewardedVideoAdapter(activity, adKey);
    }
}
