/*
 * Requests the page after the last one loaded, for the activity's tag, as a paging load.
 */
package app.recommended.listener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.milavia.sticker.maker.recommended.activity.RecommendedActivity;

/** Paging asks for the page after the last one loaded. */
public final class RecommendedLoadMoreListener implements OnLoadMoreListener {
    public final RecommendedActivity activity;

    public RecommendedLoadMoreListener(RecommendedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // page advances only when that fetch returns.
        activity.getViewModel().loadDataAsync(activity.intentTag, activity.getViewModel().getPage() + 1, true);
    }
}
