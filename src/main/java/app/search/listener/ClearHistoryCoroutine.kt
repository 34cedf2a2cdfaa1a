/*
 * Saves the search activity's current historyWords list as it stands.
 */
package app.search.listener

import app.search.repository.SearchRepository
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.`milavia`.sticker.maker.search.activity.SearchActivity

class ClearHistoryCoroutine(private val activity: SearchActivity) {
    suspend operator fun invoke() {
        // The coroutine stays suspended until saveHistoryWords resumes the continuation, unless
        // that call returns a result directly.
        suspendCoroutineUninterceptedOrReturn<Unit> { SearchRepository.saveHistoryWords(activity.historyWords, it) }
    }

}
