/*
 * Each load call starts its own coroutine on the main thread and fetches one page. It then
 * publishes the page number, the loading state, the empty flag and that page's rows, in that
 * order.
 */
package app.recommended

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sticker.repository.fetchOnlineStickerResources
import com.`milavia`.sticker.maker.data.model.StickerResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The stickers of one tag, a page at a time, for RecommendedActivity. */
class RecommendedModel(application: Application) : AndroidViewModel(application) {
    @JvmField val emptyLiveData = MutableLiveData<Boolean>()
    @JvmField val isLoading = MutableLiveData<Boolean>()
    @JvmField val listLiveData = MutableLiveData<List<StickerResource>>()
    var page = 1
    val pageSize = 20

    fun loadDataAsync(tag: String, page: Int, loadMore: Boolean) {
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            // Paging loads leave the full-screen loading animation off.
            if (!loadMore) isLoading.value = true
            val list = fetchOnlineStickerResources(tag, page, pageSize)
            // page is stored before listLiveData is set because the data observer reads page to
            // choose between replacing and appending.
            this@RecommendedModel.page = page
            isLoading.value = false
            // The empty flag is set only for a first load that returned nothing.
            emptyLiveData.value = !loadMore && list.isEmpty()
            listLiveData.value = list
        }
    }

    class Factory(private val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other model class is refused.
            if (modelClass.isAssignableFrom(RecommendedModel::class.java))
                return RecommendedModel(app) as T
            throw IllegalArgumentException("unable to construct view model")
        }
    }
}
