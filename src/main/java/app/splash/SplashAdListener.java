package app.splash;

import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;
import com.milavia.sticker.maker.home.activity.MainActivity;
import com.milavia.sticker.maker.splash.activity.SplashActivity;


import kotlin.jvm.internal.Intrinsics;

import wasticker.animated.sticker.R;

/**
 * Drives the splash loading animation and leaves for MainActivity once the ad flow reports ready.
 */
public final class SplashAdListener implements SplashPresenter.Listener {

    @Override
    public void onProgress(long totalTimeSliced, long timeSlicedWithAd, long adTimeout) {
        LottieAnimationView lottieView = (LottieAnimationView) activity._$_findCachedViewById(R.id.loadingLottie);
        Intrinsics.checkNotNullExpressionValue(lottieView, "loadingLottie");
        // The 1.0F forces float division, so 1500 of 3000 gives 0.5. An adTimeout of 0 gives
        // Infinity or NaN rather than an exception.
        lottieView.setProgress(timeSlicedWithAd * 1.0F / adTimeout);
    }

    @Override
    public void onReady(boolean timeout, boolean shown) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        // timeout false gives "timeout". timeout true gives "finish" when shown and "ad_timeout"
        // otherwise.
        String reason = timeout ? (shown ? "finish" : "ad_timeout") : "timeout";
        activity.trackClose(reason);
    }

    @Override
    public void onComplete() {
    }

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }
}
