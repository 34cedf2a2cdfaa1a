package app.splash2

import android.os.SystemClock
import com.`milavia`.sticker.maker.splash.activity.SplashActivity
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.SupervisorJob
import ad.manager.AdManager
import app.splash.SplashPresenter
import app.sticker.config.RemoteConfigHelper

internal suspend fun SplashActivity.SplashLoadCoroutine() = coroutineScope {

    loadingLottie.progress = 0.01f
    // Init runs on IO and is awaited before remote config is read, so the values below come after
    // initialisation.
    val job = async {
        withContext(Dispatchers.IO) {
            SplashInitCoroutine()
        }
    }
    job.await()
    val remoteConfig = RemoteConfigHelper.getInstance()
    // Config timeout defaults to 8000 ms and is capped at 12000 ms; only an upper bound is
    // applied.
    endTime =
        remoteConfig.getLongOrDefault("splash_config_load_timeout", 8000L)
    if (endTime > 12000L) {
        endTime = 12000L
    }
    var adTimeout =
        remoteConfig.getLongOrDefault(
            "splash_ad_load_timeout",
            8000L
        )
    // Ad timeout is capped at its 8000 ms default.
    if (adTimeout > 8000L) {
        adTimeout = 8000L
    }
    adLoader = SplashPresenter(this@SplashLoadCoroutine, endTime, adTimeout)
    startTime = SystemClock.elapsedRealtime()
    logEvent("splash_page", "show")
    // Start the splash progress and the interstitial ad load
    adLoader?.run {
        listener = SplashLoadListener(this@SplashLoadCoroutine)
        // A non-positive duration or an ad already ready ends the splash without ticking.
        if (durationMs <= 0 || isReady) {
            complete()
        } else {
            lastTickTime = SystemClock.elapsedRealtime()
            elapsedTime = 0
            progressTime = 0
            speed = 1
            finished = false
            listener?.onComplete()
            CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                SplashPresenter.preloadData(this@run)
            }
            AdManager.getInstance().sdk.interstitialLoader?.let { loader ->
                if (loader.hasCachedAd("stickerSplashInterstitial")) {
                    // A cached interstitial skips the network load and speeds up the progress.
                    purchaseReceived = true
                    accelerate()
                } else {
                    loader.loadInterstitialAd(
                        context,
                        "stickerSplashInterstitial",
                        purchaseCallback
                    )
                }
            }
            handler.postDelayed(tickRunnable, 10)
        }
    }
}
