/*
 * Exercises the search screens under Robolectric, with the TestServer obtained before each test.
 * results() opens SearchResultActivity for a word and waits until its adapter holds rows, and
 * rows() reads that adapter's data list. The tests check the shape of that list: a TitleBean over
 * StickerResource hits, or an EmptyBean, then a TitleBean, then recommended packs when nothing
 * matches. They also cover load-more paging, a pending search dropped when its ViewModelStore
 * clears, and the history and hot-word lists of SearchActivity.
 */
package app.search

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import com.`milavia`.sticker.maker.search.activity.SearchResultActivity
import com.`milavia`.sticker.maker.search.model.EmptyBean
import com.`milavia`.sticker.maker.search.model.TitleBean
import app.search.adapter.SearchResultAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.`milavia`.sticker.maker.FunApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.`milavia`.sticker.maker.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun server() {
        // Runs before each test so the TestServer instance exists before any screen sends a
        // request; the returned value is not kept.
        TestServer.get()
    }


    private fun results(word: String): SearchResultActivity {
        // The word and a searchType of 1 go in as intent extras; aPendingSearchEndsWithItsScreen
        // passes the same pair straight to loadDataAsync.
        val intent = android.content.Intent(com.`milavia`.sticker.maker.FunApplication.getContext(), SearchResultActivity::class.java)
            .putExtra("word", word).putExtra("searchType", 1)
        val activity = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvStickers)
        // setup() returns before the search answers, so the looper is turned until rows arrive. A
        // word with no hits still ends the wait, because the empty row and the recommendations
        // fill the list.
        idleUntil { (list.adapter as SearchResultAdapter).data.isNotEmpty() }
        return activity
    }

    private fun rows(activity: SearchResultActivity) =
        (activity.findViewById<RecyclerView>(R.id.rvStickers).adapter as SearchResultAdapter).data

    @Test
    fun hitsComeUnderATitleAndMissesShowTheEmptyRowWithRecommendedPacks() {
        // "dog" matches one pack, keyed "dogs", so the list is the title row plus that single hit.
        val hits = rows(results("dog"))
        assertTrue(hits[0] is TitleBean)
        assertEquals(listOf("dogs"), hits.drop(1).map { (it as StickerResource).key })

        // "zebra" matches nothing, so index 0 is the EmptyBean, index 1 a title, and everything
        // after it is recommended packs.
        val misses = rows(results("zebra"))
        assertTrue(misses[0] is EmptyBean)
        assertTrue(misses[1] is TitleBean)
        assertTrue(misses.drop(2).isNotEmpty() && misses.drop(2).all { it is StickerResource })
    }

    @Test
    fun loadMoreAppendsTheNextPageOfHits() {
        // The paging packs are added before the screen opens, so its first request already sees
        // them.
        TestServer.withPagingPacks()
        val activity = results(TestServer.PAGING_TAG)
        // 21 rows are the title plus a first page of 20 hits.
        assertEquals(21, rows(activity).size)
        val adapter = activity.findViewById<RecyclerView>(R.id.rvStickers).adapter as SearchResultAdapter
        // The next page brings the five remaining packs: 1 title + 25 hits = 26 rows.
        adapter.loadMoreModule.loadMoreToLoading() // as the load-more row asks
        idleUntil { rows(activity).size == 26 }
        // Keys stay in server order, paging1 to paging25, with none repeated across the page
        // boundary.
        assertEquals((1..25).map { "paging$it" }, rows(activity).drop(1).map { (it as StickerResource).key })
        // a page with nothing more ends paging
        adapter.loadMoreModule.loadMoreToLoading()
        idleUntil { !adapter.loadMoreModule.isEnableLoadMore }

        // a new word from the box replaces the pages with its own hits
        activity.findViewById<EditText>(R.id.etSearch).setText("dog")
        // A search from the result screen's own box replaces the paged rows instead of appending
        // to them, so the list drops to the title plus the one "dogs" hit.
        activity.findViewById<android.view.View>(R.id.tvSearch).performClick()
        idleUntil { rows(activity).size == 2 }
        assertEquals("dogs", (rows(activity)[1] as StickerResource).key)
    }

    @Test
    fun aPendingSearchEndsWithItsScreen() {
        val store = ViewModelStore()
        // The ViewModel lives in a private store with no activity, so clearing that store is the
        // only thing that ends it.
        val model = ViewModelProvider(store, SearchViewModel.Factory(FunApplication.instance)).get(SearchViewModel::class.java)
        model.loadDataAsync("dog", 1)
        // The store is cleared right after the load starts, before its answer can arrive.
        store.clear()
        // A second of looper time lets any late answer land; neither LiveData may hold a value
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(model.loadingStatus.value)
        assertNull(model.results.value)
    }

    @Test
    fun historyKeepsTheLastFourWordsNewestFirstAndClears() {
        // One hot keyword, "cat", is set and activated before the screen opens, so SearchActivity
        // can read it.
        FirebaseRemoteConfig.getInstance().setRemoteValue("hot_keyword", "[{\"keyWord\":\"cat\"}]")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        shadowOf(Looper.getMainLooper()).idle()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // hotWords fills asynchronously, so the hot list is checked only after it has words.
        idleUntil { search.hotWords?.isNotEmpty() == true }
        // Five searches against a history of four: "a" falls out, and the newest word, "e", comes
        // first.
        for (word in listOf("a", "b", "c", "d", "e")) {
            search.findViewById<EditText>(R.id.etSearch).setText(word)
            search.findViewById<android.view.View>(R.id.tvSearch).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("e", "d", "c", "b"), search.historyWords.map { it.keyWord })
        val hot = search.findViewById<RecyclerView>(R.id.rvHot)
        // each list holds its words only, with no load-more row
        assertEquals(4, search.findViewById<RecyclerView>(R.id.rvHistory).adapter!!.itemCount)
        assertEquals(search.hotWords!!.size, hot.adapter!!.itemCount)
        idleUntil { hot.findViewHolderForAdapterPosition(0) != null }
        // Drains the intents the five searches started, so the next one read is the one started by
        // the hot-word tap.
        while (shadowOf(search).nextStartedActivity != null) { }
        hot.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.tvWord).performClick()
        assertEquals("cat", shadowOf(search).nextStartedActivity.getStringExtra("word"))

        search.findViewById<android.view.View>(R.id.ivDeleteHistory).performClick()
        assertTrue(search.historyWords.isEmpty())
        // A fresh SearchActivity also starts with no history, so deleting history clears what is
        // stored too, not just the list on screen.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(again.historyWords.isEmpty())
    }
}
