/*
 * Runs at each repeat of the flash animation: while the button is flashing it rebuilds srcInMode
 * for the next cycle, choosing CLEAR when pressed, and once flashing is off it cancels the
 * animation, so stopping waits for a repeat boundary.
 */
package ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.milavia.sticker.maker.common.view.FlashButton;

public class FlashRepeatListener extends AnimatorListenerAdapter {
    public final FlashButton button;

    public FlashRepeatListener(FlashButton button) {
        this.button = button;
    }

    @Override public void onAnimationRepeat(Animator animation) {
        if (button.flashing) {
            button.srcInMode =
                new PorterDuffXfermode(button.pressed ?
                    PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_IN);
        } else {
            animation.cancel();
        }
    }
}
