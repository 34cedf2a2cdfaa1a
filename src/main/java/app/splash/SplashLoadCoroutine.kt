/*
 * Runs the splash startup sequence on the activity. It waits for SplashInitCoroutine on the IO
 * dispatcher, then reads two timeouts from remote config and caps them. It builds a
 * SplashPresenter with those timeouts and records the start time. The presenter either completes
 * at once, or it resets its progress state, starts preloading, uses a cached splash interstitial
 * or requests one, and schedules its tick runnable after 10 ms.
 */
package app.splash

import android.os.SystemClock
import com.`milavia`.sticker.maker.splash.activity.SplashActivity
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.SupervisorJob
import ad.manager.AdManager
import app.billing.AppUtils
import app.sticker.config.RemoteConfigHelper
import wasticker.animated.sticker.R

internal suspend fun SplashActivity.loadSplash() = coroutineScope {

    findViewById<LottieAnimationView>(R.id.loadingLottie).progress = 0.01f
    val job = async {
        withContext(Dispatchers.IO) {
            (SplashInitCoroutine(null) as suspend CoroutineScope.() -> Unit)()
        }
    }
    job.await()
    loadTime =
        RemoteConfigHelper.getLongOrDefault("splash_config_load_timeout", 8000L)
    // The config timeout is capped at 12000 ms, so a remote value of 15000 becomes 12000, while
    // smaller values pass through unchanged.
    if (loadTime > 12000L) {
        loadTime = 12000L
    }
    var adTimeout =
        RemoteConfigHelper.getLongOrDefault(
            "splash_ad_load_timeout",
            8000L
        )
    if (adTimeout > 8000L) {
        adTimeout = 8000L
    }
    presenter = SplashPresenter(this@loadSplash, loadTime, adTimeout)
    startTime = SystemClock.elapsedRealtime()
    AppUtils.logEvent("splash_page", "show")
    // Start the splash progress and the interstitial ad load
    presenter?.run {
        listener = SplashAdListener(this@loadSplash)
        if (durationMs <= 0 || isReady()) {
            complete()
        } else {
            lastTickTime = SystemClock.elapsedRealtime()
            elapsedTime = 0
            progressTime = 0
            speed = 1
            finished = false
            listener?.onComplete()
            // This scope has its own SupervisorJob and is not a child of the enclosing
            // coroutineScope, so loadSplash returns without waiting for preloading to finish.
            CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                PreloadDataCoroutine(this@run).preloadData(this)
            }
            AdManager.instance.sdk.interstitialLoader?.let { loader ->
                if (loader.hasCachedAd("stickerSplashInterstitial")) {
                    adLoaded = true
                    accelerate()
                } else {
                    loader.loadInterstitialAd(
                        context,
                        "stickerSplashInterstitial",
                        adLoadListener
                    )
                }
            }
            handler.postDelayed(tickRunnable, 10)
        }
    }
}
