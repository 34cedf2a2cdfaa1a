/*
 * Handles each page the model publishes. It stops the pull-to-refresh spinner, fills the adapter
 * and tells the load-more module whether another page can follow.
 */
package app.recommended.listener;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.milavia.sticker.maker.data.model.StickerResource;
import com.milavia.sticker.maker.recommended.activity.RecommendedActivity;

import java.util.List;

import wasticker.animated.sticker.R;

/** A loaded page: the first replaces the rows, a later one is appended; a short page ends paging. */
public final class RecommendedDataObserver<T> implements Observer<T> {
    public final RecommendedActivity activity;

    public RecommendedDataObserver(RecommendedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(T value) {
        List<StickerResource> list = (List<StickerResource>) value;
        ((SwipeRefreshLayout) activity.findCachedViewById(R.id.swipeRefreshLayout)).setRefreshing(false);
        // The model sets page before it publishes, so page 1 replaces the rows and any higher page
        // is appended.
        if (activity.getViewModel().getPage() <= 1) {
            activity.stickerAdapter.setList(list);
        } else {
            activity.stickerAdapter.addData(list);
        }
        BaseLoadMoreModule loadMore = activity.stickerAdapter.getLoadMoreModule();
        // With pageSize 20, a page of 13 rows ends paging, while 20 rows allow another request,
        // which ends paging if it returns fewer.
        if (list.size() < activity.getViewModel().getPageSize()) {
            loadMore.loadMoreEnd(false);
        } else {
            loadMore.loadMoreComplete();
        }
    }
}
