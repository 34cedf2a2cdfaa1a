package com.milavia.sticker.maker.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for more items when it is scrolled to within threshold items of its end (see
 * AutoMoreScrollListener); resetLoadMore allows the next request once the new items are in.
 */
public class AutoMoreRecyclerView extends RecyclerView {
    public boolean loadingMore;
    public int threshold = 5;
    public LoadMoreAdapter loadMoreAdapter;
    public OnLoadMoreListener loadMoreListener;
    public OnScrollListener scrollListener;

    public AutoMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void resetLoadMore() {
        loadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(AutoMoreRecyclerView view, int position);
    }

    /** An adapter that can show a loading row at its end. */
    public interface LoadMoreAdapter {
        void showLoading();
    }
}
