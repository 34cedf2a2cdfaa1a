/*
 * Handles the agree button of PrivacyDialog. It tells the dialog's listener, when one is attached,
 * that the user agreed, then stores privacy_has_show as true, and only then dismisses the dialog.
 */
package app.privacy.dialog;

import android.view.View;

import app.sticker.pack.PreferenceHelper;

public final class PrivacyAgreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public PrivacyAgreeClickListener(PrivacyDialog privacyDialog) {
        this.dialog = privacyDialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyDialog.PrivacyListener listener = this.dialog.listener;
        if (listener != null) {
            listener.onAgreed(true);
        }
        PreferenceHelper.putBoolean("privacy_has_show", true);
        this.dialog.dismiss();
    }
}
