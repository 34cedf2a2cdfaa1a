package app.recommended.listener;

import com.milavia.sticker.maker.recommended.activity.RecommendedActivity;

import app.ad.core.AdSdk;
import app.ads.track.AdListener2;

/** Shows the interstitial of the recommended screen as soon as it has loaded. */
public final class RecommendedInterstitialListener extends AdListener2 {
    public final RecommendedActivity activity;

    public RecommendedInterstitialListener(RecommendedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String slotId) {
        AdSdk.getInstance().interstitialLoader.showCachedAd(activity, slotId);
    }
}
