/*
 * Renders a loaded native ad into the sticker detail activity's adContainer frame and keeps the
 * slot stocked. On failure the frame is hidden. On load the frame is emptied, and the controller's
 * ad for the slot is stored on the activity as adLoader. The ad is then handed to showNativeAd
 * with two candidate layouts. Its call-to-action button is relabelled and, unless the ad object's
 * class name contains "facebook", set bouncing. Finally a new load for the same slot starts. The
 * shown, clicked and closed callbacks do nothing.
 */
package app.sticker.detail.listener;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

public final class NativeAdListener2 extends AdListener2 {
    public final StickerDetailActivity activity;

    public NativeAdListener2(StickerDetailActivity stickerDetailActivity) {
        this.activity = stickerDetailActivity;
    }

    @Override
    public void onAdShown(String slotId) {
    }

    @Override
    public void onAdClicked(String slotId) {
    }

    @Override
    public void onAdFailed(String slotId) {
        // Collapsing with GONE frees the ad's space in the layout instead of leaving a blank gap.
        FrameLayout frameLayout = (FrameLayout) this.activity.findCachedViewById(R.id.adContainer);
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(String slotId) {
        NativeAdController nativeAdController;
        ((FrameLayout) this.activity.findCachedViewById(R.id.adContainer)).removeAllViews();
        AdSdk instance = AdSdk.getInstance();
        // Null when the SDK or its controller is missing or no ad is ready for this slot; then the
        // container stays emptied and nothing below runs, including the reload.
        ValueHolder loadedAd = (instance == null || (nativeAdController = instance.nativeAdController) == null) ? null : nativeAdController.getLoadedAd(slotId);
        if (loadedAd != null) {
            StickerDetailActivity stickerDetailActivity = this.activity;
            stickerDetailActivity.adLoader = loadedAd;
            // Two layout descriptions with the same view ids, tagged admob and fb and differing
            // only in layout resource; both go to showNativeAd together with the ad.
            AdContainer.Builder admobContainerBuilder = new AdContainer.Builder(R.layout.sticker_detail_native_ad_admob);
            admobContainerBuilder.networkName = "admob";
            admobContainerBuilder.mediaViewId = R.id.media_view;
            admobContainerBuilder.callToActionViewId = R.id.ad_button;
            admobContainerBuilder.iconImageViewId = R.id.ad_icon;
            admobContainerBuilder.titleTextViewId = R.id.ad_title;
            admobContainerBuilder.bodyTextViewId = R.id.ad_desc;
            AdContainer admobContainer = admobContainerBuilder.build();
            AdContainer.Builder fbContainerBuilder = new AdContainer.Builder(R.layout.sticker_detail_native_ad_fb);
            fbContainerBuilder.networkName = "fb";
            fbContainerBuilder.mediaViewId = R.id.media_view;
            fbContainerBuilder.callToActionViewId = R.id.ad_button;
            fbContainerBuilder.iconImageViewId = R.id.ad_icon;
            fbContainerBuilder.titleTextViewId = R.id.ad_title;
            fbContainerBuilder.bodyTextViewId = R.id.ad_desc;
            AdContainer fbContainer = fbContainerBuilder.build();
            ArrayList<AdContainer> containers = new ArrayList<>();
            containers.add(admobContainer);
            containers.add(fbContainer);
            // A non-null loadedAd already meant the SDK and controller existed above; these checks
            // re-read the field before use.
            if (instance != null) {
                NativeAdController controller = instance.nativeAdController;
                if (controller != null) {
                    FrameLayout frameLayout = (FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer);
                    controller.showNativeAd(frameLayout.getContext(), stickerDetailActivity.adLoader, (FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer), containers);
                }
            }
            // The button is looked up inside the inflated ad view, so this must run after
            // showNativeAd has filled the container.
            View findViewById = ((FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer)).findViewById(R.id.ad_button);
            AppCompatButton appCompatButton = (AppCompatButton) findViewById;
            ValueHolder valueHolder = stickerDetailActivity.adLoader;
            Object adValue = valueHolder != null ? valueHolder.value : null;
            // String.valueOf of a class gives its full "class ..." name, or "null" when there is
            // no ad object, so a missing value still gets the animation.
            if (!String.valueOf(adValue != null ? adValue.getClass() : null).contains("facebook")) {
                // Seven keyframes over 1200 ms give six 200 ms steps: rest, rise 15 px by 400 ms,
                // down by 600 ms, up again by 800 ms, down by 1000 ms, then rest until the loop
                // restarts.
                ObjectAnimator bounce = ObjectAnimator.ofFloat(appCompatButton, "translationY", new float[]{0.0f, 0.0f, -15.0f, 0.0f, -15.0f, 0.0f, 0.0f});
                bounce.setDuration(1200);
                bounce.setRepeatCount(ValueAnimator.INFINITE);
                bounce.setInterpolator(new LinearInterpolator());
                bounce.start();
                // The endless bounce ends when the button leaves the window: the next ad or the
                // screen's end removes it.
                appCompatButton.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        bounce.cancel();
                    }
                });
            }
            // The label is replaced after rendering, whatever text the ad supplied.
            appCompatButton.setText("GO");
            FrameLayout adContainer = (FrameLayout) stickerDetailActivity.findCachedViewById(R.id.adContainer);
            // Making the frame visible undoes a GONE left by an earlier failure.
            adContainer.setVisibility(View.VISIBLE);
            if (instance != null) {
                NativeAdController controller = instance.nativeAdController;
                if (controller != null) {
                    // Preloads the next ad for the same slot so a fresh one is ready after this
                    // one.
                    controller.loadNativeAd(stickerDetailActivity, slotId, null);
                }
            }
        }
    }

    @Override
    public void onAdClosed(String slotId) {
    }
}
