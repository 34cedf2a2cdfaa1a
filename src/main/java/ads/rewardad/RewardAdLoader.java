/*
 * Calls an ad source offers for rewarded ads: load, check readiness, show.
 */
package ads.rewardad;

import android.content.Context;

public interface RewardAdLoader {
    boolean isReady(String adUnitId);

    void loadRewardAd(Context context, String adUnitId, RewardCallback rewardCallback);

    void showRewardAd(Context context, String adUnitId);
}
