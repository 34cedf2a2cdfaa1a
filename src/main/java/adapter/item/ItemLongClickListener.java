/*
 * Long-click handler for an item view. It reads the item at the holder's current adapter position
 * from the adapter's data, and skips the lookup when that position is -1.
 */
package adapter.item;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemAdapter adapter;
    public final BaseViewHolder holder;
    public final BaseItemProvider listener;

    public ItemLongClickListener(ItemAdapter itemAdapter, BaseViewHolder baseViewHolder, BaseItemProvider baseItemProvider) {
        this.adapter = itemAdapter;
        this.holder = baseViewHolder;
        this.listener = baseItemProvider;
    }

    @Override
    public final boolean onLongClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        // Both paths return false, so the long click is never reported as consumed.
        if (adapterPosition == -1) {
            return false;
        }
        this.adapter.getData().get(adapterPosition - 0);
        return false;
    }
}
