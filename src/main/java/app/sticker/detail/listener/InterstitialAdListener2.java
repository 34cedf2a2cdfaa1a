/*
 * Reacts to an interstitial ad finishing its load by showing it at once in the sticker detail
 * activity, then requests the next one so another ad is on hand for later.
 */
package app.sticker.detail.listener;

import app.ad.core.AdSdk;
import app.ads.track.AdListener2;

import com.milavia.sticker.maker.detail.StickerDetailActivity;



public final class InterstitialAdListener2 extends AdListener2 {
    public final StickerDetailActivity activity;

    public InterstitialAdListener2(StickerDetailActivity stickerDetailActivity) {
        this.activity = stickerDetailActivity;
    }

    @Override
    public void onAdClicked(String slotId) {
    }

    @Override
    public void onAdLoaded(String slotId) {
        AdSdk instance = AdSdk.getInstance();
        StickerDetailActivity stickerDetailActivity = this.activity;
        instance.interstitialLoader.showCachedAd(stickerDetailActivity, slotId);
        // The follow-up request always uses this fixed slot name, whatever slotId has just loaded.
        instance.interstitialLoader.loadInterstitialAd(stickerDetailActivity, "stickerDetailInterstitial", null);
    }
}
