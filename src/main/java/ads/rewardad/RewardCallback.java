package ads.rewardad;

import app.ads.track.AdListener2;

/**
 * AdListener2 extended with the reward event, used by every reward ad listener.
 */
public class RewardCallback extends AdListener2 {
    public RewardCallback() {
    }

    public void onRewarded(String adUnitId) {
    }
}
