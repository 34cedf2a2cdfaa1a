/*
 * Handles the keyboard search key on the result screen. It stores the trimmed text as the
 * activity's keyword, and blank input stops early. Otherwise it hides the keyboard, resets paging,
 * adds the word to history, clears the no-results flag, scrolls the list to the top, and asks the
 * view model to load page 1 for the current search type.
 */
package app.search.listener

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppUtils
import app.search.SearchStats
import com.`milavia`.sticker.maker.search.activity.SearchResultActivity
import wasticker.animated.sticker.R

class SearchResultEditorActionListener(private val activity: SearchResultActivity) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchStats.focusCount++
            AppUtils.logEvent("search", "keyboard_click")

            // The trimmed text is used for the emptiness check, and read again trimmed at the
            // later reassignment.
            activity.keyword = activity.findViewById<EditText>(R.id.etSearch).text.toString().trim()

            // An input of only spaces trims to an empty string, so nothing is loaded or saved.
            if (TextUtils.isEmpty(activity.keyword)) {
                return false
            }

            activity.hideKeyboard(activity.findViewById(R.id.etSearch))

            activity.page = 1

            // History and loading use the trimmed text.
            activity.keyword = activity.findViewById<EditText>(R.id.etSearch).text.toString().trim()
            // The keyword property is nullable, so let passes a non-null value to the history and
            // load calls.
            activity.keyword?.let {
                SearchResultActivity.addHistory(activity, it)
                activity.viewModel.hasNoResults = false
                // Scrolling to position 0 puts the view back at the top before the new results
                // arrive.
                activity.findViewById<RecyclerView>(R.id.rvStickers).scrollToPosition(0)
                activity.viewModel.loadDataAsync(it, activity.searchType, activity.page)
            }

        }
        // The event is never consumed, which leaves the default editor handling in place.
        return false
    }
}
