/*
 * Long-click handler for a child view of an item. It makes the same provider and item lookups as
 * the click handler, keyed by the holder's view type and adapter position.
 */
package adapter.item;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemViewLongClickListener implements View.OnLongClickListener {
    public final ItemAdapter adapter;
    public final BaseViewHolder holder;

    public ItemViewLongClickListener(ItemAdapter itemAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = itemAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        // With no adapter position (-1) nothing is looked up, and both paths return false, so the
        // long click is never marked as consumed.
        if (adapterPosition == -1) {
            return false;
        }
        int position = adapterPosition - 0;
        int itemViewType = this.holder.getItemViewType();
        this.adapter.getItemProvider(itemViewType);
        this.adapter.getData().get(position);
        return false;
    }
}
