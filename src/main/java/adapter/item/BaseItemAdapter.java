/*
 * Routes BRVAH's protected view-type and holder-creation hooks through public methods that
 * subclasses override, and pushes the load-more settings of one lazily made AdapterUtils into
 * BRVAH's load-more module when the list attaches. Settings changed through getAdapterUtils()
 * before attachment take effect then; changes made later need another apply().
 */
package adapter.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import adapter.item.module.AdapterUtils;

/**
 * The app's list adapter base over BRVAH's BaseQuickAdapter: item types, holder creation and the
 * load-more settings of AdapterUtils.
 */
public abstract class BaseItemAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements LoadMoreModule {
    /**
     * Made on the first getAdapterUtils() call, so every caller shares one settings object bound
     * to this adapter's load-more module.
     */
    private AdapterUtils adapterUtils;

    public BaseItemAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Subclasses override this rather than getDefItemViewType; without an override it falls back
     * to BRVAH's default type.
     */
    public int getItemTypeAt(int position) {
        return super.getDefItemViewType(position);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemTypeAt(position);
    }

    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VH createHolder(View view) {
        return createBaseViewHolder(view);
    }

    public AdapterUtils getAdapterUtils() {
        if (adapterUtils == null) {
            adapterUtils = new AdapterUtils(getLoadMoreModule());
        }
        return adapterUtils;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs after BRVAH's own attach step, so the stored listener and flags are in the module
        // by the time the list can scroll.
        getAdapterUtils().apply();
    }
}
