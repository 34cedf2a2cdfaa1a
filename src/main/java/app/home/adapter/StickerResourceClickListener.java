/*
 * Reports a click on a sticker resource row to the list adapter's StickerListListener, passing the
 * resource and its row position. The listener is read at click time, and nothing happens while it
 * is null.
 */
package app.home.adapter;

import android.view.View;

import com.milavia.sticker.maker.data.model.StickerResource;

public final class StickerResourceClickListener implements View.OnClickListener {
    public final StickerListAdapter adapter;
    public final StickerResource stickerResource;
    public final int position;

    @Override
    public final void onClick(View view) {
        StickerListAdapter.StickerListListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onStickerClick(this.stickerResource, this.position);
        }
    }

    public StickerResourceClickListener(StickerListAdapter adapter, StickerResource stickerResource, int position) {
        this.adapter = adapter;
        this.stickerResource = stickerResource;
        this.position = position;
    }
}
