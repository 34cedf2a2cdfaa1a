/*
 * Click handler for a child view of an item. With a valid adapter position it fetches the item
 * provider registered for the holder's view type and the item at that position; a position of -1
 * skips both lookups.
 */
package adapter.item;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemViewClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final BaseViewHolder holder;

    public ItemViewClickListener(ItemAdapter itemAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = itemAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition != -1) {
            int position = adapterPosition + 0;
            int itemViewType = this.holder.getItemViewType();
            this.adapter.getItemProvider(itemViewType);
            this.adapter.getData().get(position);
        }
    }
}
