/*
 * Shows search results for a keyword passed in the launch intent, loading them through
 * SearchViewModel into a vertical RecyclerView with a load-more footer. onCreate reads the extras,
 * wires each search-bar view to a listener object built with this activity, and observes the view
 * model's end-of-list, loading and results data before starting the first load. showResults
 * replaces or extends the list depending on page, then toggles the empty-result hint. keyword,
 * searchType and page are public mutable fields on the activity that every listener receives.
 */
package com.`milavia`.sticker.maker.search.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.splash.HintView
import app.splash.LoadingView
import app.search.SearchViewModel
import app.search.adapter.SearchResultAdapter
import app.search.listener.AddHistoryResultCoroutine
import app.search.listener.SearchResultDataObserver
import app.search.listener.SearchResultEditorActionListener
import app.search.listener.SearchResultFocusListener
import app.search.listener.SearchResultLoadMoreListener
import app.search.listener.SearchResultTextWatcher
import com.airbnb.lottie.LottieAnimationView
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import kotlinx.coroutines.launch
import app.search.listener.SearchResultClickListener
import wasticker.animated.sticker.R

class SearchResultActivity : AppCompatActivity() {
    /**
     * Created lazily on first access; the factory gets the application, and ViewModelProvider
     * returns the same instance to this activity across configuration changes.
     */
    val viewModel: SearchViewModel by lazy {
        ViewModelProvider(
            this,
            SearchViewModel.Factory(application)
        ).get(SearchViewModel::class.java)
    }
    var keyword: String? = null
    /**
     * Matches the default used when the intent has no searchType extra.
     */
    var searchType: Int = 1
    /**
     * A value of 1 or lower makes showResults replace the rows; anything higher appends them.
     */
    var page = 1
    var shouldLogBarClick = true

    fun findCachedViewById(id: Int): View? = findViewById(id)
    /**
     * Built with the activity, before onCreate; a null resource click is ignored, otherwise the
     * detail screen opens with the clicked position.
     */
    private val adapter = SearchResultAdapter(
        object : SearchResultAdapter.OnItemClickListener {
            override fun onStickerClick(resource: StickerResource?, position: Int) {
                resource ?: return
                StickerDetailActivity.openFromResource(this@SearchResultActivity, resource, position, null)
            }

            override fun onBannerClick() {
            }
        }
    )
    private var loadingView: LoadingView? = null
    private var hintView: HintView? = null
    /**
     * Set true by every dispatched touch event and never reset here.
     */
    private var touched = false

    companion object {
        /**
         * Runs in lifecycleScope, so the work is cancelled when the activity is destroyed; the
         * coroutine scope, activity and keyword go to AddHistoryResultCoroutine, which is then
         * invoked.
         */
        fun addHistory(activity: SearchResultActivity, keyword: String) {
            activity.lifecycleScope.launch {
                AddHistoryResultCoroutine(this, activity, keyword)()
            }
        }

        fun saveKeyword(activity: SearchResultActivity, keyword: String) = addHistory(activity, keyword)

        /**
         * Used both as the cursor fallback when keyword is null and as the flags passed to
         * hideSoftInputFromWindow.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        // An empty or missing keyword finishes before any view is wired; with no intent at all,
        // setup continues and the later let skips the load.
        intent?.run {
            keyword = getStringExtra("word")
            searchType =
                getIntExtra("searchType", 1)
            if (TextUtils.isEmpty(keyword)) {
                // Nothing to search for without a keyword
                finish()
                return
            }
        }
        loadingView = LoadingView(findViewById(R.id.loadingIV))
        hintView =
            HintView(findViewById(R.id.hintIV), findViewById(R.id.hintTitleTV), findViewById(R.id.hintDetailTV))
        // Lets the root take focus ahead of the search field, which onStop relies on.
        findViewById<ConstraintLayout>(R.id.rootLayout)
            .descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        // Each view gets the same listener type with a distinct int: 0 back, 1 search, 2 clear, 3
        // the text field.
        findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener(SearchResultClickListener(0, this))
        findViewById<TextView>(R.id.tvSearch)
            .setOnClickListener(SearchResultClickListener(1, this))
        findViewById<ImageView>(R.id.ivClear)
            .setOnClickListener(SearchResultClickListener(2, this))
        // The watcher is attached before setText, so it also sees the initial keyword being filled
        // in.
        findViewById<EditText>(R.id.etSearch)
            .addTextChangedListener(SearchResultTextWatcher(this))
        findViewById<EditText>(R.id.etSearch)
            .setText(keyword)
        // Puts the cursor after the keyword, e.g. position 3 for "cat".
        findViewById<EditText>(R.id.etSearch)
            .setSelection(keyword?.length ?: DEFAULT_VALUE)
        findViewById<EditText>(R.id.etSearch)
            .setOnClickListener(SearchResultClickListener(3, this))
        findViewById<EditText>(R.id.etSearch)
            .onFocusChangeListener = SearchResultFocusListener(this)
        findViewById<EditText>(R.id.etSearch)
            .setOnEditorActionListener(SearchResultEditorActionListener(this))

        adapter.loadMoreModule.run {
            setOnLoadMoreListener(SearchResultLoadMoreListener(this@SearchResultActivity))
            isEnableLoadMore = true
            isAutoLoadMore = true
            // A first page too short to fill the screen does not trigger another load on its own.
            isEnableLoadMoreIfNotFullPage = false
        }
        with(findViewById<RecyclerView>(R.id.rvStickers)) {
            layoutManager = LinearLayoutManager(
                this@SearchResultActivity, RecyclerView.VERTICAL, false
            )
            adapter = this@SearchResultActivity.adapter
        }
        // Only an explicit true disables load-more; null or false keeps it on.
        viewModel.endOfList.observe(this) { end ->
            adapter.loadMoreModule.isEnableLoadMore = end != true
        }
        viewModel.loadingStatus.observe(this) { loading ->
            findViewById<LottieAnimationView>(R.id.loadingIV).visibility =
                if (loading == true) View.VISIBLE else View.GONE
        }
        viewModel.results.observe(this, SearchResultDataObserver(this))
        // Starts the first load; results reach the screen through the observer above.
        keyword?.let {
            viewModel.loadDataAsync(it, searchType)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touched = true
        return super.dispatchTouchEvent(ev)
    }


    override fun onStop() {
        super.onStop()
        findViewById<ConstraintLayout>(R.id.rootLayout)?.requestFocus()
        findViewById<ConstraintLayout>(R.id.rootLayout)?.isFocusableInTouchMode = true
    }

    /** The first page replaces the rows, a later page is appended; with no rows the empty hint shows. */
    fun showResults(rows: MutableList<Any>) {
        if (page <= 1) adapter.setList(rows) else adapter.addData(rows)
        // Ends the footer's loading state whether or not rows arrived.
        adapter.loadMoreModule.loadMoreComplete()
        // Checks the merged data, so an empty page 2 added to 20 existing rows keeps the hint
        // hidden, while an empty first page shows it.
        if (adapter.data.isEmpty()) {
            hintView?.show(R.drawable.no_wifi, R.string.search_no_result, R.string.search_no_result_detail)
        } else {
            hintView?.hide()
        }
    }

    @SuppressLint("WrongConstant")
    fun hideKeyboard(editText: EditText) {
        // Any failure while hiding the keyboard is caught and ignored.
        try {
            val currentFocus = editText.windowToken

            (getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(currentFocus, DEFAULT_VALUE)
        } catch (e: Exception) {
        }

    }
}
