/*
 * Loads hot keywords and search history at the same time and hands both to the search activity.
 * Both async tasks are started before either is awaited, so the two loads overlap. Either result
 * may be null when it reaches updateWords.
 */
package app.search.listener

import app.search.repository.HotKeywordLoader
import app.search.repository.SearchHistoryLoader
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import kotlinx.coroutines.CoroutineScope
import com.`milavia`.sticker.maker.search.model.KeyWord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FetchCoroutine(private val scope: CoroutineScope, private val activity: SearchActivity) {
    suspend operator fun invoke() {
        val hotKeywordsTask = scope.async {
            // Hot keywords load on the Default dispatcher, while history, which is read from
            // storage, loads on IO.
            withContext(Dispatchers.Default) {
                (HotKeywordLoader(null) as suspend CoroutineScope.() -> ArrayList<KeyWord>?).invoke(this)
            }
        }
        val historyTask = scope.async {
            withContext(Dispatchers.IO) {
                (SearchHistoryLoader(null) as suspend CoroutineScope.() -> ArrayList<KeyWord>?).invoke(this)
            }
        }
        val hotKeywords = hotKeywordsTask.await()
        val histories = historyTask.await()
        activity.updateWords(hotKeywords, histories)
    }

}
