package app.sticker.detail.listener;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.milavia.sticker.maker.detail.StickerDetailActivity;

import app.ad.core.AdSdk;
import ads.nativead2.AdContainer;
import ads.nativead2.NativeAdController;
import ads.nativead2.ValueHolder;
import app.ads.track.AdListener2;

import java.util.ArrayList;



import wasticker.animated.sticker.R;

/**
 * Fills the detail screen's adContainer with a native ad, hides it on failure, and requests the
 * next ad after each display.
 */
public final class NativeAdListener2 extends AdListener2 {
    public final StickerDetailActivity activity;

    public NativeAdListener2(StickerDetailActivity stickerDetailActivity) {
        this.activity = stickerDetailActivity;
    }

    @Override
    public void onAdShown(String str) {
    }

    @Override
    public void onAdClicked(String str) {
    }

    @Override
    public void onAdFailed(String str) {
        FrameLayout frameLayout = (FrameLayout) this.activity.findCachedViewById(R.id.adContainer);
        // GONE, so the empty container takes no layout space.
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(String str) {
        NativeAdController nativeAdController;
        ((FrameLayout) this.activity.findCachedViewById(R.id.adContainer)).removeAllViews();
        AdSdk instance = AdSdk.getInstance();
        ValueHolder orRequest = (instance == null || (nativeAdController = instance.nativeAdController) == null) ? null : nativeAdController.getLoadedAd(str);
        if (orRequest != null) {
            StickerDetailActivity stickerDetailActivity = this.activity;
            // Kept on the activity, because the show call and the class-name check below read it
            // from there.
            stickerDetailActivity.adLoader = orRequest;
            // Both layouts must use the same child ids, since ad_button is looked up below without
            // knowing which layout was used.
            AdContainer.Builder adContainerBuilder = new AdContainer.Builder(R.layout.sticker_detail_native_ad_admob);
            adContainerBuilder.networkName = "admob";
            adContainerBuilder.mediaViewId = R.id.media_view;
            adContainerBuilder.callToActionViewId = R.id.ad_button;
            adContainerBuilder.iconImageViewId = R.id.ad_icon;
            adContainerBuilder.titleTextViewId = R.id.ad_title;
            adContainerBuilder.bodyTextViewId = R.id.ad_desc;
            AdContainer admobContainer = adContainerBuilder.build();
            AdContainer.Builder adContainerBuilder2 = new AdContainer.Builder(R.layout.sticker_detail_native_ad_fb);
            adContainerBuilder2.networkName = "fb";
            adContainerBuilder2.mediaViewId = R.id.media_view;
            adContainerBuilder2.callToActionViewId = R.id.ad_button;
            adContainerBuilder2.iconImageViewId = R.id.ad_icon;
            adContainerBuilder2.titleTextViewId = R.id.ad_title;
            adContainerBuilder2.bodyTextViewId = R.id.ad_desc;
            AdContainer fbContainer = adContainerBuilder2.build();
            // One container per network name, admob first, then fb.
            ArrayList<AdContainer> arrayList = new ArrayList<>();
            arrayList.add(admobContainer);
            arrayList.add(fbContainer);
            AdSdk instance2 = AdSdk.getInstance();
            if (instance2 != null) {
                NativeAdController adRequester = instance2.nativeAdController;
                if (adRequester != null) {
                    FrameLayout frameLayout = (FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer);
                    adRequester.showNativeAd(frameLayout.getContext(), stickerDetailActivity.adLoader, (FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer), arrayList);
                }
            }
            View findViewById = ((FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer)).findViewById(R.id.ad_button);
            // Throws ClassCastException unless ad_button is an AppCompatButton in the shown
            // layout.
            AppCompatButton appCompatButton = (AppCompatButton) findViewById;
            ValueHolder valueHolder = stickerDetailActivity.adLoader;
            Object adValue = valueHolder != null ? valueHolder.value : null;
            // Whether the button bounces depends on a check of the loaded ad object's class name
            // against "facebook".
            if (!String.valueOf(adValue != null ? adValue.getClass() : null).contains("facebook")) {
                // Seven evenly spaced keyframes over 1200 ms give 200 ms per step. That makes two
                // 15-pixel hops upward with rests at both ends, repeated without end.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(appCompatButton, "translationY", new float[]{0.0f, 0.0f, -15.0f, 0.0f, -15.0f, 0.0f, 0.0f});
                ofFloat.setDuration(1200);
                ofFloat.setRepeatCount(-1);
                ofFloat.setInterpolator(new LinearInterpolator());
                ofFloat.start();
                // The endless bounce ends when the button leaves the window: the next ad or the
                // screen's end removes it.
                appCompatButton.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        ofFloat.cancel();
                    }
                });
            }
            appCompatButton.setText("GO");
            FrameLayout frameLayout2 = (FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer);
            frameLayout2.setVisibility(View.VISIBLE);
            AdSdk instance3 = AdSdk.getInstance();
            if (instance3 != null) {
                NativeAdController adRequester2 = instance3.nativeAdController;
                if (adRequester2 != null) {
                    // Requests the next ad for the same slot once this one is shown.
                    adRequester2.loadNativeAd(stickerDetailActivity, str, null);
                }
            }
        }
    }

    @Override
    public void onAdClosed(String str) {
    }
}
