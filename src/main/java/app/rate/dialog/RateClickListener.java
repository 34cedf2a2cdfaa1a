/*
 * Routes every click in the rate dialog: the close icon, the call-to-action button and the five
 * stars. Clicks are ignored once the dialog's state is saved, since dismissing then would throw.
 * The button works in two phases, told apart by whether the first star is visible. In the rating
 * phase it either opens the store page or fades into the feedback phase. In the feedback phase it
 * opens an email draft and closes the dialog.
 */
package app.rate.dialog;

import android.content.Context;
import android.view.View;

import app.billing.AppUtils;
import app.sticker.pack.PreferenceHelper;

import kotlin.jvm.internal.Intrinsics;

import wasticker.animated.sticker.R;

public final class RateClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public RateClickListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isStateSaved()) {
            switch (view.getId()) {
                case R.id.close_iv:
                    this.dialog.dismiss();
                    // Logs after dismissing; reportBackClose reads the star visibility, so it
                    // still records which phase was showing.
                    RateDialog.reportBackClose(this.dialog);
                    return;
                case R.id.cta_tv:
                    RateDialog rateDialog = this.dialog;
                    View[] stars = rateDialog.starIVs;
                    if (stars != null) {
                        // An empty star array makes the button do nothing.
                        if (stars.length != 0) {
                            View firstStar = stars[0];
                            Context context = firstStar.getContext();
                            if (firstStar.getVisibility() == View.VISIBLE) {
                                int rating = rateDialog.rating;
                                View[] allStars = rateDialog.starIVs;
                                if (allStars != null) {
                                    // Logged before the preferences below change, so the
                                    // is_jump_gp value reflects the state before this click.
                                    rateDialog.reportRateClick(true);
                                    // The store page opens only for a full rating, with rating
                                    // equal to the star count of 5, when neither rated_five_star
                                    // nor a rated_version_code of at least 682 is stored. For
                                    // example, 4 stars, or 5 stars after 682 was stored, both take
                                    // the fade-out path to feedback.
                                    if (rating != allStars.length || PreferenceHelper.getBoolean("rated_five_star", false) || 682 <= PreferenceHelper.getInt("rated_version_code", 0)) {
                                        View rootView = rateDialog.rootView;
                                        if (rootView != null) {
                                            rootView.animate().alpha(0.0f).setDuration(100).setListener(new RateAnimationListener(rateDialog)).start();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("rootView");
                                            throw null;
                                        }
                                    } else {
                                        rateDialog.dismiss();
                                        AppUtils.openUrl(context, "https://play.google.com/store/apps/details?id=wasticker.animated.sticker&referrer=utm_source%3Drate_us");
                                        PreferenceHelper.putBoolean("rated_five_star", true);
                                    }
                                    // Stored on both branches, so after any rating-phase click
                                    // shouldShowRate returns false, and later full ratings also
                                    // fade to feedback.
                                    PreferenceHelper.putInt("rated_version_code", 682);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("starIVs");
                                throw null;
                            }
                            // Feedback phase: the stars are already hidden, so the button closes
                            // the dialog, opens an email draft with the feedback address and
                            // subject, and logs a feedback click.
                            rateDialog.dismiss();
                            AppUtils.sendEmail(context, context.getString(R.string.feedback_email), context.getString(R.string.feedback_subject));
                            rateDialog.reportRateClick(false);
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("starIVs");
                    throw null;
                case R.id.star_iv1:
                    // Each star sets the rating to its own position and logs it; setRating also
                    // selects the stars up to that position and enables the button.
                    this.dialog.setRating(1);
                    RateDialog.reportStarClick(this.dialog);
                    return;
                case R.id.star_iv2:
                    this.dialog.setRating(2);
                    RateDialog.reportStarClick(this.dialog);
                    return;
                case R.id.star_iv3:
                    this.dialog.setRating(3);
                    RateDialog.reportStarClick(this.dialog);
                    return;
                case R.id.star_iv4:
                    this.dialog.setRating(4);
                    RateDialog.reportStarClick(this.dialog);
                    return;
                case R.id.star_iv5:
                    this.dialog.setRating(5);
                    RateDialog.reportStarClick(this.dialog);
                    return;
                default:
                    return;
            }
        }
    }
}
