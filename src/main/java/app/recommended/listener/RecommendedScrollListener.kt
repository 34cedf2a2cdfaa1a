/*
 * Toggles the activity's swipe-to-refresh control on each scroll event, turning it on only when
 * the first item is visible and its top edge is not above the list.
 */
package app.recommended.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.`milavia`.sticker.maker.recommended.activity.RecommendedActivity
import wasticker.animated.sticker.R

class RecommendedScrollListener(
    val recyclerView: RecyclerView, val activity: RecommendedActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // With any other layout manager, the refresh control's state is left unchanged.
        if (this.recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = this.recyclerView.layoutManager as LinearLayoutManager
            val itemPosition = layoutManager.findFirstVisibleItemPosition()

            // Pull-to-refresh is only allowed while the list sits at its very top
            (activity.findCachedViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isEnabled =
                if (recyclerView.childCount == 0) {
                    // An empty list has nothing to scroll, so refresh stays available.
                    true
                } else {
                    val firstVisibleItem = recyclerView.getChildAt(0)
                    // Position 0 alone is not enough, because the first item can be partly
                    // scrolled off; a top of -40 disables refresh.
                    firstVisibleItem.top >= 0 && itemPosition == 0
                }
        }
    }
}
