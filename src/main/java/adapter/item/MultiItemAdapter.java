/*
 * Base adapter for lists whose items each report their own view type. The type of a row comes from
 * its item, and the holder for a type is built by inflating the layout id stored for that type in
 * a lazily created sparse map.
 */
package adapter.item;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import adapter.item.model.TypedItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import ui.util.ViewUtils;

import java.util.List;

public abstract class MultiItemAdapter<T extends TypedItem, VH extends BaseViewHolder> extends BaseItemAdapter<T, VH> {
    // maps each view type to its layout resource id
    public final Lazy layoutIds = LazyKt.lazy(LazyThreadSafetyMode.NONE, SparseIntArrayProvider.INSTANCE);

    public MultiItemAdapter(List<T> list) {
        super(0, list);
    }

    @Override
    public int getItemTypeAt(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    public VH createItemViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId = ((SparseIntArray) this.layoutIds.getValue()).get(viewType);
        // SparseIntArray.get returns 0 for a key with no entry, so 0 here means no layout was
        // registered for this view type.
        if (layoutId == 0) {
            throw new IllegalArgumentException("ViewType: " + viewType + " found layoutResId\uff0cplease use addItemType() first!");
        }
        return createHolder(ViewUtils.inflate(viewGroup, layoutId));
    }
}
