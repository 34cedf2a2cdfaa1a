package app.splash;

import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;
import com.milavia.sticker.maker.home.activity.MainActivity;
import com.milavia.sticker.maker.splash.activity.SplashActivity;


import wasticker.animated.sticker.R;

/**
 * Drives the splash loading animation and leaves for MainActivity once the ad flow reports ready.
 */
public final class SplashAdListener implements SplashPresenter.Listener {

    @Override
    public void onProgress(long elapsedTime, long progressTime, long durationMs) {
        LottieAnimationView lottieView = (LottieAnimationView) activity.findCachedViewById(R.id.loadingLottie);
        // The 1.0F forces float division, so 1500 of 3000 gives 0.5. A durationMs of 0 gives
        // Infinity or NaN rather than an exception.
        lottieView.setProgress(progressTime * 1.0F / durationMs);
    }

    @Override
    public void onReady(boolean dataLoaded, boolean adLoaded) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        // dataLoaded false gives "timeout". dataLoaded true gives "finish" when adLoaded and
        // "ad_timeout" otherwise.
        String reason = dataLoaded ? (adLoaded ? "finish" : "ad_timeout") : "timeout";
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
