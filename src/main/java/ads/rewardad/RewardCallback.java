/*
 * Rewarded ad listener whose hooks are empty until a screen overrides them.
 */
package ads.rewardad;

import app.ads.track.AdListener2;

public class RewardCallback extends AdListener2 {
    public RewardCallback() {
    }

    public void onRewarded(String adUnitId) {
        // The reward event reaches the screen's onUserRewarded hook.
        onUserRewarded(adUnitId);
    }

    // The screens' side of a rewarded ad: what they override.

    @Override
    public void onAdLoaded(String adUnitId) {
        // Each AdListener2 event here is routed to its reward-specific hook, which does nothing
        // unless overridden.
        onRewardAdLoaded(adUnitId);
    }

    @Override
    public void onAdFailed(String adUnitId) {
        onRewardAdFailed(adUnitId);
    }

    @Override
    public void onAdClosed(String adUnitId) {
        onRewardAdClosed(adUnitId);
    }

    public void onRewardAdLoaded(String adUnitId) {
    }

    public void onRewardAdFailed(String adUnitId) {
    }

    public void onRewardAdClosed(String adUnitId) {
    }

    public void onUserRewarded(String adUnitId) {
    }
}
