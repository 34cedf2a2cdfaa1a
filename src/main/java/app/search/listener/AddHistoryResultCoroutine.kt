/*
 * Records a search keyword in the stored history from the result screen. The current history is
 * loaded on the IO dispatcher inside the given scope and awaited, then the keyword is moved or
 * inserted at the front and the list is cut back to four entries when it grew. The save is
 * launched on the activity's lifecycle scope, so invoke returns without waiting for it.
 */
package app.search.listener

import androidx.lifecycle.lifecycleScope
import app.search.repository.SearchHistoryLoader
import app.search.repository.SearchRepository
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.`milavia`.sticker.maker.search.activity.SearchResultActivity
import com.`milavia`.sticker.maker.search.model.KeyWord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddHistoryResultCoroutine(private val scope: CoroutineScope, private val activity: SearchResultActivity, private val keyword: String) {
    suspend operator fun invoke() {
        val params = scope.async {
            withContext(Dispatchers.IO) {
                (SearchHistoryLoader(null) as suspend CoroutineScope.() -> ArrayList<KeyWord>?).invoke(this)
            }
        }
        // A null load result becomes an empty list, so the steps below always have a list to edit.
        val histories = params.await() ?: arrayListOf()
        //check if keyword is exists, if exits, move to first, else just add to first
        var isContain = false
        if (histories.isNotEmpty()) {
            val iterator = histories.listIterator()
            while (iterator.hasNext()) {
                val items = iterator.next()
                // Only the first exact, case-sensitive match is removed. After the insert below,
                // that entry sits at the front and the size is unchanged.
                if (keyword == items.keyWord) {
                    iterator.remove()
                    isContain = true
                    break
                }
            }
        }
        histories.add(0, KeyWord(keyword, KeyWord.HISTORY))

        //Keyword的历史记录前4条
        if (!isContain && histories.size > 4) {
            histories.removeAt(4)
        }

        activity.lifecycleScope.launch {
            suspendCoroutineUninterceptedOrReturn<Unit> { SearchRepository.saveHistoryWords(histories, it) }
        }
    }

}
