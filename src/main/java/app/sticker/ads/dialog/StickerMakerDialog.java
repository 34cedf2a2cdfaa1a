package app.sticker.ads.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.billing.AppUtils;
import app.sticker.alert.BaseAlertDialog;
import wasticker.animated.sticker.R;

/** Offers the sticker maker app on its store page. */
public final class StickerMakerDialog extends BaseAlertDialog {
    /** Visits of the recommended screen that could have shown this offer. */
    public static int dialogCount;

    @Override
    public void resetContent() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.sticker_maker_offer)
                .setPositiveButton(R.string.sticker_maker_get, (dialog, which) ->
                        AppUtils.openUrl(requireContext(), "https://play.google.com/store/apps/details?id=com.image.fun.stickers.create.maker"))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
