package app.sticker.ads

import android.widget.FrameLayout
import app.ad.core.AdSdk
import app.ads.track.AdListener2
import ads.nativead2.AdContainer
import wasticker.animated.sticker.R

/** Shows the loaded native ad in the single-sticker dialog and keeps it there for release. */
class AdSlotListener(private val dialog: StickerDetailDialog, private val frame: FrameLayout) : AdListener2() {
    override fun onAdLoaded(id: String) {
        val controller = AdSdk.getInstance().nativeAdController ?: return
        val ad = controller.getLoadedAd(id) ?: return
        dialog.nativeAd = ad
        controller.showNativeAd(frame.context, ad, frame, detailAdContainers())
    }
}

/** The detail screens' native ad layouts, one per network, with the same child ids. */
fun detailAdContainers(): List<AdContainer> =
    listOf("admob" to R.layout.sticker_detail_native_ad_admob, "fb" to R.layout.sticker_detail_native_ad_fb).map { (network, layout) ->
        AdContainer.Builder(layout).apply {
            networkName = network
            mediaViewId = R.id.media_view
            callToActionViewId = R.id.ad_button
            iconImageViewId = R.id.ad_icon
            titleTextViewId = R.id.ad_title
            bodyTextViewId = R.id.ad_desc
        }.build()
    }
