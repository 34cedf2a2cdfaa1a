/*
 * Shows one sticker pack's detail screen: a header image, an optional editor tag, a four-column
 * sticker grid, and buttons to unlock, subscribe, add to WhatsApp or share. The companion
 * launchers pass the pack or resource in intent extras, and onCreate resolves the pack from them,
 * fills the views and calls refreshLockState, which runs again on each later resume. Adding a pack
 * starts a StickerPackDownloadTask whose listener moves a progress bar and, on success, saves the
 * pack and hands it to WhatsApp. The WhatsApp outcome is handled in onActivityResult under request
 * code 200, where the pack is saved and a local unlock broadcast goes out. A completed reward ad
 * ORs flag 8 into the pack's unlocked bits and then starts the same download path.
 */
package com.`milavia`.sticker.maker.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.core.AdSdk
import ads.nativead2.ValueHolder
import ads.rewardad.RewardCallback
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.request.RequestOptions
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.data.repository.StickerContentProvider
import com.`milavia`.sticker.maker.recommended.activity.RecommendedActivity
import com.`milavia`.sticker.maker.subscription.SubscriptionActivity
import ad.manager.AdManager
import app.billing.AppUtils
import app.billing.BillingManager
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.WhatsAppChecker
import app.sticker.detail.listener.BackClickListener
import app.sticker.detail.listener.InterstitialAdListener2
import app.sticker.detail.listener.NativeAdListener2
import app.sticker.detail.listener.StickerDetailClickListener
import app.sticker.detail.StickerDetailAdapter
import com.sticker.app.core.dialog.ShareImageTarget
import app.sticker.ads.StickerDetailDialog
import app.ui.base.LoadingActivity
import app.sticker.pack.StickerPackDownloadTask
import app.activities.ActivityTracker
import com.sticker.app.core.util.RoundedCornersTransformation
import wasticker.animated.sticker.R
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The activity listens to its own buttons through onClick, and its billing update callback does
 * nothing.
 */
class StickerDetailActivity : LoadingActivity(), View.OnClickListener, BillingManager.UpdateListener {
    /**
     * Stays false until the first onResume, so that resume skips refreshLockState, which onCreate
     * has just run.
     */
    private var wasResumed = false
    private var stickerType: String? = null
    /**
     * Holds the "single" identifier until onCreate finds an animated pack; showStickerDialog
     * passes it on.
     */
    private var stickerTypeIdentifier: String = AppUtils.getTypeIdentifier("single")
    private var isAnimated: Boolean = false
    private var stickerKind: String = "single"
    /**
     * Assigned on every path of onCreate, so onActivityResult can read it safely later.
     */
    private lateinit var editorName: String

    /**
     * Owns the single-sticker dialog; onActivityResult sends results to it while its dialog is
     * showing, and onDestroy clears its references.
     */
    var adHelper: StickerDetailDialog? = null

    private val rewardListener: RewardCallback = object : RewardCallback() {
        // Set only by onUserRewarded and consumed on close, so closing the ad without earning the
        // reward unlocks nothing.
        private var rewarded = false

        override fun onRewardAdFailed(oid: String) {
            Toast.makeText(applicationContext, R.string.connection_error_title, Toast.LENGTH_SHORT).show()
        }

        override fun onRewardAdLoaded(unitId: String) {
            // Shows the ad as soon as it has loaded, so one tap on rlUnlock both loads and shows
            // it.
            AdManager.instance.sdk.rewardAdManager?.showRewardAd(this@StickerDetailActivity, unitId)
        }

        override fun onUserRewarded(oid: String) {
            rewarded = true
        }

        override fun onRewardAdClosed(oid: String) {
            if (rewarded) {
                // Passes flag 8 to unlockPack and then clears the flag, so a later close without a
                // reward cannot unlock the pack again.
                unlockPack(8)
                rewarded = false
            }
            // Preloads the next reward ad after every close, rewarded or not, with no listener
            // attached.
            AdManager.instance.sdk.rewardAdManager?.loadRewardAd(this@StickerDetailActivity, "stickerDetailReward", null)
        }
    }

    private val downloadListener: StickerPackDownloadTask.DownloadListener = object : StickerPackDownloadTask.DownloadListener {
        // The split by source matches refreshLockState, which shows llDownloadBtn for downloads
        // and collections and rlAdd for every other source.
        override fun onDownloadProgress(stickerPack: StickerPack, progress: Int) {
            if (progress > 0 && progress < 10 || progress > 90 && progress < 100) {
                stickerPack.name
            }
            // Progress is pushed only while the bar is below max, so a full bar keeps its value.
            // An Int progress of 45 becomes 45.0f. Downloads and collections show their own bar.
            val barId = if ("source_downloads" == source || "source_collections" == source) R.id.downloadProgressBar else R.id.roundCornerProgressBar
            if (findViewById<RoundCornerProgressBar>(barId).progress < findViewById<RoundCornerProgressBar>(barId).max) {
                findViewById<RoundCornerProgressBar>(barId).setProgress(progress * 1.0f)
            }
        }

        // On success the pack is saved under "online" before WhatsApp is asked to add it; on
        // failure a download_failed event is logged and listeners get a broadcast with
        // addedToWhatsApp false.
        override fun onDownloadComplete(stickerPack: StickerPack, downloaded: Boolean) {
            stickerPack.name
            if (downloaded) {
                StickerLocalRepository.addPack("online", stickerPack)
                addToWhatsApp(this@StickerDetailActivity, stickerPack.identifier, stickerPack.name)
            } else {
                AppUtils.logPackEvent(stickerPack, getLayoutName(), stickerPack.isWhitelistedToWhatsApp, "download_failed", stickerPos, true)
                sendUnlockBroadcast(stickerPack, false)
            }
        }
    }

    /**
     * Needs either the regular or the business WhatsApp app to report support; any exception
     * thrown by the checks or the add shows the same update prompt, so nothing propagates to the
     * caller.
     */
    private fun addToWhatsApp(activity: Activity, packID: String?, packName: String?) {
        try {
            if (WhatsAppChecker.isWhatsAppSupported(activity.packageManager) || WhatsAppChecker.isWhatsAppBusinessSupported(
                    activity.packageManager
                )
            ) {
                AppUtils.addPackToWhatsApp(activity, packID, packName)
            } else {
                Toast.makeText(activity, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * While the sticker dialog is open, every result belongs to it, and the early return keeps the
     * pack logic below from running on it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val detailDialog = adHelper?.detailDialog
        if (detailDialog != null && detailDialog.isShowing) {
            adHelper?.handleActivityResult(resultCode, data)
            return
        }

        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED && data != null) {
            data.getStringExtra("validation_error")//验证错误
        }
        // On success the pack is marked as added and whitelisted, its editor name is restored from
        // editorName, and it is saved before listeners get the broadcast with true.
        if(requestCode == 200 && (stickerPack != null)) {
            if (resultCode == Activity.RESULT_OK) {
                stickerPack!!.addedToWhatsApp = true
                stickerPack?.isWhitelistedToWhatsApp = true
                stickerPack?.setEditor(editorName)
                StickerLocalRepository.addPack("online", stickerPack!!)
                sendUnlockBroadcast(stickerPack!!, true)
                AppUtils.launchCount++
                val resource = stickerResource
                // Only resources that carry a tag lead on to RecommendedActivity, which opens for
                // that tag.
                if (resource != null && resource.tag != null) {
                    val tag = resource.tag
                    val activities = ActivityTracker.activities
                    if (activities != null) {
                        // Finishes and untracks the first RecommendedActivity it finds, so the new
                        // one does not stack on an old one; the loop breaks right after the
                        // removal, so it never continues over the changed collection.
                        for (i in activities) {
                            if (i is RecommendedActivity) {
                                i.finish()
                                activities.remove(i)
                                break
                            }
                        }
                    }
                    val intent = Intent(this, RecommendedActivity::class.java)
                    intent.putExtra("tag", tag)
                    startActivity(intent)
                }

            } else {
                sendUnlockBroadcast(stickerPack!!, false)
            }
            val success = resultCode == Activity.RESULT_OK
            // OK gives "ok"; otherwise the validation_error extra when data exists, else
            // "canceled" for RESULT_CANCELED, else null. For example, a cancel with no data gives
            // "canceled", while a cancel whose data lacks the extra gives null, which the next
            // line logs as "unknown".
            val errorDesc = if (success) "ok" else if (data != null) data.getStringExtra("validation_error") else if (resultCode == Activity.RESULT_CANCELED) "canceled" else null
            AppUtils.logPackEvent(stickerPack, getLayoutName(), success, if (TextUtils.isEmpty(errorDesc)) "unknown" else errorDesc!!, stickerPos, true)
        }
    }

    /**
     * For sources other than downloads and collections, an interstitial load is started with a
     * listener tied to this activity before the default back handling runs.
     */
    override fun onBackPressed() {
        if ("source_downloads" != source && "source_collections" != source) {
            val adSdk = AdSdk.getInstance()
            if (adSdk != null) {
                val interstitialLoader = adSdk.interstitialLoader
                interstitialLoader?.loadInterstitialAd(this@StickerDetailActivity, "stickerDetailInterstitial", InterstitialAdListener2(this@StickerDetailActivity))
            }
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // Opens the subscription screen with request code 0, which onActivityResult leaves out
            // of its pack handling; only the open dialog would still receive that result.
            R.id.rlSubscription -> {
                AppUtils.logEvent("detail_unlock_click", "")
                val pageName = getLayoutName()
                val intent = Intent(this@StickerDetailActivity, SubscriptionActivity::class.java)
                intent.putExtra("source_page", pageName)
                intent.putExtra("target_page", null as String?)
                intent.putExtra("origin_extra", null as Bundle?)
                intent.putExtra("anim_after_success", true)
                startActivityForResult(intent, 0)
            }
            R.id.rlUnlock -> {
                val lockType = stickerPack?.lockType
                // Only lock types 5 and 2 start the reward flow; a tap with any other value does
                // nothing. refreshLockState and showStickerDialog test the same two values.
                if (lockType != null && 5 == lockType || lockType != null && 2 == lockType) {
                    AdManager.instance.sdk.rewardAdManager?.loadRewardAd(this@StickerDetailActivity, "stickerDetailReward", rewardListener)
                    AppUtils.logEvent("${getLayoutName()}_watch_video_click", "show")
                }
            }
            // rlAdd and downloadRlAdd run the same steps, and refreshLockState decides which of
            // the two is visible. A download starts only if WhatsApp is installed and a pack is
            // present.
            R.id.rlAdd -> {
                logAddClick()
                if (WhatsAppChecker.isWhatsAppInstalled(packageManager)) {
                    stickerPack?.apply {
                        AppUtils.logPackEvent(this, getLayoutName(), this.isWhitelistedToWhatsApp, "detail", stickerPos, true)
                        StickerPackDownloadTask.executor.let {
                            stickerPack?.let {
                                StickerPackDownloadTask(
                                    this@StickerDetailActivity, it, downloadListener
                                ).executeOnExecutor(StickerPackDownloadTask.executor)
                            }
                        }


                    }
                } else {
                    AppUtils.showWhatsAppMissing(supportFragmentManager, this@StickerDetailActivity)
                }
            }
            R.id.downloadRlAdd -> {
                logAddClick()
                if (WhatsAppChecker.isWhatsAppInstalled(packageManager)) {
                    stickerPack?.apply {
                        AppUtils.logPackEvent(this, getLayoutName(), this.isWhitelistedToWhatsApp, "detail", stickerPos, true)
                        StickerPackDownloadTask.executor.let {
                            stickerPack?.let {
                                StickerPackDownloadTask(
                                    this@StickerDetailActivity, it, downloadListener
                                ).executeOnExecutor(StickerPackDownloadTask.executor)
                            }
                        }


                    }
                } else {
                    AppUtils.showWhatsAppMissing(supportFragmentManager, this@StickerDetailActivity)
                }
            }
            // The uri list and the counter are created once per click and shared by every target.
            // The share click is logged even when the pack has no filtered stickers.
            R.id.rlShareStickers -> {
                val stickerList = stickerPack?.filteredStickers
                val myVideoLink = getString(
                    R.string.option_share,
                    "https://play.google.com/store/apps/details?id=wasticker.animated.sticker&referrer=utm_source%3Dutm_source=download_share"
                )
                stickerList?.let {
                    val imageUriList = ArrayList<Uri>()
                    val count = AtomicInteger(0)
                    for (i in it.indices) {
                        // Each target collects its image and shares once all are loaded
                        Glide.with(this).asBitmap().load(it[i].imageUrl).centerCrop()
                            .into(
                                ShareImageTarget(
                                    256,
                                    256,
                                    imageUriList,
                                    count,
                                    9,
                                    it,
                                    this@StickerDetailActivity,
                                    myVideoLink
                                )
                            )
                    }

                }
                val pageName = getLayoutName()
                AppUtils.logEvent(pageName, "share_click")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_detail)

        // Created before the extras are read, so the dialog helper exists even when the intent
        // carries nothing.
        adHelper = StickerDetailDialog(this)
        val intent = intent
        if (intent != null) {
            val resource = intent.getSerializableExtra("sticker_resource")
            if (resource != null) {
                stickerResource = resource as StickerResource
            }

            stickerType = intent.getStringExtra("type")
            val pack = intent.getSerializableExtra("sticker_pack")
            if (pack != null) {
                stickerPack = pack as StickerPack
            }

            // Both companion launchers always put sticker_pos; a launch without it makes this
            // non-null cast fail.
            stickerPos = intent.getSerializableExtra("sticker_pos") as Int
            source = intent.getStringExtra("source")
        }
        findViewById<FrameLayout>(R.id.icBack)?.setOnClickListener(BackClickListener(this@StickerDetailActivity))
        // A launch through openFromResource carries no sticker_pack, so the pack comes from the
        // resource.
        if (stickerPack == null) {
            stickerPack = stickerResource?.stickerPack
        }
        if (stickerPack?.getEditor().isNullOrEmpty()) {
            stickerPack?.setEditor(stickerResource?.editor)
        }
        findViewById<TextView>(R.id.tvStickerName).text = stickerPack?.name
        if (stickerPack != null) {
            // The animated flag picks both the kind string and the type identifier that
            // showStickerDialog passes on.
            this.isAnimated = stickerPack!!.animatedStickerPack
            if (stickerPack!!.animatedStickerPack) {
                this.stickerKind = "animate"
                this.stickerTypeIdentifier = AppUtils.getTypeIdentifier("animate")
            } else {
                this.stickerKind = "single"
                this.stickerTypeIdentifier = AppUtils.getTypeIdentifier("single")
            }
        }
        val tagsLayoutInflater = LayoutInflater.from(this)
        // The resource wins whenever it exists, even with a null editor: a resource with a null
        // editor gives "" without checking the pack's editor.
        this.editorName = if (stickerResource != null) {
            val editor = stickerResource!!.editor
            editor ?: ""
        } else if (stickerPack != null) {
            val editor = stickerPack!!.getEditor()
            editor ?: ""
        } else {
            ""
        }
        // The tag chip is added only for a non-empty editor name, so without one the tagsLayout
        // gets nothing from this code.
        if (editorName.isNotEmpty()) {
            val tagsView = tagsLayoutInflater.inflate(R.layout.item_sticker_tag_details, findViewById<View>(R.id.tagsLayout) as ViewGroup, false)
            val tagsTextView = tagsView.findViewById<TextView>(R.id.titleTV)
            tagsTextView.textSize = 14f
            tagsTextView.maxLines = 1
            tagsTextView.setTextColor(ContextCompat.getColor(this, R.color.color_FFAEAEAE))
            tagsTextView.text = editorName
            tagsTextView.typeface = Typeface.SANS_SERIF

            val params = tagsTextView.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
                params.topMargin = 0
                params.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_2)
            }

            findViewById<LinearLayout>(R.id.tagsLayout).addView(tagsView)
        }

        // Takes the first sticker as the header image, which assumes a non-empty sticker list
        // whenever stickers is set.
        val sticker = stickerPack?.stickers?.get(0)
        val stickerSize: Float = AppUtils.dpToPx(10f)
        // Collections show a fixed drawable and hide the animation badge; other sources show the
        // first sticker.
        if ("source_collections" == source) {
            Glide.with(this).load(R.drawable.rate_slogan).apply(requestOptions)
                .into(findViewById<View>(R.id.ivSticker) as ImageView)
            findViewById<View>(R.id.ivAnimate).visibility = View.GONE
        } else if (sticker != null) {
            // Rounds the corners by 10dp converted to pixels. The same transformation is wrapped
            // for WebpDrawable, so animated WebP frames get rounded corners too.
            val drawable = RoundedCornersTransformation(this, stickerSize.toInt(), 0)
            (if (!TextUtils.isEmpty(sticker.imageUrl)) {
                Glide.with(this).load(sticker.imageUrl).transform(drawable)
            } else {
                // With no remote URL, the image is read from the content provider using the pack
                // identifier and the sticker's file name.
                val imageUrl = StickerContentProvider.buildStickerUri(stickerPack?.identifier, sticker.imageFileName)

                Glide.with(this).load(imageUrl).transform(drawable)
            }).optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(drawable))
                .apply(requestOptions)
                .into(findViewById<View>(R.id.ivSticker) as ImageView)
        }
        findViewById<TextView>(R.id.tvSubscription).text = getString(R.string.subscription_dialog_cta)
        findViewById<RelativeLayout>(R.id.rlSubscription).setOnClickListener(this)
        findViewById<NestedScrollView>(R.id.scrollView)?.isNestedScrollingEnabled = false
        findViewById<RelativeLayout>(R.id.rlUnlock).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlAdd).setOnClickListener(this)
        // Runs before the grid is set up, so the buttons reflect the lock state on first draw.
        refreshLockState(stickerPack)

        // Four-column grid that never scrolls on its own
        val layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }

        }
        findViewById<RecyclerView>(R.id.rvSticker).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.rvSticker).setAdapter(stickerAdapter)
        // The adapter gets the pack and its filtered stickers, the same list the share action
        // uses.
        stickerAdapter.stickerPack = stickerPack
        stickerAdapter.setStickers(stickerPack?.filteredStickers)
        stickerAdapter.itemClickListener = StickerDetailClickListener(this@StickerDetailActivity)

        // Both the interstitial and the native ad start loading as the screen opens; each step is
        // skipped when the SDK instance or its loader is null.
        val adSdk = AdSdk.getInstance()
        if (adSdk != null) {
            val interstitialLoader = adSdk.interstitialLoader
            interstitialLoader?.loadInterstitialAd(this@StickerDetailActivity, "stickerDetailInterstitial", InterstitialAdListener2(this))
        }
        if (adSdk != null) {
            val nativeAdController = adSdk.nativeAdController
            nativeAdController?.loadNativeAd(this, "stickerDetailNative", NativeAdListener2(this))
        }
        AppUtils.logEvent(getLayoutName(), "show")
    }

    /**
     * Releases the native ad holder and clears the helper's activity, its native ad and its
     * pending state, so the helper keeps no reference to this destroyed activity.
     */
    override fun onDestroy() {
        val nativeAdLoader = this.adLoader
        nativeAdLoader?.release()

        val helper = this.adHelper
        if (helper != null) {
            helper.activity = null
            if (helper.nativeAd != null) {
                helper.nativeAd!!.release()
            }
            helper.currentPack = null
            helper.pendingSticker = null
        }
        BillingManager.Companion.getInstance(applicationContext).removeUpdateListener(this)
        super.onDestroy()
    }

    override fun onPurchasesUpdated(list: List<Purchase>) {}

    /**
     * Refreshes the unlock, add and share buttons for the given pack.
     *
     * @param stickerPack StickerPack
     */
    private fun refreshLockState(stickerPack: StickerPack?) {
        // Reads the lock fields first, then lets a saved pack with the same non-empty key
        // overwrite unlockedType on both the resource and the pack.
        if (stickerPack == null) {
            return
        }

        val lockType = stickerPack.lockType // Unlock type
        val unlockedType = stickerPack.unlockedType

        val key = stickerPack.key
        // An empty key never matches, so packConfigMatch is empty; otherwise every saved pack with
        // an equal key matches, and the first one is used.
        val packConfigMatch = if (TextUtils.isEmpty(key)) emptyList() else
            StickerLocalRepository.stickerPacks.filter {
                key == it.key
            }
        if (packConfigMatch.isNotEmpty()) {
            stickerResource?.unlockedType = packConfigMatch[0].unlockedType
            stickerPack.unlockedType = packConfigMatch[0].unlockedType
        }

        // The test uses the unlockedType read before the overwrite and needs no saved match. For
        // example, lockType 5, unlockedType 0, no saved copy and no subscription shows the reward
        // text and returns, which leaves rlUnlock and rlSubscription visible.
        if (// A locked pack that is neither unlocked nor covered by a subscription keeps the unlock button
            (5 == lockType || 2 == lockType) && unlockedType == 0 && packConfigMatch.isEmpty() && !BillingManager.Companion.getInstance(
                applicationContext
            ).subscribed
        ) {
            findViewById<TextView>(R.id.tvUnlock).text = getString(R.string.reward_to_unlock)
            findViewById<TextView>(R.id.tvUnlock)
                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_vip_video), null, null, null)
            return
        }
        // Downloads and collections get the separate download button and bar; all other sources
        // keep rlAdd.
        if("source_downloads" == source || "source_collections" == source) {

            findViewById<LinearLayout>(R.id.llDownloadBtn).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlAdd).visibility = View.GONE
            // The bar is reset to 0 unless it is already full, so a completed bar keeps its value.
            if (findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).progress < findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).max) {
                findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).setProgress(0f)
            }
            // A pack not yet added gets an active white button with a bar; an added pack gets a
            // gray button with no click listener.
            if (!WhatsAppChecker.isPackAdded(this, stickerPack.identifier)){
                // Posting waits until the text view has been laid out, so its measured width can
                // size the progress bar.
                findViewById<TextView>(R.id.downloadTvAdd).post {
                    val layoutParams = findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).layoutParams
                    layoutParams.width = findViewById<TextView>(R.id.downloadTvAdd).width
                    findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).layoutParams = layoutParams
                }
                findViewById<RelativeLayout>(R.id.downloadRlAdd).setOnClickListener(this)
                findViewById<RelativeLayout>(R.id.downloadRlAdd).background = null
                findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.downloadTvAdd).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.downloadTvAdd).setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.ic_whatsapp), null, null, null)
            }else{
                findViewById<RelativeLayout>(R.id.downloadRlAdd).setOnClickListener(null)
                findViewById<RelativeLayout>(R.id.downloadRlAdd).background = getDrawable(R.drawable.bg_btn_detail_add_sticker)
                findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).visibility = View.GONE
                findViewById<TextView>(R.id.downloadTvAdd).setTextColor(ContextCompat.getColor(this, R.color.add_sticker_disable))
                findViewById<TextView>(R.id.downloadTvAdd).setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.ic_whatsapp_gray), null, null, null)

            }
            findViewById<RelativeLayout>(R.id.rlShareStickers).setOnClickListener(this)
        }else{
            if (findViewById<RoundCornerProgressBar>(R.id.roundCornerProgressBar).progress < findViewById<RoundCornerProgressBar>(R.id.roundCornerProgressBar).max) {
                findViewById<RoundCornerProgressBar>(R.id.roundCornerProgressBar).setProgress(0f)
            }
            findViewById<LinearLayout>(R.id.llDownloadBtn).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAdd).visibility = View.VISIBLE
        }

        // Every path that reaches this point hides both lock buttons, because the pack counts as
        // unlocked.
        findViewById<RelativeLayout>(R.id.rlUnlock).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlSubscription).visibility = View.GONE
    }

    /**
     * @param unlockedType unlock flag to add to the pack's unlocked bits
     */
    private fun unlockPack(unlockedType: Int) {
        // Does nothing without a pack; otherwise it saves the pack, starts the download when
        // WhatsApp is installed and broadcasts the unlock.
        stickerPack?.let {
            val pack = it

            val oldUnlockedType = pack.unlockedType
            // Changes the bits only if the flag is not fully set. For example, old 0 with flag 8
            // gives 8, and setAvoidCache gets false because 8 is not 16; old 8 with flag 8 leaves
            // everything as it was.
            if ((oldUnlockedType and unlockedType) != unlockedType) {
                // Unlock types are bit flags, so the new flag is OR-ed into the existing ones
                pack.unlockedType = pack.unlockedType or unlockedType
                pack.setAvoidCache(pack.lockType != 0 && pack.unlockedType == 16)
            }

            // The pack is saved even when the flag was already set, so the stored copy always
            // matches this pack.
            StickerLocalRepository.addPack("online", pack)

            if (!WhatsAppChecker.isWhatsAppInstalled(packageManager)) {
                AppUtils.showWhatsAppMissing(supportFragmentManager, this@StickerDetailActivity)
            } else {
                //Download sticker event log
                AppUtils.logPackEvent(pack, getLayoutName(), pack.isWhitelistedToWhatsApp, "detail", stickerPos, true)
                StickerPackDownloadTask(
                    this@StickerDetailActivity, pack, downloadListener
                ).executeOnExecutor(StickerPackDownloadTask.executor)
            }
            // Sends the same broadcast as sendUnlockBroadcast with false, because at this point
            // the pack has not been added to WhatsApp.
            val broadcastIntent = Intent("com.milavia.sticker.maker.STICKERPACK_UNLOCKED")
            broadcastIntent.putExtra("added_to_whatsapp_success", false)//Add to whatsapp success
            broadcastIntent.putExtra("sticker_pack", pack)
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button takes the same path as the back button, including the
        // interstitial load.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Shares through the dialog helper only for request code 1 when the first permission was
        // granted; permissions is checked for emptiness before grantResults[0] is read.
        if (permissions.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
            adHelper?.shareSticker(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh the unlock state when coming back to this screen
        if (wasResumed) {
            refreshLockState(stickerPack)
        }
        wasResumed = true
    }

    /**
     * Only "source_list", which openFromResource sets, maps to "DetailPage"; any other source,
     * null included, maps to "download_sticker". The value names the page in events and in the
     * dialog bundle.
     */
    private fun getLayoutName(): String {
        return if ("source_list" == source) "DetailPage" else "download_sticker"
    }



    /**
     * Listeners of the unlock action get the pack and whether it reached WhatsApp; the download
     * and result handlers both send it.
     */
    private fun sendUnlockBroadcast(pack: StickerPack, addedToWhatsApp: Boolean) {
        val broadcastIntent = Intent("com.milavia.sticker.maker.STICKERPACK_UNLOCKED")
        broadcastIntent.putExtra("sticker_pack", pack)
        broadcastIntent.putExtra("added_to_whatsapp_success", addedToWhatsApp)
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
    }

    /**
     * Shared by the header image loads, with the same drawable shown while loading and on error.
     */
    val requestOptions: RequestOptions =
        RequestOptions().placeholder(R.drawable.placeholder_color)
            .error(R.drawable.placeholder_color)

    @JvmField var adLoader: ValueHolder<*>? = null

    /**
     * Logs add_click every time, with pack details when there is a pack; a second event follows
     * only for the known stickerType values.
     */
    fun logAddClick() {
        var bundle = AppUtils.createBundle(null)
        stickerPack?.let { bundle = AppUtils.fillBundle(bundle, it.name, stickerPack!!.key, stickerPos, false, it.lockType) }
        AppUtils.logEvent(getLayoutName(), "add_click", bundle)

        val eventName: String
        // For example, "Halloween" or "Festival" gives "fes", while a null type returns after the
        // first event. open never sets a type, so only launches through openFromResource can log
        // the second event.
        if ("For you" == stickerType) {
            eventName = "For_you".lowercase()
        } else if ("Trending" == stickerType) {
            eventName = "Trending".lowercase()
        } else if ("Halloween" == stickerType || "Festival" == stickerType) {
            eventName = "fes".lowercase()
        } else {
            return
        }

        AppUtils.logEvent(eventName, "click_add_to_wa")

    }


    /**
     * Filled from the extras or from the resource in onCreate; every use afterward must allow for
     * null.
     */
    private var stickerPack: StickerPack? = null

    /**
     * Wraps findViewById and returns null when no view has that id.
     */
    @Suppress("FunctionName")
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Opens the single-sticker dialog; a locked pack's lock travels with it unless the user subscribes. */
    fun showStickerDialog(sticker: Sticker) {
        val pack = stickerPack
        val bundle = Bundle()
        // For example, lockType 5 with unlockedType 0 sends lock_type 5; after a reward sets
        // unlockedType to 8, it sends 0.
        val locked = pack != null && (pack.lockType == 2 || pack.lockType == 5) && pack.unlockedType == 0
        bundle.putInt("lock_type", if (locked) pack!!.lockType else 0)
        bundle.putString("sticker_type", stickerKind)
        bundle.putBoolean("isAnimated", isAnimated)
        bundle.putString("identifier", stickerTypeIdentifier)
        bundle.putString("source", getLayoutName())
        adHelper?.show(sticker, bundle)
    }
    /**
     * Present only for launches through openFromResource; it supplies the fallback pack, the
     * editor and the tag for recommendations.
     */
    private var stickerResource: StickerResource? = null
    /**
     * Chooses the layout variant, the progress bar, the back-press ad and the page name; open sets
     * it from its caller, and openFromResource fixes it to "source_list".
     */
    private var source: String? = null
    private var stickerAdapter = StickerDetailAdapter()
    /**
     * Position passed by the launcher and repeated in every pack event.
     */
    private var stickerPos = 0

    companion object {

        /**
         * Passes the source given by the caller and no type; a null context is ignored.
         */
        fun open(context: Context?, stickerPack: StickerPack, stickerPos: Int, source: String) {
            if (context == null) return
            val intent = Intent(context, StickerDetailActivity::class.java)
            intent.putExtra("sticker_pack", stickerPack)
            intent.putExtra("sticker_pos", stickerPos)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }

        /**
         * Always uses "source_list", so these launches log "DetailPage" and keep rlAdd; the type
         * extra is added only when it is not null.
         */
        fun openFromResource(
            context: Context?,
            stickerResource: StickerResource,
            stickerPos: Int,
            type: String?
        ) {
            if (context == null) return
            val intent = Intent(context, StickerDetailActivity::class.java)
            intent.putExtra("sticker_resource", stickerResource)
            intent.putExtra("sticker_pos", stickerPos)
            intent.putExtra("source", "source_list")
            if (type != null) {
                intent.putExtra("type", type)
            }
            context.startActivity(intent)
        }
    }
}
