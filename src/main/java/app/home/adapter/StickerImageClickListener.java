/*
 * Handles a click on one preview image inside a sticker pack row. It forwards the pack's resource
 * and the row position to the adapter's listener, not the image's index.
 */
package app.home.adapter;

import android.view.View;

public final class StickerImageClickListener implements View.OnClickListener {
    public final StickerResourceAdapter adapter;

    @Override
    public final void onClick(View view) {
        StickerResourceAdapter resourceAdapter = this.adapter;
        // The listener is read at click time, and a null listener makes the click a no-op.
        StickerListAdapter.StickerListListener listener = resourceAdapter.listener;
        if (listener != null) {
            listener.onStickerClick(resourceAdapter.stickerResource, resourceAdapter.position);
        }
    }

    public StickerImageClickListener(StickerResourceAdapter adapter) {
        this.adapter = adapter;
    }
}
