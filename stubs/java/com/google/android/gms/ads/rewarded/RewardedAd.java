/*
 * show grants an empty reward between shown and dismissed in one post, while the real SDK waits
 * for the user to watch and close the ad.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had here: see MobileAds. */
public class RewardedAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.load(adUnitId, RewardedAd::new, loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            return;
        }
        shown = true;
        activity.getWindow().getDecorView().post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
