/*
 * Shows and plays, or stops and hides, one Lottie animation; hide cancels the animation so it does
 * not run while hidden.
 */
package app.splash

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/** The loading animation of a list. */
class LoadingView(private val animation: LottieAnimationView) {
    fun show() {
        animation.visibility = View.VISIBLE
        animation.playAnimation()
    }

    fun hide() {
        animation.cancelAnimation()
        animation.visibility = View.GONE
    }
}
