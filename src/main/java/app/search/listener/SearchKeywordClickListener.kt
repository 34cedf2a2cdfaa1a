/*
 * Turns item-child clicks in the hot-keyword list (kind 0) and the history list (kind 1) into
 * searches in SearchActivity. Each case reads the KeyWord at the clicked position and sends its
 * text under a key for that list. It then sets searchSource, records the keyword and opens
 * results. Other kinds throw NullPointerException.
 */
package app.search.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.billing.AppUtils
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import com.`milavia`.sticker.maker.search.model.KeyWord

// kind 0 handles the hot keyword list, kind 1 the search history list
class SearchKeywordClickListener(val kind      : Int,
                                 val host: Any) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (this.kind) {
            0 -> {
                // Assumes the adapter's data holds KeyWord items; a position outside the list
                // throws.
                val keyWord = adapter.data[position] as KeyWord
                val bundle = AppUtils.createBundle()
                bundle.putString("keyhot", keyWord.keyWord)
                AppUtils.logEvent("search", "hot_click", bundle)

                // A null keyword is still sent in the event above, but it returns before
                // searchSource changes or any search starts.
                val keyword = keyWord.keyWord ?: return
                (this.host as SearchActivity).searchSource = 2
                SearchActivity.recordKeyword(host, keyword)
                SearchActivity.openResults(host, keyword)
            }
            1 -> {
                val keyWord = adapter.data[position] as KeyWord
                val bundle = AppUtils.createBundle()
                bundle.putString("keyhistory", keyWord.keyWord)
                AppUtils.logEvent("search", "history_click", bundle)
                // Same null rule as the hot list; history differs only in bundle key, event name
                // and searchSource 3.
                val keyword = keyWord.keyWord ?: return

                (this.host as SearchActivity).searchSource = 3
                SearchActivity.recordKeyword(host, keyword)
                SearchActivity.openResults(host, keyword)
            }
            else -> throw NullPointerException()
        }
    }

}
