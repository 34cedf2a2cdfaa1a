/*
 * Forwards a click on the view it is attached to into the sticker detail activity's back handling,
 * the same path the system back key takes.
 */
package app.sticker.detail.listener;

import android.view.View;

import com.milavia.sticker.maker.detail.StickerDetailActivity;

public final class BackClickListener implements View.OnClickListener {
    public final StickerDetailActivity activity;

    public BackClickListener(StickerDetailActivity stickerDetailActivity) {
        this.activity = stickerDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
