package app.sticker.detail.listener;

import app.ad.core.AdSdk;
import app.ads.track.AdListener2;

import com.milavia.sticker.maker.detail.StickerDetailActivity;

import q.t.c.h;

public final class InterstitialAdListener2 extends AdListener2 {
    public final StickerDetailActivity activity;

    public InterstitialAdListener2(StickerDetailActivity stickerDetailActivity) {
        this.activity = stickerDetailActivity;
    }

    @Override
    public void onAdClicked(String str) {
        h.e(str, "unitId");
    }

    @Override
    public void onAdLoaded(String str) {
        h.e(str, "slotId");
        AdSdk instance = AdSdk.getInstance();
        h.d(instance, "ADMSdk.getInstance()");
        StickerDetailActivity stickerDetailActivity = this.activity;
        // Shows the slot that just loaded, then requests another interstitial. The reload always
        // uses the fixed name stickerDetailInterstitial, whatever slotId arrived.
        instance.slotLoader.show(stickerDetailActivity, str);
        AdSdk instance2 = AdSdk.getInstance();
        h.d(instance2, "ADMSdk.getInstance()");
        StickerDetailActivity stickerDetailActivity2 = this.activity;
        instance2.slotLoader.load(stickerDetailActivity2, "stickerDetailInterstitial", null);
    }
}
