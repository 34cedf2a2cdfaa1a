/*
 * Advances the flash offset and redraws only during the first 30% of each animation cycle; the
 * remaining 70% leaves the offset where it stopped.
 */
package ui.widget;

import android.animation.ValueAnimator;

import com.milavia.sticker.maker.common.view.FlashButton;

public class FlashUpdateListener implements
    ValueAnimator.AnimatorUpdateListener {
    public final FlashButton button;

    public FlashUpdateListener(FlashButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedFraction() < 0.3f) {
            // From fraction 0 to 0.3 the offset runs from minus a tenth of the bitmap width to
            // that plus 0.9 flashWidth.
            button.flashOffset = -button.flashBitmap.getWidth() * .1f +
                animation.getAnimatedFraction() * button.flashWidth * 3;
            button.invalidate();
        }
    }
}
