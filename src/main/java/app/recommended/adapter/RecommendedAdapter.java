/*
 * Binds each StickerResource to a row with its title, an animated mark and a five-column grid of
 * its stickers. Taps on a row and on its stickers both go to one listener.
 */
package app.recommended.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milavia.sticker.maker.data.model.StickerResource;

import adapter.item.BaseItemAdapter;
import app.home.adapter.StickerListAdapter;
import app.home.adapter.StickerResourceAdapter;
import wasticker.animated.sticker.R;

/** The rows of RecommendedActivity: a pack's title and its first stickers. */
public final class RecommendedAdapter extends BaseItemAdapter<StickerResource, BaseViewHolder> {
    public final OnStickerResourceClickListener listener;

    public RecommendedAdapter(OnStickerResourceClickListener listener) {
        super(R.layout.sticker_resource_list_item, null);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerResource item) {
        // The position is taken at bind time and captured by the grid adapter and the click
        // handler, so it stays as it was at that bind.
        int position = holder.getLayoutPosition();
        holder.setText(R.id.sticker_resource_title, item.getName());
        holder.setGone(R.id.ivAnimate, !item.isAnimated());
        // The new-pack dot is always hidden on this screen.
        holder.setGone(R.id.sticker_resource_red_dot, true);
        RecyclerView images = holder.getView(R.id.sticker_resource_image_list);
        images.setLayoutManager(new GridLayoutManager(images.getContext(), 5));
        // The grid adapter accepts this listener because its type extends StickerListListener.
        images.setAdapter(new StickerResourceAdapter(item.getStickerPack(), item, listener, position));
        holder.itemView.setOnClickListener(view -> listener.onStickerClick(item, position));
    }

    /** A tap on a row or on one of its stickers. */
    public interface OnStickerResourceClickListener extends StickerListAdapter.StickerListListener {
    }
}
