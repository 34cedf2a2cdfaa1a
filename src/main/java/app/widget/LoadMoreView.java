package app.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import wasticker.animated.sticker.R;

/**
 * 自定义加载更多布局
 *
 */
public final class LoadMoreView extends BaseLoadMoreView {
    @Override
    public View getRootView(ViewGroup viewGroup) {
        // attachToRoot is false because the adapter adds the view itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_load_more, viewGroup, false);
        return view;
    }

    @Override
    public void convert(BaseViewHolder holder, int position, LoadMoreStatus loadMoreStatus) {
        // Only status ordinal 1 shows the progress bar; 0, 2 and 3 hide it.
        switch(loadMoreStatus.ordinal()) {
            case 1:
                getLoadingView(holder).setVisibility(View.VISIBLE);
                break;
            // Any ordinal not listed leaves the visibility unchanged.
            case 0:
            case 3:
                getLoadingView(holder).setVisibility(View.GONE);
                break;
            case 2:
                getLoadingView(holder).setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public View getLoadingView(BaseViewHolder baseViewHolder) {
        // The progress bar is the only view this layout exposes; b, c and d throw instead.
        View progressBar = baseViewHolder.getView(R.id.progress_bar);
        return progressBar;
    }

    /**
     * Always throws, so callers must never ask for this view.
     */
    @Override
    public View getLoadComplete(BaseViewHolder baseViewHolder) {
        throw new NullPointerException();
    }

    @Override
    public View getLoadEndView(BaseViewHolder baseViewHolder) {
        throw new NullPointerException();
    }

    @Override
    public View getLoadFailView(BaseViewHolder baseViewHolder) {
        throw new NullPointerException();
    }
}
