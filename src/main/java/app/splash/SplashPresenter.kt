/*
 * Drives a splash progress timer on the main looper and tracks when the preload work and a splash
 * ad have finished. A runnable ticks about every 10 ms, adding real time to elapsedTime and
 * speed-scaled time to progressTime, and reports each tick to the listener. The preload and ad
 * callbacks set flags and call accelerate, which raises speed to 8 once isReady holds. When
 * progressTime reaches durationMs, complete reports readiness once, and stop cancels the ticks and
 * drops the listener.
 */
package app.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.ads.track.AdListener2
import app.billing.BillingManager
import app.sticker.repository.DelayHelper
import app.sticker.repository.StickerLocalRepository
import com.`milavia`.sticker.maker.FunApplication

class SplashPresenter(
    internal val context: Context,
    internal val durationMs: Long,
    private val minElapsedMs: Long
) {

    interface Listener {
        fun onProgress(elapsedTime: Long, progressTime: Long, maxValue: Long)
        fun onReady(dataLoaded: Boolean, adLoaded: Boolean)
        fun onComplete()
    }

    var listener: Listener? = null

    internal val handler = Handler(Looper.getMainLooper())
    internal var finished = false
    private var mineLoaded = false
    private var tagsLoaded = false
    internal var adLoaded = false
    private var purchasesLoaded = false

    internal var lastTickTime = 0L
    internal var elapsedTime = 0L
    internal var progressTime = 0L
    internal var speed = 1

    internal val tickRunnable = object : Runnable {
        override fun run() {
            if (finished) return
            val now = SystemClock.elapsedRealtime()
            // Delta is measured from the previous lastTickTime, which is then advanced to now for
            // the next tick.
            val delta = now - lastTickTime.also { lastTickTime = now }
            elapsedTime += delta
            if (isReady()) {
                speed = 8
            }
            // With speed 8, a 10 ms tick adds 80 ms of progress, so 3000 ms of remaining progress
            // passes in about 375 ms of real time.
            progressTime += delta * speed

            listener?.onProgress(elapsedTime, progressTime, durationMs)
            // The runnable reschedules itself until progress reaches durationMs, so the last tick
            // always calls complete.
            if (progressTime < durationMs) {
                handler.postDelayed(this, 10)
            } else {
                complete()
            }
        }
    }

    internal val adLoadListener = object : AdListener2() {
        override fun onFailure(result: String?) {
            // A failed ad load counts as loaded, so the splash stops waiting for the ad.
            adLoaded = true
            accelerate()
        }

        override fun onSuccess(oid: String) {
            adLoaded = true
            accelerate()
        }
    }

    internal fun accelerate() {
        if (!isReady()) return
        if (!finished) {
            speed = 8
        }
    }

    /**
     * The splash ad is no longer awaited once elapsedTime passes minElapsedMs.
     */
    internal fun isReady(): Boolean {
        return mineLoaded
                && tagsLoaded
                && (adLoaded || elapsedTime > minElapsedMs)
                && purchasesLoaded
    }

    internal fun complete() {
        if (finished) return
        // The data flag covers only the mine and tag preloads, not purchases.
        listener?.onReady(mineLoaded && tagsLoaded, adLoaded)
        stop()
    }

    suspend fun preloadPurchases(): BillingManager {
        val billingManager = BillingManager.Companion.getInstance(FunApplication.getContext())
        billingManager.queryPurchases()
        return billingManager.apply {
            purchasesLoaded = true
            accelerate()
        }
    }

    suspend fun preloadTags() {
        DelayHelper.getStickerTagConfig(8000L)
        tagsLoaded = true
        accelerate()
    }

    suspend fun preloadMine() {
        val fixedTags = listOf("online", "avatar", "diy")
        StickerLocalRepository.getLocalStickerPacks(fixedTags)
        mineLoaded = true
        accelerate()
    }

    fun stop() {
        if (finished) return
        finished = true
        // Passing null removes every pending tick, so no onProgress call follows stop.
        handler.removeCallbacksAndMessages(null)
        listener = null
    }

}
