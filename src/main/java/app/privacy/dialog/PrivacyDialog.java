/*
 * Shows a privacy notice that blocks the usual ways out: the back key is consumed, and both cancel
 * and outside touches are turned off, which leaves the yes button's listener to close it. The body
 * text ends with a colored Privacy Policy phrase that carries a PrivacyPolicySpan. When the host
 * implements PrivacyListener it is captured on attach. PrivacyAgreeClickListener then tells it of
 * agreement, stores the flag and dismisses.
 */
package app.privacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.sticker.alert.BaseAlertDialog;


import wasticker.animated.sticker.R;

public final class PrivacyDialog extends BaseAlertDialog {
    /**
     * Null unless the attaching context implements PrivacyListener; the click listener checks for
     * null before calling it.
     */
    public PrivacyListener listener;

    @Override
    public void resetContent() {
    }

    public interface PrivacyListener {
        void onAgreed(boolean agreed);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves listener null, and agreeing then just stores the flag and
        // dismisses.
        if (context instanceof PrivacyListener) {
            this.listener = (PrivacyListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Both an activity and a context are required; without either one, the method throws
        // instead of returning a dialog.
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(lifecycleActivity);
            Context context = getContext();
            if (context != null) {
                View view = View.inflate(context, R.layout.privacy_dialog, null);
                view.findViewById(R.id.yes).setOnClickListener(new PrivacyAgreeClickListener(this));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getString(R.string.privacy_content));
                spannableStringBuilder.append(" ");
                // length marks where the phrase starts, after the content and one space. With a
                // 40-character content string, both spans cover positions 41 to 55, since "Privacy
                // Policy" has 14 characters.
                int length = spannableStringBuilder.length();
                spannableStringBuilder.append("Privacy Policy");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));
                // Text inserted at either edge does not join the span.
                spannableStringBuilder.setSpan(new PrivacyPolicySpan(), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(foregroundColorSpan, length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView textView = view.findViewById(R.id.content);
                textView.setText(spannableStringBuilder);
                // LinkMovementMethod lets the TextView pass taps on to clickable spans in its
                // text.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                dialogBuilder.setView(view);
                // setCancelable(false) here and setCanceledOnTouchOutside(false) below block
                // cancel by back and by an outside touch; BackKeyBlocker also swallows the back
                // key itself.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setOnKeyListener(BackKeyBlocker.INSTANCE);
                Dialog dialog = dialogBuilder.create();
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
            throw new IllegalStateException("context is null");
        }
        throw new IllegalStateException("activity is null");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Consumes the back key so the dialog cannot be dismissed with it
    public static final class BackKeyBlocker implements DialogInterface.OnKeyListener {
        public static final BackKeyBlocker INSTANCE = new BackKeyBlocker();

        @Override
        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Returning true consumes the back key, and every other key passes through.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }
}
