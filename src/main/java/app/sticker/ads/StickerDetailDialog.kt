/*
 * Shows a dialog with one sticker's preview and buttons to add it to a WhatsApp sticker pack,
 * share it or close. The add path merges the sticker into the first stored pack of the current
 * type, or into a new pack, then saves and installs it. handleActivityResult later reads the
 * install result and, on failure, calls cleanUpPack, which deletes the pack or restores its
 * earlier stickers. show must run first, because it loads the bundle settings and snapshots the
 * old stickers that these later calls rely on. Locked stickers get a hint dialog instead, and that
 * hint closes the detail dialog.
 */
package app.sticker.ads

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.request.RequestOptions
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.repository.StickerContentProvider
import com.`milavia`.sticker.maker.detail.StickerDetailActivity

import ads.nativead2.ValueHolder
import ad.manager.AdManager
import app.billing.BillingManager
import app.sticker.billing.getStickerFile
import app.sticker.billing.getTypeIdentifier
import app.sticker.billing.logAction
import app.sticker.billing.logDetailResult
import app.sticker.billing.openStore
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.WhatsAppChecker
import app.sticker.detail.listener.ScrollDownRunnable
import app.sticker.pack.StickerPackInstaller
import app.sticker.widget.AppDialog

import com.bumptech.glide.load.resource.bitmap.FitCenter

import wasticker.animated.sticker.R

/**
 * Holds dialog, pack and share state across show, its click listeners, handleActivityResult and
 * shareSticker, so one instance should serve a single detail dialog at a time.
 */
class StickerDetailDialog(activity: AppCompatActivity) {
    var activity: AppCompatActivity? = null
    var detailDialog: AppDialog? = null
    /**
     * The pack being added or shown. handleActivityResult reads it and then clears it, and
     * isStickerInPack and show overwrite it with the first stored pack of the type.
     */
    var currentPack: StickerPack? = null
    // The stored pack's stickers before the add, for cleanUpPack; null when the add made the pack.
    var previousStickers: List<Sticker>? = null
    /**
     * Set by the share button and read by shareSticker; handleActivityResult resets it to null, so
     * shareSticker must run before that.
     */
    var pendingSticker: Sticker? = null
    var nativeAd: ValueHolder<*>? = null

    var hintDialog: AppDialog? = null

    // 2 = premium lock, 5 = reward unlock
    var lockType: Int = 0

    /**
     * Shared by both preview loads so that loading and failed images show the same placeholder.
     */
    val requestOptions: RequestOptions
    var stickerType = "single"
    var animated = false
    /**
     * Used in show to locate the tray icon file and to build the content URI of a sticker that has
     * no URL.
     */
    var identifier: String = getTypeIdentifier(stickerType)
    /**
     * When false, a canceled add leaves the saved pack as it is.
     */
    var cancelDelete = true
    /**
     * Label passed to every logAction and logDetailResult call, so events can be told apart by
     * where the dialog was opened.
     */
    var source = "one_sticker_detail"

    init {
        this.requestOptions = RequestOptions()
                .placeholder(R.drawable.placeholder_color)
                .error(R.drawable.placeholder_color)
        this.activity = activity
    }

    /**
     * Undoes a failed or canceled add. With canceled true and cancelDelete false it returns before
     * touching the pack or the progress bar. Otherwise it counts real stickers, deletes a pack
     * that the add created, or restores and saves the pack's earlier list. Callers passing a null
     * progress bar, as handleActivityResult does, get no toast.
     */
    fun cleanUpPack(pack: StickerPack?, progressBar: RoundCornerProgressBar?, canceled: Boolean = false) {
        if (canceled && !cancelDelete) {
            return
        }

        val stickers = pack?.stickers
        if (pack != null && !stickers.isNullOrEmpty()) {
            // Entries with no file name or named "1.webp" or "2.webp" are not counted. For
            // example, a list of the tapped sticker, "1.webp" and "2.webp" gives a count of 1.
            var count = 0
            for (sticker in stickers) {
                if (!TextUtils.isEmpty(sticker.imageFileName)
                        && "1.webp" != sticker.imageFileName
                        && "2.webp" != sticker.imageFileName) {
                    count++
                }
            }
            // A count of 1 or less with no snapshot means the add created this pack and it held
            // nothing else, so the whole pack is removed by identifier.
            if (count <= 1 && previousStickers == null) {
                StickerLocalRepository.deletePack(pack.identifier)
            } else {
                // The stickers the pack held before the add come back, with any the add dropped,
                // before the pack is refilled and saved again.
                stickers.clear()
                stickers.addAll(previousStickers.orEmpty())
                StickerPack.autoSupplement(stickers, animated)
                StickerLocalRepository.addPack(stickerType, pack)
                StickerLocalRepository.saveContents()
            }
        }
        // Runs even when the pack is null, so the bar is always reset unless the cancel check
        // returned early.
        progressBar?.progress = 0f
        if (progressBar != null) {
            Toast.makeText(FunApplication.getContext(), R.string.added_to_whatsapp_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Acts only while the detail dialog is showing. It then clears currentPack and pendingSticker
     * in all cases, even when the dialog is gone.
     */
    fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (detailDialog?.isShowing == true) {
            val success = resultCode == Activity.RESULT_OK
            var result = ""
            when {
                // Success closes the dialog and keeps the saved pack as it is.
                success -> {
                    result = "ok"
                    detailDialog?.dismiss()
                    detailDialog = null
                }
                // A non-OK code that carries data is a failure. The validation_error extra becomes
                // the logged reason, and the pack is rolled back with canceled false, so
                // cancelDelete has no effect here.
                data != null -> {
                    result = data.getStringExtra("validation_error") ?: ""
                    detailDialog?.dismiss()
                    detailDialog = null
                    cleanUpPack(currentPack, null)
                }
                // A cancel with no data keeps the dialog open. It rolls the pack back only if
                // cancelDelete allows it.
                resultCode == Activity.RESULT_CANCELED -> {
                    result = "canceled"
                    cleanUpPack(currentPack, null, true)
                }
            }
            // Any other result code without data is logged as "unknown", closes the dialog and
            // rolls the pack back.
            if (TextUtils.isEmpty(result)) {
                result = "unknown"
                detailDialog?.dismiss()
                detailDialog = null
                cleanUpPack(currentPack, null)
            }
            logDetailResult(null, source, success, result, -1, true)
        }
        currentPack = null
        pendingSticker = null
    }

    /**
     * Does nothing while a detail dialog is already up. Each call reloads every setting from the
     * bundle, so values from a previous sticker do not carry over.
     */
    fun show(sticker: Sticker, bundle: Bundle) {
        if (detailDialog?.isShowing == true) {
            return
        }

        // Subscribers always get 0, so neither the premium branch nor the reward branch can block
        // their add.
        lockType = if (BillingManager.Companion.getInstance(FunApplication.getContext()).subscribed) 0 else bundle.getInt("lock_type", 0)
        stickerType = bundle.getString("sticker_type", "single")
        animated = bundle.getBoolean("isAnimated", false)
        identifier = bundle.getString("identifier", getTypeIdentifier("single"))
        cancelDelete = bundle.getBoolean("cancel_del", true)
        source = bundle.getString("source", "one_sticker_detail")

        activity?.let { activity ->
            val builder = AppDialog.Builder(activity)
            builder.setCancelable(true)
            builder.setLayout(R.layout.dialog_sticker_detail_share)
            builder.setTheme(R.style.Dialog)
            builder.setHeight(AppDialog.height(activity))
            builder.setWidth(AppDialog.width(activity))
            builder.setOnClick(R.id.rlAddSticker, View.OnClickListener {
                when {
                    // Both lock types open the hint, and showHint also dismisses this detail
                    // dialog.
                    2 == lockType -> {
                        showHint(this.activity?.getString(R.string.requires_payment_to_get))
                    }
                    5 == lockType -> {
                        showHint(this.activity?.getString(R.string.reward_to_unlock_hint))
                    }
                    else -> {
                        // Without WhatsApp installed, the store page opens and no pack is changed.
                        this.activity?.let { a ->
                            if (!WhatsAppChecker.isWhatsAppInstalled(a.packageManager)) {
                                openStore(a.supportFragmentManager, a)
                            } else {
                                val progressBar = detailDialog?.findView(R.id.progressBar) as RoundCornerProgressBar
                                val trayIcon = getStickerFile(if (animated) "animate_tray_icon.png" else "single_tray_icon.png", identifier)
                                // The tapped sticker goes first; cleanUpPack puts back
                                // previousStickers after a failed add.
                                val imageFileNames = arrayListOf(sticker)
                                var localPack: StickerPack? = null
                                val localPacks = StickerLocalRepository.findPacksByType(stickerType)
                                // The copy is taken before removeAt and before p.stickers is
                                // replaced, so cleanUpPack can restore the full list, including a
                                // dropped last sticker. It is null when no pack of this type
                                // exists.
                                previousStickers = localPacks.firstOrNull()?.stickers?.let { ArrayList(it) }
                                if (localPacks.isNotEmpty()) {
                                    val p = localPacks[0]
                                    localPack = p
                                    val stickers = p.stickers
                                    if (stickers != null) {
                                        if (stickers.isNotEmpty()) {
                                            // keep the pack within 30 stickers
                                            if (stickers.size >= 30) {
                                                // Only one sticker is dropped. With 30 stored, 29
                                                // stay, and the tapped sticker brings the total back
                                                // to at most 30 before filtering.
                                                stickers.removeAt(stickers.size - 1)
                                            }
                                            // Skips the "1.webp" and "2.webp" entries and any copy
                                            // of the tapped sticker, matched by URL or file name,
                                            // so it appears only once, at the front.
                                            for (s in stickers) {
                                                if ("1.webp" != s.imageFileName
                                                        && "2.webp" != s.imageFileName
                                                        && s.imageUrl != sticker.imageUrl
                                                        && s.imageFileName != sticker.imageFileName) {
                                                    imageFileNames.add(s)
                                                }
                                            }
                                        }
                                    }
                                    p.setInitUpgrade(true)
                                    p.setCollection(true)
                                    p.stickers = imageFileNames
                                    // The version string is parsed and incremented, for example
                                    // "3" becomes "4".
                                    p.imageDataVersion = (p.imageDataVersion.toInt() + 1).toString()
                                }
                                // Runs for both the existing pack and a new one, before the list
                                // is attached to the new pack.
                                StickerPack.autoSupplement(imageFileNames, animated)
                                val pack = if (localPack != null) localPack else {
                                    StickerPack(null, a.getString(R.string.my_collection), "Example Studio", trayIcon.name, trayIcon.absolutePath, "", "", "", "", "1", false).apply {
                                        setAnimatedStickerPack(animated)
                                        setStickers(imageFileNames)
                                        setAddedToWhatsApp(true)
                                        setCollection(true)
                                        setInitUpgrade(true)
                                    }
                                }
                                pack.setCollection(true)
                                pack.setInitUpgrade(true)
                                currentPack = pack
                                // The pack is stored before install starts, so a failed result can
                                // find it through currentPack and roll it back.
                                StickerLocalRepository.addPack(stickerType, pack)
                                StickerLocalRepository.saveContents()
                                // With no tray icon file yet, the bundled tray drawable is loaded
                                // at 96 by 96 and handed to StickerSaveTarget with the pack,
                                // progress bar and sticker. Otherwise install starts right away
                                // and reports through ProgressListener.
                                if (trayIcon.exists()) {
                                    StickerPackInstaller.install(a, pack, ProgressListener(this, pack, progressBar), stickerType)
                                } else {
                                    val request = Glide.with(a).asBitmap().load(if (animated) R.drawable.ic_whatsapp_animated_tray else R.drawable.ic_whatsapp_tray)
                                    request.into(StickerSaveTarget(trayIcon, pack, progressBar, 96, 96, this, sticker))
                                }
                            }
                        }
                    }
                }
                // Logged on every add tap, including taps that only show a lock hint or open the
                // store.
                logAction(source, "whatsapp")
            })
            builder.setOnClick(R.id.ivShare, View.OnClickListener {
                // Saved so shareSticker can share the same sticker again after the dialog has been
                // dismissed.
                pendingSticker = sticker
                val shareText = activity.getString(R.string.option_share, "https://play.google.com/store/apps/details?id=wasticker.animated.sticker&referrer=utm_source%3Dutm_source=detail_dialog_share")
                StickerShare.share(activity, sticker, shareText)
                logAction(source, "otherclick")
                detailDialog?.dismiss();detailDialog = null
            })
            builder.setOnClick(R.id.ivClose, View.OnClickListener {
                detailDialog?.dismiss();detailDialog = null
                logAction(source, "otherclick")
            })
            detailDialog = builder.build()
            detailDialog?.show()
            val preview = detailDialog?.findView(R.id.ivPreview)
            val adFrame = detailDialog?.findView(R.id.flAd)
            // The ad frame is shown before the load, and AdSlotListener receives the loaded ad for
            // that frame.
            if (adFrame is FrameLayout) {
                adFrame.visibility = View.VISIBLE
                AdManager.instance.sdk.nativeAdController?.loadNativeAd(adFrame.context, "stickerDetailNative", AdSlotListener(this, adFrame))
            }
            val btnAdd: RelativeLayout = detailDialog?.findView(R.id.rlAddSticker) as RelativeLayout
            val tvAdd: TextView = detailDialog?.findView(R.id.tvAddSticker) as TextView
            val progressBar: RoundCornerProgressBar = detailDialog?.findView(R.id.progressBar) as RoundCornerProgressBar
            val packs = StickerLocalRepository.findPacksByType(stickerType)
            if (packs.isNotEmpty()) {
                val pack = packs[0]
                currentPack = pack
                // When the first pack of this type is already added and already holds this
                // sticker, the add button is greyed out and its click listener is cleared, so the
                // add path above cannot run.
                if (pack != null && WhatsAppChecker.isPackAdded(activity, pack.identifier)) {
                    val stickers = pack.stickers
                    if (stickers != null && stickers.contains(sticker)) {
                        progressBar.visibility = View.GONE
                        btnAdd.setOnClickListener(null)
                        btnAdd.background = activity.getDrawable(R.drawable.bg_btn_detail_add_sticker)
                        tvAdd.setTextColor(ContextCompat.getColor(activity, R.color.add_sticker_disable))
                        val dr = activity.getDrawable(R.drawable.ic_whatsapp_gray)
                        tvAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(dr, null, null, null)
                    }
                }
            }
            val transformation = FitCenter()
            if (preview is ImageView) {
                // A sticker with a URL loads remotely, and one without a URL loads from the
                // content provider by pack identifier and file name. FitCenter applies to static
                // images and, through WebpDrawableTransformation, to animated WebP frames.
                if (!TextUtils.isEmpty(sticker.imageUrl)) {
                    Glide.with(activity).load(sticker.imageUrl)
                            .transform(transformation)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                            .apply(requestOptions)
                            .into(preview)
                } else {
                    val stickerUri = StickerContentProvider.buildStickerUri(identifier, sticker.imageFileName)
                    Glide.with(activity).asDrawable()
                            .load(stickerUri)
                            .transform(transformation)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                            .apply(requestOptions)
                            .into(preview)
                }
            }
            // The back key is consumed, so the detail dialog closes only through its close, share
            // or add paths.
            detailDialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                var consumed = false
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> consumed = true
                }
                consumed
            })

            logAction(source, "show")
        }
    }

    /**
     * Returns early if a hint is already up. Its events are logged as premium_confirm when
     * lockType is 2 and as unlock_confirm when it is 5, and nothing is logged for other values.
     */
    fun showHint(hint: String?) {
        if (hintDialog?.isShowing == true) {
            return
        }

        activity?.let { activity ->
            val builder = AppDialog.Builder(activity)
            builder.setCancelable(true)
            builder.setLayout(R.layout.dialog_sticker_detail_hint)
            builder.setTheme(R.style.Dialog)
            builder.setHeight(AppDialog.height(activity))
            builder.setWidth(AppDialog.width(activity))
            builder.setOnClick(R.id.btnOk, View.OnClickListener {
                hintDialog?.dismiss();hintDialog = null
                if (2 == lockType) {
                    logAction("premium_confirm", "ok")
                } else if (5 == lockType) {
                    logAction("unlock_confirm", "ok")
                }

                // Only inside StickerDetailActivity, the scroll view gets ScrollDownRunnable
                // posted to run on its message queue.
                if (activity is StickerDetailActivity) {
                    val scrollView: NestedScrollView? = activity.findViewById(R.id.scrollView)
                    scrollView?.post(ScrollDownRunnable(activity))
                }
            })
            hintDialog = builder.build()
            hintDialog?.show()
            val tvHint = hintDialog?.findView(R.id.tvHint)
            if (tvHint is TextView) {
                tvHint.text = hint
            }
            // Unlike the detail dialog, back closes the hint and is logged as a close.
            hintDialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                var consumed = false
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        consumed = true
                        if (2 == lockType) {
                            logAction("premium_confirm", "close")
                        } else if (5 == lockType) {
                            logAction("unlock_confirm", "close")
                        }
                        hintDialog?.dismiss();hintDialog = null
                    }
                }
                consumed
            })

            if (2 == lockType) {
                logAction("premium_confirm", "show")
            } else if (5 == lockType) {
                logAction("unlock_confirm", "show")
            }

            // The detail dialog is closed after the hint is shown. handleActivityResult then finds
            // no showing dialog and only clears the pending state.
            detailDialog?.dismiss();detailDialog = null
        }
    }

    /**
     * Besides answering, it sets currentPack to the first stored pack of the given type, or leaves
     * it unchanged when none exists. Membership uses the list's contains on Sticker.
     */
    fun isStickerInPack(stickerType: String, sticker: Sticker): Boolean {
        val packs = StickerLocalRepository.findPacksByType(stickerType)
        return if (packs.isNotEmpty()) {
            this.currentPack = packs[0]
            this.currentPack != null && currentPack?.stickers?.contains(sticker) == true
        } else {
            false
        }
    }

    /**
     * Shares pendingSticker, which is null if the share button was never pressed or
     * handleActivityResult has run since.
     */
    fun shareSticker(activity: AppCompatActivity) {
        val shareText = activity.getString(R.string.option_share, "https://play.google.com/store/apps/details?id=wasticker.animated.sticker&referrer=utm_source%3Dutm_source=detail_dialog_share")
        StickerShare.share(activity, this.pendingSticker, shareText)
    }
}
