/*
 * Handles SearchResultActivity clicks for the same four kinds as SearchActivityClickListener, but
 * it searches again in place instead of opening another screen. Back picks its event name from
 * viewModel.hasNoResults, sets RESULT_OK and finishes. The search button resets paging and asks
 * the view model to load again. Bar taps add to the shared SearchStats.focusCount at most once
 * while shouldLogBarClick is true. Kinds outside 0 to 3 throw NullPointerException.
 */
package app.search.listener

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppUtils
import app.search.SearchStats
import com.`milavia`.sticker.maker.search.activity.SearchResultActivity
import wasticker.animated.sticker.R

// kind 0: back, 1: search button, 2: clear input, 3: search bar tap
class SearchResultClickListener(val kind      : Int,
                                val host: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                // hasNoResults picks noresult_back or result_back; kind 1 clears it when a new
                // search starts.
                if ((this.host as SearchResultActivity).viewModel.hasNoResults) {
                    AppUtils.logEvent("search", "noresult_back")
                } else {
                    AppUtils.logEvent("search", "result_back")
                }

                (this.host as SearchResultActivity).setResult(Activity.RESULT_OK)
                host.finish()
            }
            1 -> {
                AppUtils.logEvent("search", "result_click")
                (host as SearchResultActivity).keyword = ((host as SearchResultActivity).findCachedViewById(R.id.etSearch) as EditText).text.
                    toString().trim()
                // The emptiness check uses trimmed text, and the keyword stored below is re-read
                // trimmed, so surrounding spaces are dropped.
                if (!TextUtils.isEmpty(host.keyword)) {
                    // host.keyword is assigned before the check, so blank input still leaves it as
                    // the empty string, with no load.
                    host.hideKeyboard(host.findCachedViewById(R.id.etSearch) as EditText)
                    (host as SearchResultActivity).page = 1
                    // With page set to 1 just above, a new search always starts from the first
                    // page.
                    host.keyword = (host.findCachedViewById(R.id.etSearch) as EditText).text.toString().trim()
                    host.keyword?.let {
                        SearchResultActivity.saveKeyword(host, it)
                        // Cleared before loading, then the list scrolls to the top, and
                        // loadDataAsync gets the trimmed keyword, searchType and page 1.
                        host.viewModel.hasNoResults = false
                        (host.findCachedViewById(R.id.rvStickers) as RecyclerView).scrollToPosition(0)
                        host.viewModel.loadDataAsync(it, host.searchType, host.page)
                    }
                }
            }
            2 -> {
                ((host as SearchResultActivity).findCachedViewById(R.id.etSearch) as EditText).setText("")
            }
            3 -> {
                val activity = (host as SearchResultActivity)
                if (activity.shouldLogBarClick) {
                    // The flag is cleared before branching. Both branches add one to focusCount
                    // and differ only by event name, so a tap while hasNoResults is true sends
                    // noresult_bar.
                    activity.shouldLogBarClick = false
                    if (host.viewModel.hasNoResults) {
                        SearchStats.focusCount++
                        AppUtils.logEvent("search", "noresult_bar")
                    } else {
                        SearchStats.focusCount++
                        AppUtils.logEvent("search", "result_bar")
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
