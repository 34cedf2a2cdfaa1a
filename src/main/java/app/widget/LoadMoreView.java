package app.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import f.a.a.a.a.m.a;

import f.a.a.a.a.m.b;

import wasticker.animated.sticker.R;

/**
 * 自定义加载更多布局
 *
 */
public final class LoadMoreView extends a {
    @Override
    public View f(ViewGroup viewGroup) {
        // attachToRoot is false because the adapter adds the view itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_load_more, viewGroup, false);
        return view;
    }

    @Override
    public void a(BaseViewHolder holder, int position, b loadMoreStatus) {
        // Only status ordinal 1 shows the progress bar; 0, 2 and 3 hide it.
        switch(loadMoreStatus.ordinal()) {
            case 1:
                e(holder).setVisibility(View.VISIBLE);
                break;
            // Any ordinal not listed leaves the visibility unchanged.
            case 0:
            case 3:
                e(holder).setVisibility(View.GONE);
                break;
            case 2:
                e(holder).setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public View e(BaseViewHolder baseViewHolder) {
        // The progress bar is the only view this layout exposes; b, c and d throw instead.
        View progressBar = baseViewHolder.getView(R.id.progress_bar);
        return progressBar;
    }

    /**
     * Always throws, so callers must never ask for this view.
     */
    @Override
    public View b(BaseViewHolder baseViewHolder) {
        throw new NullPointerException();
    }

    @Override
    public View c(BaseViewHolder baseViewHolder) {
        throw new NullPointerException();
    }

    @Override
    public View d(BaseViewHolder baseViewHolder) {
        throw new NullPointerException();
    }
}
