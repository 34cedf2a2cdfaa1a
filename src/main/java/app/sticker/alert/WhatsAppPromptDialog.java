/*
 * Shows a message that WhatsApp is missing; the positive button opens its store page through
 * AppUtils.openUrl, and the negative button only dismisses.
 */
package app.sticker.alert;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.billing.AppUtils;
import wasticker.animated.sticker.R;

/** Tells that WhatsApp is missing and offers its store page. */
public final class WhatsAppPromptDialog extends BaseAlertDialog {
    /**
     * There is nothing to reset, though showSafely still calls this before each show.
     */
    @Override
    public void resetContent() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.whatsapp_missing)
                .setPositiveButton(R.string.install_whatsapp, (dialog, which) ->
                        AppUtils.openUrl(requireContext(), "https://play.google.com/store/apps/details?id=com.whatsapp"))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
