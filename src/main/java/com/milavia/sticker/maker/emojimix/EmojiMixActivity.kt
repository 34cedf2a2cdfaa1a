/*
 * Runs the emoji mix screen: two vertical lists that snap one item at a time, a press-and-release
 * button that reshuffles the pair, and native and interstitial ads for users who are not
 * subscribed. onCreate wires the lists, the view model's LiveData and the ads, and all later
 * screen changes come from those observers. The button's touch handling shares endWidth,
 * endHeight, released and expandAnimator with animateSize: a press shrinks the button, a release
 * grows it back, and randomize runs only after the grow ends. The back button does not close the
 * screen directly; finish is called when readyLiveData emits true.
 */
package com.`milavia`.sticker.maker.emojimix

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.ad.core.AdSdk
import app.sticker.pack.PreferenceHelper
import app.ui.base.LoadingActivity
import app.sticker.main.core.databinding.ActivityEmojiMixBinding
import app.animation.EmojiMixObserver
import app.animation.EmojiMixScrollFlagListener
import app.animation.EmojiMixScrollListener
import app.animation.MixPreviewAdapter
import app.sticker.detail.viewmodel.EmojiMixViewModel2
import app.sticker.detail.viewmodel.InterstitialAdListener2
import app.sticker.detail.viewmodel.InterstitialAdViewModel
import app.sticker.detail.viewmodel.InterstitialViewModel
import app.sticker.detail.viewmodel.NativeAdViewModel
import app.billing.AppUtils
import app.billing.BillingManager
import com.`milavia`.sticker.maker.FunApplication
import wasticker.animated.sticker.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EmojiMixActivity : LoadingActivity(), View.OnClickListener, View.OnTouchListener {

    /**
     * Kept as a public field; it is not read or written anywhere in this class.
     */
    var pendingPair: Pair<String, String>? = null
    lateinit var binding: ActivityEmojiMixBinding
    private val mixViewModel: EmojiMixViewModel2 by viewModels()
    private val interstitialAdViewModel: InterstitialAdViewModel by viewModels()
    /**
     * Full size of the end button, captured on each press and used as the 100% target when it
     * grows back.
     */
    var endWidth = 0
    var endHeight = 0
    /**
     * Set on ACTION_UP and read by the shrink's end callback, so a release during the shrink still
     * leads to a grow.
     */
    var released = false
    var collapseAnimator: ValueAnimator? = null
    var expandAnimator: ValueAnimator? = null

    /**
     * super is not called, so back only logs and starts the interstitial flow; the readyLiveData
     * observer in onCreate then closes the screen.
     */
    override fun onBackPressed() {
        AppUtils.logEvent("UM", "back")
        interstitialAdViewModel.loadInterstitial(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmojiMixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val rvViewModel = viewModels<InterstitialViewModel>().value
        if (!BillingManager.Companion.getInstance(FunApplication.appContext).subscribed) {
            val enterDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()).toString()
            // Yields true on the first open of a calendar day and saves that day, and false on
            // later opens that day. The empty default never matches a formatted date, so the very
            // first open counts as new.
            val notEntered = kotlin.run {
                if (enterDate == PreferenceHelper.getString("emoji_mix_enter_date", "")) {
                    return@run false
                }
                PreferenceHelper.putString("emoji_mix_enter_date", enterDate)
                return@run true
            }
            // The interstitial is only requested once the screen was already opened today
            if (!notEntered) {
                AdSdk.getInstance().interstitialLoader?.also { loader ->
                    if (loader.hasCachedAd("stickerDetailInterstitial")){
                        loader.loadInterstitialAd(this, "stickerDetailInterstitial", InterstitialAdListener2(rvViewModel, this))
                    }else{
                        loader.loadInterstitialAd(this, "stickerDetailInterstitial", null)
                    }
                }
            }
        }
        val viewModel = viewModels<NativeAdViewModel>().value
        // Runs for subscribers too, unlike the interstitial above.
        viewModel.loadAd(binding.adContainer)
        binding.rvMixLeft.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvMixLeft.adapter = MixPreviewAdapter()
        // Each list gets its own snap helper, so a fling stops on exactly one item.
        PagerSnapHelper().attachToRecyclerView(binding.rvMixLeft)
        binding.rvMixLeft.setOnTouchListener(this)
        binding.rvMixLeft.addOnScrollListener(EmojiMixScrollListener(this))

        binding.rvMixRight.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvMixRight.adapter = MixPreviewAdapter()
        PagerSnapHelper().attachToRecyclerView(binding.rvMixRight)
        binding.rvMixRight.setOnTouchListener(this)
        binding.rvMixRight.addOnScrollListener(EmojiMixScrollFlagListener(this))

        binding.ivMixEnd.setOnTouchListener(this)
        binding.clickHandler = this
        // The flag is passed to the binding's selected state.
        mixViewModel.showMask.observe(this, Observer { isLoading ->
            binding.setSelected(isLoading)
        })
        // Initial positions jump at once, while the scroll positions below animate.
        mixViewModel.leftInitialPosition.observe(this, Observer { binding.rvMixLeft.scrollToPosition(it) })
        mixViewModel.rightInitialPosition.observe(this, Observer { binding.rvMixRight.scrollToPosition(it) })
        mixViewModel.leftScrollPosition.observe(this, Observer { binding.rvMixLeft.smoothScrollToPosition(it) })
        mixViewModel.rightScrollPosition.observe(this, Observer { binding.rvMixRight.smoothScrollToPosition(it) })
        mixViewModel.emojiPair.observe(this, EmojiMixObserver(this))
        interstitialAdViewModel.readyLiveData.observe(this, Observer {
            if (it) {
                finish()
            }
        })
        AppUtils.logEvent("UM", "show")
    }

    override fun onDestroy() {
        AppUtils.logEvent("home_UM", "show")
        // Listeners are removed before cancel because cancelling an animator also fires
        // onAnimationEnd, which would otherwise run randomize or start a new animation after the
        // screen is destroyed.
        collapseAnimator?.removeAllListeners()
        collapseAnimator?.removeAllUpdateListeners()
        collapseAnimator?.takeIf { it.isRunning }?.cancel()
        expandAnimator?.removeAllListeners()
        expandAnimator?.removeAllUpdateListeners()
        expandAnimator?.takeIf { it.isRunning }?.cancel()
        super.onDestroy()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (v?.id) {
            R.id.rv_mix_left,
            R.id.rv_mix_right -> {
                // Only ACTION_DOWN is left to the lists' own touch handling; every other event
                // reaching this listener falls through to return true, which stops the view's own
                // onTouchEvent from seeing it.
                if (event?.action == MotionEvent.ACTION_DOWN) return false
            }
            R.id.iv_mix_end -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // expandAnimator holds the latest shrink or grow, so a press during either one
                    // is ignored.
                    if (expandAnimator?.isRunning == true) return true
                    released = false
                    // The size is read here so it is the full size: a new press only gets this far
                    // when no animation is running. With width 200 the shrink ends at 170.
                    endWidth = binding.ivMixEnd.width
                    endHeight = binding.ivMixEnd.height
                    // Press animation; if the finger was lifted meanwhile, play the release animation afterwards
                    animateSize(binding.ivMixEnd, endWidth, endHeight, true, object : (Animator) -> Unit {
                        override fun invoke(it: Animator) {
                            if (released) {
                                animateSize(binding.ivMixEnd, endWidth, endHeight) {
                                    mixViewModel.randomize()
                                    AppUtils.logEvent("UM", "random_click")
                                }
                            }
                        }
                    })
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    released = true
                    // If the shrink is still running, its end callback sees released and starts
                    // the grow, so starting one here would grow twice and randomize twice.
                    if (expandAnimator?.isRunning == true) return true
                    animateSize(binding.ivMixEnd, endWidth, endHeight) {
                        mixViewModel.randomize()
                        AppUtils.logEvent("UM", "random_click")
                    }
                }
            }
        }
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Routes the back icon through the same ad-gated exit as the system back button.
            R.id.iv_mix_back -> onBackPressed()
        }
    }

    // Grows the view from 85% to 100% of the given size, or shrinks it from 100% to 85%
    fun animateSize(view: ImageView, width: Int, height: Int, shrink: Boolean = false, onAnimationEnd: (Animator) -> Unit) {
        // Each call replaces the stored animator, so onDestroy can only stop the latest one. A
        // press shrinks the view, a release grows it back.
        expandAnimator = (if (shrink) ValueAnimator.ofFloat(1f, 0f) else ValueAnimator.ofFloat(0f, 1f)).apply {
            // Duration in milliseconds.
            duration = 200
            addUpdateListener {
                (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Width 200 goes from 170 at the start to 200 at the end of a grow, the other way for a shrink; toInt truncates.
                    this.width = (width * (0.85f + 0.15f * (it.animatedValue as Float))).toInt()
                    this.height = (height * (0.85f + 0.15f * (it.animatedValue as Float))).toInt()
                }
                // requestLayout is needed because only the layout params change; the view is not
                // resized on its own.
                view.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Also reached when the animator is cancelled, since cancel ends the
                    // animation.
                    onAnimationEnd.invoke(animator)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            start()
        }
    }

}
