/*
 * Copies each animated value into ScanningRoundView's offset and calls postInvalidate so the view
 * redraws. The animator must produce Float values, or the cast throws.
 */
package app.widget;

import android.animation.ValueAnimator;

import com.milavia.sticker.maker.widget.ScanningRoundView;

public class ScanningUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScanningRoundView roundView;

    public ScanningUpdateListener(ScanningRoundView roundView) {
        this.roundView = roundView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        roundView.offset = ((Float) animation.getAnimatedValue());
        roundView.postInvalidate();
    }
}
