/*
 * Triggers paging for an AutoMoreRecyclerView when scrolling brings the last visible item within
 * the view's threshold of the end. loadingMore acts as a latch: it is checked first and set before
 * the loading indicator and listener run, so later scroll events do nothing until the view clears
 * it. Only staggered-grid and linear layout managers are handled; any other layout manager never
 * triggers.
 */
package ui.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milavia.sticker.maker.common.view.AutoMoreRecyclerView;

public final class AutoMoreScrollListener extends RecyclerView.OnScrollListener {
    public final AutoMoreRecyclerView view;

    public AutoMoreScrollListener(AutoMoreRecyclerView view) {
        this.view = view;
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx,
        int dy) {
        AutoMoreRecyclerView.OnLoadMoreListener listener;
        AutoMoreRecyclerView autoMoreRecyclerView = view;
        if (autoMoreRecyclerView.loadingMore) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = autoMoreRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                // Only the first span's last visible position is compared, and the threshold is
                // scaled by the span count: with 50 items, threshold 5 and 2 spans, loading starts
                // once that position reaches 40.
                if (itemCount - lastVisibleItemPositions[0] >
                    autoMoreRecyclerView.threshold * spanCount) {
                    return;
                }

                // The latch is set even when no listener is registered, so the loading indicator
                // shows and no further trigger happens.
                autoMoreRecyclerView.loadingMore = true;
                AutoMoreRecyclerView.LoadMoreAdapter loadMoreAdapter =
                    autoMoreRecyclerView.loadMoreAdapter;
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.showLoading();
                }
                listener = view.loadMoreListener;
                if (listener == null) {
                    return;
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                // Loads more once itemCount minus the last visible position is at most threshold.
                if (itemCount -
                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >
                    autoMoreRecyclerView.threshold) {
                    return;
                }

                autoMoreRecyclerView.loadingMore = true;
                AutoMoreRecyclerView.LoadMoreAdapter loadMoreAdapter =
                    autoMoreRecyclerView.loadMoreAdapter;
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.showLoading();
                }
                listener = view.loadMoreListener;
                if (listener == null) {
                    return;
                }
            } else {
                return;
            }
            // Passes itemCount - 1, the index of the last current item.
            listener.onLoadMore(view, itemCount - 1);
        }
    }
}
