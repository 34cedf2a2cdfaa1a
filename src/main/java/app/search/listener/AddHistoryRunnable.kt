/*
 * Does the same move-to-front history update as the result screen, but edits the search activity's
 * in-memory historyWords directly and refreshes the shown word lists before starting the save.
 */
package app.search.listener

import androidx.lifecycle.lifecycleScope
import app.search.repository.SearchRepository
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import com.`milavia`.sticker.maker.search.model.KeyWord
import kotlinx.coroutines.launch

class AddHistoryRunnable(private val activity: SearchActivity, private val keyword: String) :
    Runnable {
    override fun run() {
        // Skips all work once the activity is finishing, so a closing screen is neither updated
        // nor saved.
        if (activity.isFinishing) {
            return
        }
        var isContain = false
        if (activity.historyWords.isNotEmpty()) {
            val iterator = activity.historyWords.listIterator()
            while (iterator.hasNext()) {
                val items = iterator.next()
                if (keyword == items.keyWord) {
                    iterator.remove()
                    isContain = true
                    break
                }
            }
        }
        activity.historyWords.add(0, KeyWord(keyword, KeyWord.HISTORY))
        if (!isContain && activity.historyWords.size > 4) {
            activity.historyWords.removeAt(4)
        }
        // The hot words are passed back unchanged, so only the history part of the display
        // changes.
        activity.updateWords(activity.hotWords, activity.historyWords)

        activity.lifecycleScope.launch {
            suspendCoroutineUninterceptedOrReturn<Unit> { SearchRepository.saveHistoryWords(activity.historyWords, it) }
        }
    }

}
