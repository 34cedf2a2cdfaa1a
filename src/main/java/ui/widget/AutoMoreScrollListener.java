package ui.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milavia.sticker.maker.common.view.AutoMoreRecyclerView;

import q.t.c.h;

/**
 * Triggers a load-more once the list is scrolled near its end, and only while the view is not
 * already loading more.
 */
public final class AutoMoreScrollListener extends RecyclerView.t_2 {
    public final AutoMoreRecyclerView view;

    public AutoMoreScrollListener(AutoMoreRecyclerView view) {
        this.view = view;
    }

    @Override public void b(RecyclerView recyclerView, int dx,
        int dy) {
        h.e(recyclerView, "recyclerView");
        AutoMoreRecyclerView.OnLoadMoreListener listener;
        AutoMoreRecyclerView autoMoreRecyclerView = view;
        // loadingMore is set below before the listener runs, so later scroll events stop here
        // until something else clears it; nothing in this class resets it.
        if (autoMoreRecyclerView.loadingMore) {
            return;
        }
        RecyclerView.o_2 layoutManager = autoMoreRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            h.d(layoutManager, "it");
            int itemCount = layoutManager.J();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
                // One entry per span, so the array length always equals spanCount.
                int spanCount = staggeredGridLayoutManager.r;
                int[] firstVisibilityItemIndex = new int[spanCount];
                for (int i = 0; i < spanCount; i++) {
                    StaggeredGridLayoutManager.f_2 span =
                        staggeredGridLayoutManager.s[i];
                    if (staggeredGridLayoutManager.y) {
                        firstVisibilityItemIndex[i] = span.i(0,
                            span.a.size(), false);
                    } else {
                        firstVisibilityItemIndex[i] = span.i(
                            span.a.size() - 1, -1, false);
                    }
                }
                // Only the entry for span 0 decides. The threshold scales with the span count,
                // e.g. threshold 5 with 3 spans loads more once at most 15 items remain.
                if (itemCount - firstVisibilityItemIndex[0] >
                    autoMoreRecyclerView.threshold * spanCount) {
                    return;
                }

                // Set before showing the loading row, so a second scroll event cannot fire another
                // load.
                autoMoreRecyclerView.loadingMore = true;
                AutoMoreRecyclerView.LoadMoreAdapter loadMoreAdapter =
                    autoMoreRecyclerView.loadMoreAdapter;
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.showLoading();
                }
                listener = view.loadMoreListener;
                // The flag and the loading row stay set even when no listener is registered.
                if (listener == null) {
                    return;
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                // Loads more once itemCount minus m1()'s result is at most threshold.
                if (itemCount -
                    ((LinearLayoutManager) layoutManager).m1() >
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
                // Other layout managers never trigger a load.
                return;
            }
            // Passes the last index, e.g. 40 items give 39.
            listener.onLoadMore(view, itemCount - 1);
        }
    }
}
