/*
 * Runs when the rate dialog's fade-out ends and turns the dialog into its feedback phase. It hides
 * the stars, sets the thank-you title and feedback button text, and fades the root view back in
 * over 100 ms. Each Intrinsics branch throws when a view field that onCreateDialog fills is still
 * null.
 */
package app.rate.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import wasticker.animated.sticker.R;

public final class RateAnimationListener extends AnimatorListenerAdapter {
    public final RateDialog rateDialog;

    public RateAnimationListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View[] starIVs = this.rateDialog.starIVs;
        if (starIVs != null) {
            for (View view : starIVs) {
                // The hidden stars are what mark the feedback phase for the click and back
                // handlers.
                view.setVisibility(View.GONE);
            }
            TextView titleTV = this.rateDialog.titleTV;
            if (titleTV != null) {
                titleTV.setText(R.string.rate_thanks);
                TextView ctaTV = this.rateDialog.ctaTV;
                if (ctaTV != null) {
                    ctaTV.setText(R.string.feedback_cat);
                    View rootView = this.rateDialog.rootView;
                    if (rootView != null) {
                        // setListener(null) clears this listener from the view's animator, so the
                        // end of the fade-in does not run this method a second time.
                        rootView.animate().alpha(1.0f).setDuration(100).setListener(null).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ctaTV");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("titleTV");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("starIVs");
            throw null;
        }
    }
}
