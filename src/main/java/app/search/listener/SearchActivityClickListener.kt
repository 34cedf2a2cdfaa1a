/*
 * Handles SearchActivity clicks, with the action fixed by kind at construction: back, search
 * button, clearing the input, and a tap on the search bar. host is cast to SearchActivity on every
 * click, so any other host type fails only when a click arrives. Any kind outside 0 to 3 throws
 * NullPointerException. SearchStats.focusCount is shared with SearchResultClickListener: bar taps
 * add to it, and back sends it and resets it.
 */
package app.search.listener

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.billing.AppUtils
import app.search.SearchStats
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import wasticker.animated.sticker.R

// kind 0: back, 1: search button, 2: clear input, 3: search bar tap
class SearchActivityClickListener(val kind      : Int,
                                  val host: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                AppUtils.logEvent("search", "back")
                val bundle = AppUtils.createBundle()
                bundle.putInt("count", SearchStats.focusCount)
                AppUtils.logEvent("search", "time", bundle)
                // The count goes out in the "time" bundle before it is reset, so the next count
                // starts from zero.
                SearchStats.focusCount = 0
                (host as SearchActivity).finish()
            }
            1 -> {
                AppUtils.logEvent("search", "click")
                val keyword = ((host as SearchActivity).findCachedViewById(R.id.etSearch) as EditText)
                    .text.toString()
                // Whitespace-only input does nothing, and the text passed on is trimmed.
                if (!TextUtils.isEmpty(keyword.trim())) {
                    (host as SearchActivity).searchSource = 1
                    // The text is re-read and trimmed, so "  cats " is recorded and searched as
                    // "cats". searchSource 1 is set here; SearchKeywordClickListener sets 2 for
                    // hot keywords and 3 for history.
                    val keywordd = (host.findCachedViewById(R.id.etSearch) as EditText).text.toString().trim()
                    SearchActivity.recordKeyword(host, keywordd)
                    SearchActivity.openResults(host, keywordd)
                }
            }
            2 -> {
                ((host as SearchActivity).findCachedViewById(R.id.etSearch) as EditText).setText("")
            }
            3 -> {
                val activity = (host as SearchActivity)
                // shouldLogBarClick is cleared after the first counted tap, so later taps count
                // nothing until other code sets it true again.
                if (activity.shouldLogBarClick) {
                    SearchStats.focusCount++
                    AppUtils.logEvent("search", "bar_click")
                    activity.shouldLogBarClick = false
                }
            }
            else -> throw NullPointerException()
        }
    }
}
