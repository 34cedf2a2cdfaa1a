/*
 * One class serves two observers, chosen by kind, and each turns a RecommendedActivity view on or
 * off from a Boolean.
 */
package app.recommended.listener;

import androidx.lifecycle.Observer;

import com.milavia.sticker.maker.recommended.activity.RecommendedActivity;

import wasticker.animated.sticker.R;

/** Kind 0 shows or hides the empty hint of RecommendedActivity, kind 1 its loading animation. */
public final class RecommendedObserver<T> implements Observer<T> {
    public final int kind;
    public final RecommendedActivity activity;

    public RecommendedObserver(int kind, RecommendedActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(T value) {
        // A null value counts as false, so the view is hidden.
        boolean on = Boolean.TRUE.equals(value);
        if (kind == 0) {
            if (on) {
                activity.hintHolder.show(R.drawable.no_wifi, R.string.connection_error_title_or_refresh, R.string.connection_error_detail_or_refresh);
            } else {
                activity.hintHolder.hide();
            }
        } else if (on) {
            activity.loadingController.show();
        } else {
            activity.loadingController.hide();
        }
    }
}
