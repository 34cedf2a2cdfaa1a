/*
 * Builds and runs a rating dialog that first asks for a star rating. After any rating that does
 * not open the store page, it switches to a feedback phase. RateDialogHelper passes a log suffix
 * and show type as fragment arguments, and onAttach copies them into fields before onCreateDialog
 * builds the views. onCreateDialog fills the view fields, which RateClickListener and
 * RateAnimationListener then read; the phase is held only as the stars' visibility. Show and
 * dismiss are announced by local broadcasts, and each step logs an event whose name gets the
 * suffix.
 */
package app.rate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.billing.AppUtils;
import app.sticker.alert.BaseAlertDialog;
import app.sticker.pack.PreferenceHelper;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import wasticker.animated.sticker.R;

public final class RateDialog extends BaseAlertDialog {
    public static final RateDialogHelper Companion = new RateDialogHelper();
    public static boolean wasShown;
    /**
     * Appended to event names by buildLogName; null or empty leaves the names unchanged.
     */
    public String logSuffix;
    public View rootView;
    /**
     * Number of selected stars, kept between 0 and the star count by setRating.
     */
    public int rating;
    /**
     * The five star views in order; the visibility of index 0 tells the rating phase (visible)
     * from the feedback phase (hidden).
     */
    public View[] starIVs;
    public TextView titleTV;
    public TextView ctaTV;
    /**
     * Stays -1 until onAttach reads show_type; only 4354 and 4353 trigger the extra add_rate and
     * diy_rate events.
     */
    public int showType = -1;

    public static final void reportBackClose(RateDialog rateDialog) {
        String phase;
        View[] stars = rateDialog.starIVs;
        if (stars != null) {
            // Rating phase while the first star is still visible, feedback phase once
            // RateAnimationListener has hidden it.
            if (stars[0].getVisibility() == View.VISIBLE) {
                phase = "rate";
            } else {
                phase = "feedback";
            }
            Bundle bundle = AppUtils.createBundle();
            // The phase goes under a key that also carries the suffix, e.g. a suffix "_home" gives
            // the key back_dialog_home.
            bundle.putString(rateDialog.buildLogName("back_dialog", rateDialog.logSuffix), phase);
            AppUtils.logEvent(rateDialog.buildLogName("rate_dialog", rateDialog.logSuffix), "close_back_click", bundle);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("starIVs");
        throw null;
    }

    public static final void reportStarClick(RateDialog rateDialog) {
        Bundle bundle = AppUtils.createBundle();
        bundle.putString("star", String.valueOf(rateDialog.rating));
        AppUtils.logEvent(rateDialog.buildLogName("rate_dialog", rateDialog.logSuffix), "star_click", bundle);
    }

    static final class ShowListener implements DialogInterface.OnShowListener {
        final Context appContext;
        final RateDialog rateDialog;

        ShowListener(RateDialog rateDialog, Context appContext) {
            this.rateDialog = rateDialog;
            this.appContext = appContext;
        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            Intent intent = new Intent("com.milavia.sticker.maker.DIALOG_SHOW");
            intent.putExtra("dialog_name", "rate_dialog");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(intent);
            // Read, increment, write: the first show stores and logs 1, the next show 2, and so on
            // across sessions.
            int showCount = PreferenceHelper.getInt("rate_dialog_show_cnt", 0) + 1;
            PreferenceHelper.putInt("rate_dialog_show_cnt", showCount);
            Bundle bundle = AppUtils.createBundle();
            bundle.putString("show_cnt", String.valueOf(showCount));
            String action = "rate_dialog_show";
            AppUtils.logEvent(rateDialog.buildLogName("rate_dialog", rateDialog.logSuffix), action, bundle);
            // Besides the general show event, these two show types log a second event under their
            // own names with the same bundle.
            if (rateDialog.showType == 4354) {
                AppUtils.logEvent("add_rate_show", action, bundle);
            } else if (rateDialog.showType == 4353) {
                AppUtils.logEvent("diy_rate_show", action, bundle);
            }
        }
    }

    class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Logs only the release of back, so one press logs once. Returning false still lets
            // back close the dialog.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                RateDialog.reportBackClose(RateDialog.this);
            }
            return false;
        }
    }

    @Override
    public void resetContent() {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dismiss broadcast goes out only while the fragment still has a context; without one,
        // nothing is sent.
        super.onDismiss(dialogInterface);
        Context context = getContext();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                Intent intent = new Intent("com.milavia.sticker.maker.DIALOG_DISMISS");
                intent.putExtra("dialog_name", "rate_dialog");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
            }
        }
    }

    public final String buildLogName(String name, String suffix) {
        // For example, ("rate_dialog", "_add") gives rate_dialog_add, while a null or empty suffix
        // gives plain rate_dialog.
        return (suffix == null || suffix.length() == 0) ? name : name + suffix;
    }

    /**
     * Clamps count into 0..star count, so 7 becomes 5 and -1 becomes 0. It then enables the button
     * only for a positive rating and selects that many leading stars. It needs starIVs and ctaTV
     * set, so it only works after onCreateDialog has filled them.
     */
    public final void setRating(int count) {
        View[] stars = starIVs;
        if (stars != null) {
            int length = stars.length;
            if (count < 0) {
                count = 0;
            } else if (count > length) {
                count = length;
            }
            rating = count;
            TextView textView = ctaTV;
            if (textView != null) {
                textView.setEnabled(count > 0);
                for (int i = 0; i < length; i++) {
                    View[] currentStars = starIVs;
                    if (currentStars != null) {
                        // With rating 3, stars 0 to 2 are selected and stars 3 and 4 are cleared.
                        currentStars[i].setSelected(i < rating);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("starIVs");
                        throw null;
                    }
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ctaTV");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("starIVs");
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity != null) {
            WindowManager windowManager = lifecycleActivity.getWindowManager();
            Display defaultDisplay;
            if (!(windowManager == null || (defaultDisplay = windowManager.getDefaultDisplay()) == null)) {
                defaultDisplay.getMetrics(displayMetrics);
            }
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams != null) {
                    // The width becomes 95% of the display width, e.g. 1080 px gives 1026 px, and
                    // the current height is kept.
                    window.setLayout((int) (displayMetrics.widthPixels * 0.95d), layoutParams.height);
                }
            }
        }
    }

    public static final class RateDialogHelper {
        public RateDialogHelper() {
        }

        /**
         * Returns false once a store visit from a full rating is stored or rated_version_code is
         * at least 682; a stored 681 or 0 still allows showing.
         */
        public final boolean shouldShowRate() {
            if (PreferenceHelper.getBoolean("rated_five_star", false) || 682 <= PreferenceHelper.getInt("rated_version_code", 0)) {
                return false;
            }
            return true;
        }

        /**
         * The values travel as fragment arguments, which Android restores when it recreates the
         * fragment, and onAttach reads them back; showSafely comes from BaseAlertDialog.
         */
        public final void show(FragmentManager fragmentManager, String tag, String logSuffix, int showType) {
            RateDialog rateDialog = new RateDialog();
            Bundle bundle = new Bundle();
            bundle.putString("log_suffix", logSuffix);
            bundle.putInt("show_type", showType);
            rateDialog.setArguments(bundle);
            rateDialog.showSafely(fragmentManager, tag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            logSuffix = arguments.getString("log_suffix");
            // getInt gives 0 when show_type is missing from a non-null bundle; the -1 default
            // stays only when there are no arguments at all.
            showType = arguments.getInt("show_type");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Activity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity != null) {
            // The application context is handed to ShowListener for its show broadcast.
            Context applicationContext = lifecycleActivity.getApplicationContext();
            Dialog dialog = new Dialog(lifecycleActivity, R.style.MyDialog);
            View view = View.inflate(getContext(), R.layout.rate_us_dialog, null);
            // rootView, starIVs, titleTV and ctaTV are filled before any listener is attached,
            // because the click and animation listeners read them.
            rootView = view;
            starIVs = new View[]{view.findViewById(R.id.star_iv1), view.findViewById(R.id.star_iv2), view.findViewById(R.id.star_iv3), view.findViewById(R.id.star_iv4), view.findViewById(R.id.star_iv5)};
            titleTV = view.findViewById(R.id.title_tv);
            ctaTV = view.findViewById(R.id.cta_tv);

            RateClickListener clickListener = new RateClickListener(this);
            ctaTV.setOnClickListener(clickListener);
            view.findViewById(R.id.close_iv).setOnClickListener(clickListener);

            View[] stars = starIVs;
            if (stars != null) {
                for (View star : stars) {
                    star.setOnClickListener(clickListener);
                }
                // Starts with no star selected and the button disabled.
                setRating(0);
                dialog.setContentView(view);
                // Outside touches are off, but back still closes the dialog: BackKeyListener only
                // logs and returns false.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnShowListener(new ShowListener(this, applicationContext));
                dialog.setOnKeyListener(new BackKeyListener());
                return dialog;
            }
            Intrinsics.throwUninitializedPropertyAccessException("starIVs");
            throw null;
        }
        // Without an activity no dialog is built and an IllegalStateException is thrown.
        throw new IllegalStateException("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * rateClicked true logs a rate click, plus a show-type event. rateClicked false logs a feedback
     * click.
     */
    public final void reportRateClick(boolean rateClicked) {
        Bundle bundle = AppUtils.createBundle();
        bundle.putString("star", String.valueOf(rating));
        String action = rateClicked ? "rate_btn_click" : "feedback_btn_click";
        AppUtils.logEvent(buildLogName("rate_dialog", logSuffix), action, bundle);
        if (rateClicked) {
            // is_jump_gp is 1 when neither stored preference blocks the store page yet, judged
            // before RateClickListener updates them. It is put after the first logEvent call
            // returns, so it is added only for the show-type events below.
            bundle.putInt("is_jump_gp", !PreferenceHelper.getBoolean("rated_five_star", false) && 682 > PreferenceHelper.getInt("rated_version_code", 0) ? 1 : 0);
            if (showType == 4354) {
                AppUtils.logEvent("add_rate_click", action, bundle);
            } else if (showType == 4353) {
                AppUtils.logEvent("diy_rate_click", action, bundle);
            }
        }
    }
}
