package adapter.item.module;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

/**
 * Load-more settings of a BaseItemAdapter; they reach BRVAH's load-more module when the adapter is
 * attached to its list.
 */
public class AdapterUtils {
    public final BaseLoadMoreModule module;
    public OnLoadMoreListener loadMoreListener;
    public boolean autoLoadMore = true;
    public boolean emptyViewEnabled = true;

    public AdapterUtils(BaseLoadMoreModule module) {
        this.module = module;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        module.setEnableLoadMore(enabled);
    }

    /** Only an adapter given a loadMoreListener pages: BRVAH turns load more on with its listener. */
    public void apply() {
        if (loadMoreListener != null) {
            module.setOnLoadMoreListener(loadMoreListener);
        }
        module.setAutoLoadMore(autoLoadMore);
        module.setEnableLoadMoreIfNotFullPage(emptyViewEnabled);
    }
}
