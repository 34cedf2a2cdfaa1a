package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.bumptech.glide.Glide
import com.`milavia`.sticker.maker.emojimix.EmojiMixResultActivity
import wasticker.animated.sticker.R

/** The activity's ViewModelStore, for a ViewModelLazy. */
class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}

/** The activity's default ViewModel factory, for a ViewModelLazy. */
class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}

/** Runs the given callback when the animation ends. */
class AnimationStartListener(private val end: (Animator) -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = end(animation)
}

/** Fades and scales the view in with the animation, showing it at the first frame. */
class RevealImageListener(
    private val activity: EmojiMixResultActivity,
    private val view: ImageView,
    private val end: (Animator) -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (activity.isFinishing) return
        val fraction = animation.animatedFraction
        view.visibility = View.VISIBLE
        view.alpha = fraction
        view.scaleX = 0.5f + 0.5f * fraction
        view.scaleY = 0.5f + 0.5f * fraction
    }
}

/** Shows the mixed image once its address is known, revealed with an animation. */
class ResultUrlObserver(private val activity: EmojiMixResultActivity) : Observer<String> {
    override fun onChanged(value: String) {
        val image = activity.findViewById<ImageView>(R.id.iv_mix_mixed)
        Glide.with(activity).load(value).into(image)
        EmojiMixResultActivity.reveal(activity, image) {}
    }
}
