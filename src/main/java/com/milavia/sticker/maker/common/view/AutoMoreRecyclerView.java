package com.milavia.sticker.maker.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.StickerListAdapter;

/**
 * A list that asks for more items when it is scrolled to within threshold items of its end (see
 * AutoMoreScrollListener). Each time the adapter's data changes the next request is allowed again,
 * unless resetLoadMore said the last page is in: then it asks for no more until the data changes
 * once more (a refresh).
 */
public class AutoMoreRecyclerView extends RecyclerView {
    public boolean loadingMore;
    public int threshold = 5;
    public LoadMoreAdapter loadMoreAdapter;
    public OnLoadMoreListener loadMoreListener;
    public OnScrollListener scrollListener;
    private boolean lastPage;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = lastPage;
            lastPage = false;
        }
    };

    public AutoMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The last page is in: no more requests once the adapter shows it, and no loading footer. */
    public void resetLoadMore() {
        loadingMore = true;
        lastPage = true;
        if (getAdapter() instanceof StickerListAdapter) {
            ((StickerListAdapter) getAdapter()).setShowFootView(false);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(AutoMoreRecyclerView view, int position);
    }

    /** An adapter that can show a loading row at its end. */
    public interface LoadMoreAdapter {
        void showLoading();
    }
}
