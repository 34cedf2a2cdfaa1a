package adapter.item.module;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

/**
 * Load-more settings of a BaseItemAdapter; they reach BRVAH's load-more module when the adapter is
 * attached to its list (the listener is asked at each load).
 */
public class AdapterUtils {
    public final BaseLoadMoreModule module;
    public OnLoadMoreListener loadMoreListener;
    public boolean autoLoadMore = true;
    public boolean emptyViewEnabled = true;

    public AdapterUtils(BaseLoadMoreModule module) {
        this.module = module;
        module.setOnLoadMoreListener(() -> {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        });
    }

    public void setLoadMoreEnabled(boolean enabled) {
        module.setEnableLoadMore(enabled);
    }

    public void apply() {
        module.setAutoLoadMore(autoLoadMore);
        module.setEnableLoadMoreIfNotFullPage(emptyViewEnabled);
    }
}
