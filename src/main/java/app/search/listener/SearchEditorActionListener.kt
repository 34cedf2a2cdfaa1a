/*
 * Handles the keyboard search key on the search screen. It counts the action, logs an event, and
 * then runs a search with the trimmed text and adds that text to history.
 */
package app.search.listener

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.billing.AppUtils
import app.search.SearchStats
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import wasticker.animated.sticker.R

class SearchEditorActionListener(private val activity: SearchActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchStats.focusCount++
            AppUtils.logEvent("search", "keyboard_click")

            //enter按键也创建查询
            kotlin.run {
                val editText = activity.findViewById<EditText>(R.id.etSearch)
                val keyword = editText.text.toString()
                // Text made only of whitespace counts as empty. Because run is inline, this return
                // leaves onEditorAction without searching.
                if (TextUtils.isEmpty(keyword.trim())) {
                    return false
                }
                // Setting the page to 1 before the search makes a new query start from the first
                // page.
                activity.page = 1
                // The trimmed text is what gets searched and saved to history.
                val trimmedKeyword = keyword.trim()
                SearchActivity.search(activity, trimmedKeyword)
                SearchActivity.addHistory(activity, trimmedKeyword)
            }
        }
        // Returning false leaves the event unconsumed, so the default IME handling still runs.
        return false
    }
}
