package app.search.listener

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.search.SearchStats
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.`milavia`.sticker.maker.search.activity.SearchResultActivity
import wasticker.animated.sticker.R

/** The clear button shows only while the search field holds text. */
class SearchResultTextWatcher(private val activity: SearchResultActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        activity.findViewById<ImageView>(R.id.ivClear).visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** Counts a tap on the search field once it takes the focus. */
class SearchResultFocusListener(private val activity: SearchResultActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) SearchStats.focusCount++
    }
}

/** Loads the next page of the current search. */
class SearchResultLoadMoreListener(private val activity: SearchResultActivity) : OnLoadMoreListener {
    override fun onLoadMore() {
        val keyword = activity.keyword ?: return
        activity.page++
        activity.viewModel.loadDataAsync(keyword, activity.searchType, activity.page, true)
    }
}

/** Shows a result page: the first page replaces the rows, later pages are appended. */
class SearchResultDataObserver(private val activity: SearchResultActivity) : Observer<MutableList<Any>> {
    override fun onChanged(value: MutableList<Any>) {
        activity.showResults(value)
    }
}
