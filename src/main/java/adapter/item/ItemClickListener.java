/*
 * Click handler for an item view. On each click it asks the holder for its current adapter
 * position and, if the holder still has one, reads the item at that position from the adapter's
 * data list.
 */
package adapter.item;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final BaseViewHolder holder;
    public final BaseItemProvider listener;

    public ItemClickListener(ItemAdapter itemAdapter, BaseViewHolder baseViewHolder, BaseItemProvider baseItemProvider) {
        this.adapter = itemAdapter;
        this.holder = baseViewHolder;
        this.listener = baseItemProvider;
    }

    @Override
    public final void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        // A position of -1 means the holder is not tied to a row, so no lookup is made.
        if (adapterPosition != -1) {
            int position = adapterPosition + 0;
            this.adapter.getData().get(position);
        }
    }
}
