/*
 * Runs the search entry screen. onCreate wires the back, search, clear and box clicks to
 * SearchActivityClickListener by index, sets up the hot and history lists, and starts
 * FetchCoroutine in the lifecycle scope. updateWords stores both word lists and refreshes their
 * adapters and the history group's visibility. The companion's search starts SearchResultActivity
 * with the word and searchSource, and addHistory posts the history update to the search box.
 */
package com.`milavia`.sticker.maker.search.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.adapter.SearchKeywordAdapter
import app.search.listener.AddHistoryRunnable
import app.search.listener.ClearHistoryCoroutine
import app.search.listener.FetchCoroutine
import app.search.listener.SearchEditorActionListener
import com.`milavia`.sticker.maker.search.model.KeyWord
import kotlinx.coroutines.launch
import app.search.listener.SearchActivityClickListener
import app.search.listener.SearchKeywordClickListener
import wasticker.animated.sticker.R

/**
 * The search entry: the search box, the hot words from remote config and the last four searched
 * words; a search opens the results screen.
 */
class SearchActivity : AppCompatActivity() {
    /** How the last search started: 1 typed, 2 a hot word, 3 a history word. */
    var searchSource = 1
    var shouldLogBarClick = true
    var page = 1
    /**
     * Nullable, but updateWords always stores a non-null list.
     */
    var hotWords: ArrayList<KeyWord>? = ArrayList()
    var historyWords: ArrayList<KeyWord> = ArrayList()
    private val hotAdapter = SearchKeywordAdapter()
    private val historyAdapter = SearchKeywordAdapter()

    /**
     * Looks the view up on every call; nothing is cached.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<View>(R.id.ivBack).setOnClickListener(SearchActivityClickListener(0, this))
        findViewById<View>(R.id.tvSearch).setOnClickListener(SearchActivityClickListener(1, this))
        findViewById<View>(R.id.ivClear).setOnClickListener(SearchActivityClickListener(2, this))
        val editText = findViewById<EditText>(R.id.etSearch)
        editText.setOnClickListener(SearchActivityClickListener(3, this))
        editText.setOnEditorActionListener(SearchEditorActionListener(this))
        // Index 0 marks hot-word clicks and 1 history clicks for the shared listener class.
        setUpWords(R.id.rvHot, hotAdapter, SearchKeywordClickListener(0, this))
        setUpWords(R.id.rvHistory, historyAdapter, SearchKeywordClickListener(1, this))
        findViewById<View>(R.id.ivDeleteHistory).setOnClickListener {
            // The screen empties at once; the stored history is cleared afterwards in a coroutine
            // that the lifecycle scope cancels if the activity is destroyed.
            historyWords.clear()
            updateWords(hotWords, historyWords)
            lifecycleScope.launch { ClearHistoryCoroutine(this@SearchActivity)() }
        }
        // Inside launch, this is the coroutine scope and this@SearchActivity the activity.
        lifecycleScope.launch { FetchCoroutine(this, this@SearchActivity)() }
    }

    private fun setUpWords(id: Int, adapter: SearchKeywordAdapter, listener: SearchKeywordClickListener) {
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Only taps on the word's text view reach the listener.
        adapter.addChildClickViewIds(R.id.tvWord)
        adapter.setOnItemChildClickListener(listener)
    }

    fun updateWords(hot: ArrayList<KeyWord>?, history: ArrayList<KeyWord>?) {
        hotWords = hot ?: ArrayList()
        historyWords = history ?: ArrayList()
        // Each adapter gets its own copy, so later changes to hotWords or historyWords do not
        // reach the shown rows until updateWords runs again.
        hotAdapter.setList(ArrayList<KeyWord>(hotWords!!))
        historyAdapter.setList(ArrayList<KeyWord>(historyWords))
        findViewById<View>(R.id.historyGroup).visibility = if (historyWords.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /** Saves the word at the front of the history (at most four words). */
        @JvmStatic
        fun addHistory(activity: SearchActivity, keyword: String) {
            // Posting runs the update on the main thread after the current message, once the
            // search box is attached.
            activity.findViewById<View>(R.id.etSearch).post(AddHistoryRunnable(activity, keyword))
        }

        @JvmStatic
        fun recordKeyword(activity: SearchActivity, keyword: String) = addHistory(activity, keyword)

        /** Opens the results for the word. */
        @JvmStatic
        fun search(activity: SearchActivity, keyword: String) {
            // searchType carries searchSource, so callers must set it before calling this.
            activity.startActivity(
                Intent(activity, SearchResultActivity::class.java)
                    .putExtra("word", keyword)
                    .putExtra("searchType", activity.searchSource)
            )
        }

        @JvmStatic
        fun openResults(activity: SearchActivity, keyword: String) = search(activity, keyword)
    }
}
