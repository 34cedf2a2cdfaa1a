package app.sticker.detail.viewmodel

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ads.rewardad.RewardCallback
import app.ad.core.AdSdk
import app.ads.track.AdListener2
import app.sticker.ads.detailAdContainers
import app.billing.BillingManager
import com.`milavia`.sticker.maker.FunApplication
import wasticker.animated.sticker.R

private const val INTERSTITIAL_SLOT = "stickerDetailInterstitial"

private fun subscribed() = BillingManager.Companion.getInstance(FunApplication.getContext()).subscribed

/**
 * Shows the cached interstitial, if any, and calls [done] once it is closed or when there is none
 * to show; subscribers see no ad.
 */
private fun showInterstitial(activity: Activity, done: () -> Unit) {
    val loader = AdSdk.getInstance()?.interstitialLoader
    if (loader == null || subscribed()) {
        done()
        return
    }
    loader.show(activity, INTERSTITIAL_SLOT, object : AdListener2() {
        override fun onAdClosed(id: String) = done()
        override fun onAdFailed(id: String) = done()
    })
}

/** The interstitial shown before leaving an emoji-mix screen; readyLiveData turns true after it. */
class InterstitialAdViewModel : ViewModel() {
    val readyLiveData = MutableLiveData<Boolean>()

    fun loadInterstitial(activity: Activity) = showInterstitial(activity) { readyLiveData.value = true }
}

/** The state of the picker's daily interstitial, handed to its listener. */
class InterstitialViewModel : ViewModel()

/** Shows the picker's daily interstitial as soon as it has loaded. */
class InterstitialAdListener2(private val viewModel: InterstitialViewModel, private val activity: Activity) : AdListener2() {
    override fun onAdLoaded(id: String) {
        if (!activity.isFinishing) AdSdk.getInstance()?.interstitialLoader?.showCachedAd(activity, id)
    }
}

/** Fills a container with the native ad of the emoji-mix screens, or hides it when none loads. */
class NativeAdViewModel : ViewModel() {
    fun loadAd(container: FrameLayout) {
        val controller = AdSdk.getInstance()?.nativeAdController
        if (controller == null || subscribed()) {
            container.visibility = View.GONE
            return
        }
        controller.loadNativeAd(container.context, "stickerDetailNative", object : AdListener2() {
            override fun onAdLoaded(id: String) {
                val ad = controller.getLoadedAd(id) ?: return
                container.removeAllViews()
                controller.showNativeAd(container.context, ad, container, detailAdContainers())
                container.visibility = View.VISIBLE
            }

            override fun onAdFailed(id: String) {
                container.visibility = View.GONE
            }
        })
    }
}

/**
 * The result screen's gates: saving waits for a watched reward ad (rewardReady; a subscriber needs
 * none, a failed load only tells of the connection), adding to WhatsApp for an interstitial
 * (interstitialReady; with none to show the action goes on).
 */
class RewardAdViewModel : ViewModel() {
    val interstitialReady = MutableLiveData<Boolean>()
    val rewardReady = MutableLiveData<Boolean>()

    fun showInterstitial(activity: Activity) = showInterstitial(activity) { interstitialReady.value = true }

    fun showReward(activity: Activity) {
        if (subscribed()) {
            rewardReady.value = true
            return
        }
        val manager = AdSdk.getInstance()?.rewardAdManager ?: return
        var rewarded = false
        manager.loadRewardAd(activity, "stickerDetailReward", object : RewardCallback() {
            override fun onRewardAdLoaded(adUnitId: String) = manager.showRewardAd(activity, adUnitId)
            override fun onUserRewarded(adUnitId: String) {
                rewarded = true
            }

            override fun onRewardAdClosed(adUnitId: String) {
                if (rewarded) rewardReady.value = true
            }

            override fun onRewardAdFailed(adUnitId: String) {
                Toast.makeText(activity.applicationContext, R.string.connection_error_title, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
