/*
 * Shows the result of mixing two emoji passed in the launching intent, and gives three image
 * buttons a press animation that shrinks each one on touch-down and grows it back on release
 * before running its action. onCreate inflates the binding, starts native ad loading and
 * subscribes observers to the view models' LiveData. onTouch, shrink and grow share released,
 * savedWidth, savedHeight and sizeAnimator, and a new press starts only while no size animation is
 * running. reveal keeps its animator so onDestroy can detach and cancel both animators.
 * onActivityResult logs the outcome of request 200 and hands the pack back to the view model on
 * every non-OK path.
 */
package com.`milavia`.sticker.maker.emojimix

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy

import app.sticker.maker.core.databinding.ActivityEmojiMixResultBinding
import app.animation.ActivityFactoryProvider
import app.animation.ActivityStoreProvider
import app.animation.AnimationStartListener
import app.animation.ResultUrlObserver
import app.animation.RevealImageListener
import app.sticker.detail.viewmodel.EmojiMixViewModel
import app.sticker.detail.viewmodel.EmojiMixViewModelFactory
import app.sticker.detail.viewmodel.InterstitialAdViewModel
import app.sticker.detail.viewmodel.NativeAdViewModel
import app.sticker.detail.viewmodel.RewardAdViewModel
import app.ui.base.LoadingActivity
import app.billing.AppUtils

import wasticker.animated.sticker.R

class EmojiMixResultActivity : LoadingActivity(), View.OnClickListener, View.OnTouchListener {

    private lateinit var binding: ActivityEmojiMixResultBinding

    /**
     * Both extras are read on the first access of emojiMixViewModel, which happens in onCreate or
     * onActivityResult. requireNotNull throws IllegalArgumentException if either extra is missing.
     */
    private val emojiMixViewModel: EmojiMixViewModel by viewModels {
        val firstEmoji = intent.getStringExtra("first_mix_emoji")
        val secondEmoji = intent.getStringExtra("second_mix_emoji")
        EmojiMixViewModelFactory(
            requireNotNull(firstEmoji),
            requireNotNull(secondEmoji)
        )
    }

    private val interstitialViewModel: InterstitialAdViewModel by viewModels()

    private val rewardViewModel: RewardAdViewModel by viewModels()

    private var imageSize = 0

    /**
     * Set only by the companion reveal and released in onDestroy.
     */
    private var revealAnimator: ValueAnimator? = null

    /**
     * Holds the latest shrink or grow animator. Its isRunning value is the gate that stops a
     * second press from starting mid-animation.
     */
    private var sizeAnimator: ValueAnimator? = null

    /**
     * The pressed view's full size, captured at touch-down. Both animations scale from it, so grow
     * ends exactly at the original size. The three buttons share these fields.
     */
    private var savedWidth = 0
    private var savedHeight = 0

    /**
     * Set false on touch-down and true on touch-up. The shrink end callback reads it to decide
     * whether the finger already lifted.
     */
    private var released = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentEmojiMixViewModel = emojiMixViewModel
        // Only request code 200 is handled; any other code gets just the super call.
        when (requestCode) {
            200 -> {
                val isOk = Activity.RESULT_OK == resultCode
                var errorMsg: String? = null
                if (isOk) {
                    errorMsg = "ok"
                } else {
                    if (data != null) {
                        errorMsg = data.getStringExtra("validation_error")
                        currentEmojiMixViewModel.handlePack(currentEmojiMixViewModel.pack)
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        currentEmojiMixViewModel.handlePack(currentEmojiMixViewModel.pack)
                        errorMsg = "canceled"
                    }
                    // Fills in "unknown" when validation_error was null or empty, or when the
                    // result was neither OK nor canceled and came with no data.
                    if (TextUtils.isEmpty(errorMsg)) {
                        currentEmojiMixViewModel.handlePack(currentEmojiMixViewModel.pack)
                        errorMsg = "unknown"
                    }
                }
                AppUtils.logPackEvent(null, "mix_result", isOk, errorMsg, -1, true)
            }
        }
    }

    /**
     * Reached through binding.clickHandler. Only the restart view is handled here; the other
     * buttons act from onTouch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_mix_restart -> {
                interstitialViewModel.loadInterstitial(this)
                AppUtils.logEvent("UM", "restart_click")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmojiMixResultBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Calling .value resolves the view model right away from this activity's store and
        // factory, so the ad load starts during onCreate.
        val nativeAdViewModel = ViewModelLazy(
            NativeAdViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        nativeAdViewModel.loadAd(binding.adContainer)

        binding.clickHandler = this

        imageSize = resources.getDimensionPixelSize(R.dimen.emoji_mix_img_size)

        // Touch listeners are used instead of clicks so onTouch can see both down and up and
        // animate between them.
        binding.ivMixSave.setOnTouchListener(this)
        binding.ivMixAddWa.setOnTouchListener(this)
        binding.ivMixShare.setOnTouchListener(this)

        emojiMixViewModel.url.observe(this, ResultUrlObserver(this))
        // Each EmojiMixResultObserver gets an integer tag from 0 to 4, one for each LiveData it
        // observes.
        emojiMixViewModel.loading.observe(this, EmojiMixResultObserver(0, this))
        emojiMixViewModel.processing.observe(this, EmojiMixResultObserver(1, this))

        interstitialViewModel.readyLiveData.observe(
            this,
            EmojiMixResultObserver(2, this)
        )
        rewardViewModel.interstitialReady.observe(
            this,
            EmojiMixResultObserver(3, this)
        )
        rewardViewModel.rewardReady.observe(this, EmojiMixResultObserver(4, this))

        AppUtils.logEvent("UM", "mix_show")
    }

    /**
     * Listeners are removed before cancel because cancel also delivers onAnimationEnd. Otherwise
     * the end callbacks, which start grow or call showReward and shareMix, would run during
     * destruction.
     */
    override fun onDestroy() {
        AppUtils.logEvent("UM", "show")
        revealAnimator?.removeAllListeners()
        revealAnimator?.removeAllUpdateListeners()
        if (revealAnimator?.isRunning == true) {
            revealAnimator?.cancel()
        }

        sizeAnimator?.removeAllListeners()
        sizeAnimator?.removeAllUpdateListeners()
        if (sizeAnimator?.isRunning == true) {
            sizeAnimator?.cancel()
        }
        super.onDestroy()
    }

    /**
     * Scales the view from 85% up to 100% of width and height over 200 ms. For a width of 200 the
     * width goes from 170 to 200, matching where shrink stops. Then it calls end.
     */
    private fun grow(view: ImageView, width: Int, height: Int, end: (Animator) -> Unit) {
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 200
        anim.addUpdateListener {
            // Assumes the view's parent is a ConstraintLayout; any other parent makes this cast
            // throw ClassCastException.
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.width = ((it.animatedFraction * 0.15f + 0.85f) * width).toInt()
            params.height = ((it.animatedFraction * 0.15f + 0.85f) * height).toInt()
            view.requestLayout()
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            // Also reached after cancel, since Animator.cancel delivers onAnimationEnd too.
            override fun onAnimationEnd(animator: Animator) {
                end(animator)
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }

        })
        anim.start()
        // Stored after start, so the isRunning checks in onTouch see this animator as running.
        sizeAnimator = anim
    }

    /**
     * The mirror of grow: scales from 100% down to 85% over 200 ms. A height of 100 ends at 85.
     */
    private fun shrink(view: ImageView, width: Int, height: Int, end: (Animator) -> Unit) {
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 200
        anim.addUpdateListener {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.width = ((1f - it.animatedFraction * 0.15f) * width).toInt()
            params.height = ((1f - it.animatedFraction * 0.15f) * height).toInt()
            view.requestLayout()
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                end(animator)
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }

        })
        anim.start()
        sizeAnimator = anim
    }

    /**
     * super is not called, so pressing back only triggers the interstitial load and does not
     * finish the activity here by itself.
     */
    override fun onBackPressed() {
        interstitialViewModel.loadInterstitial(this)
    }

    /**
     * A quick tap lifts during the 200 ms shrink. The up handler then only sets released, because
     * the shrink is still running, and the shrink end callback starts grow. A long press lifts
     * after the shrink ended with released still false. The end callback does nothing, and the up
     * handler starts grow itself. Either way the action runs once, after grow ends.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (view?.id) {
            R.id.iv_mix_save -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // A down that arrives while any size animation runs is ignored, so savedWidth
                    // and savedHeight keep the size of the press in progress.
                    if (sizeAnimator?.isRunning != true) {
                        released = false
                        savedWidth = binding.ivMixSave.width
                        savedHeight = binding.ivMixSave.height
                        shrink(binding.ivMixSave, savedWidth, savedHeight) {
                            if (released) {
                                grow(binding.ivMixSave, savedWidth, savedHeight) {
                                    rewardViewModel.showReward(this)
                                    AppUtils.logEvent("UM", "local_click")
                                }
                            }
                        }
                    }
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    released = true
                    if (sizeAnimator?.isRunning != true) {
                        grow(binding.ivMixSave, savedWidth, savedHeight) {
                            rewardViewModel.showReward(this)
                            AppUtils.logEvent("UM", "local_click")
                        }
                    }
                }
            }
            // Same press flow as the save button, ending in showInterstitial.
            R.id.iv_mix_add_wa -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (sizeAnimator?.isRunning != true) {
                        released = false
                        savedWidth = binding.ivMixAddWa.width
                        savedHeight = binding.ivMixAddWa.height
                        shrink(binding.ivMixAddWa, savedWidth, savedHeight) {
                            if (released) {
                                grow(binding.ivMixAddWa, savedWidth, savedHeight) {
                                    rewardViewModel.showInterstitial(this)
                                    AppUtils.logEvent("UM", "WA_click")
                                }
                            }
                        }
                    }
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    released = true
                    if (sizeAnimator?.isRunning != true) {
                        grow(binding.ivMixAddWa, savedWidth, savedHeight) {
                            rewardViewModel.showInterstitial(this)
                            AppUtils.logEvent("UM", "WA_click")
                        }
                    }
                }
            }
            // Same press flow, ending in shareMix on the view model.
            R.id.iv_mix_share -> {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (sizeAnimator?.isRunning != true) {
                        released = false
                        savedWidth = binding.ivMixShare.width
                        savedHeight = binding.ivMixShare.height
                        shrink(binding.ivMixShare, savedWidth, savedHeight) {
                            if (released) {
                                grow(binding.ivMixShare, savedWidth, savedHeight) {
                                    emojiMixViewModel.shareMix(this)
                                    AppUtils.logEvent("UM", "share_click")
                                }
                            }
                        }
                    }
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    released = true
                    if (sizeAnimator?.isRunning != true) {
                        grow(binding.ivMixShare, savedWidth, savedHeight) {
                            emojiMixViewModel.shareMix(this)
                            AppUtils.logEvent("UM", "share_click")
                        }
                    }
                }
            }
        }
        // Consumes every touch event, so these views' own click handling never runs.
        return true
    }

    companion object {

        /**
         * Animates [view] in after a 200 ms delay; the animator is kept so onDestroy can release it.
         */
        @JvmStatic
        fun reveal(activity: EmojiMixResultActivity, view: ImageView, end: (Animator) -> Unit) {
            val anim = ValueAnimator.ofFloat(0f, 1f)
            anim.duration = 200
            // The same end callback goes to both the update listener and the start listener.
            anim.addUpdateListener(RevealImageListener(activity, view, end))
            anim.addListener(AnimationStartListener(end))
            anim.startDelay = 200
            anim.start()
            activity.revealAnimator = anim
        }
    }
}
