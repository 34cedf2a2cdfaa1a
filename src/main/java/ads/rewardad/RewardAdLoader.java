package ads.rewardad;

import android.content.Context;

/**
 * Reward ad operations, each keyed by a string id.
 */
public interface RewardAdLoader {
    boolean isReady(String str);

    void loadRewardAd(Context context, String str, RewardCallback rewardCallback);

    void showRewardAd(Context context, String str);
}
