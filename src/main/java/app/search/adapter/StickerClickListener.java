/*
 * Forwards a tap on a sticker resource row to the search adapter's click listener, passing the
 * resource and the row's current position.
 */
package app.search.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milavia.sticker.maker.data.model.StickerResource;

public final class StickerClickListener implements View.OnClickListener {
    public final SearchResultAdapter.StickerResourceDelegate delegate;
    public final StickerResource stickerResource;
    public final BaseViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The listener and position are looked up on each click rather than stored, so a listener
        // set after binding or a row moved since binding is still reported correctly; a null
        // listener drops the tap.
        SearchResultAdapter.OnItemClickListener listener = this.delegate.getOuterAdapter().itemClickListener;
        if (listener != null) {
            listener.onStickerClick(this.stickerResource, this.holder.getLayoutPosition());
        }
    }

    public StickerClickListener(SearchResultAdapter.StickerResourceDelegate delegate, StickerResource stickerResource, BaseViewHolder holder) {
        this.delegate = delegate;
        this.stickerResource = stickerResource;
        this.holder = holder;
    }
}
