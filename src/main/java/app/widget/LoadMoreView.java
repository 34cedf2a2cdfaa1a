/*
 * Supplies the footer view for the adapter library's load-more row. getRootView inflates the
 * layout, and convert shows or hides its single progress bar according to the LoadMoreStatus.
 * convert reaches that bar through getLoadingView, so the footer's look depends only on the
 * progress bar.
 */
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
        // attachToRoot is false because the adapter adds the view to the list itself; the parent
        // is passed only so the layout's params resolve against it.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_load_more, viewGroup, false);
    }

    @Override
    public void convert(BaseViewHolder holder, int position, LoadMoreStatus loadMoreStatus) {
        // Only Loading shows the progress bar; Complete, End and Fail hide it.
        switch(loadMoreStatus) {
            case Loading:
                getLoadingView(holder).setVisibility(View.VISIBLE);
                break;
            case Complete:
            case End:
                getLoadingView(holder).setVisibility(View.GONE);
                break;
            // Fail gets its own branch but does the same as Complete and End, so a failed load
            // shows only an empty footer.
            case Fail:
                getLoadingView(holder).setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public View getLoadingView(BaseViewHolder baseViewHolder) {
        // The progress bar is the only view this layout exposes; the other three throw instead.
        return baseViewHolder.getView(R.id.progress_bar);
    }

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
