/*
 * Reloads page 1 as a first load, so the loading animation shows, an empty result shows the hint
 * and the rows are replaced.
 */
package app.recommended.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.sticker.maker.recommended.activity.RecommendedActivity;


/** Pull-to-refresh reloads the first page of the tag. */
public final class RecommendedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RecommendedActivity activity;

    public RecommendedRefreshListener(RecommendedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.getViewModel().loadDataAsync(activity.intentTag, 1, false);
    }
}
