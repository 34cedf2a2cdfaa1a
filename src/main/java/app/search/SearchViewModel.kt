/*
 * Runs a sticker search and publishes the merged result rows, the loading flag and the end-of-list
 * flag through LiveData. loadDataAsync starts loadOnline, a lookup of locally stored packs and a
 * tag-style config fetch side by side, then merges them. It attaches local packs to results by
 * key, drops packs already added to WhatsApp, assigns tag styles and, on a fresh search, puts a
 * title row first. loadOnline records in hasNoResults whether the server fell back to
 * recommendations, and loadDataAsync reads that flag after awaiting it to choose the title. Each
 * new call cancels the previous load job.
 */
package app.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.url.UrlPath.fileName
import app.billing.AppUtils
import app.network.NetworkClient
import app.search.network.SearchApi
import app.sticker.repository.DelayHelper
import app.sticker.repository.StickerLocalRepository
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.Failover
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.data.model.TagStyle
import com.`milavia`.sticker.maker.data.model.Type
import com.`milavia`.sticker.maker.search.model.EmptyBean
import com.`milavia`.sticker.maker.search.model.SearchBean
import com.`milavia`.sticker.maker.search.model.TitleBean
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wasticker.animated.sticker.R

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    val loadingStatus = MutableLiveData<Boolean>()
    val endOfList = MutableLiveData<Boolean>()
    val results = MutableLiveData<MutableList<Any>>()
    /**
     * Local packs are fetched only for this one tag before they are matched against online
     * results.
     */
    private val tags = listOf<String>("online")
    private var page = 1
    private val pageSize = 20
    private var keyword = ""
    private var searchMode = 1
    /**
     * Written by loadOnline and read by loadDataAsync only after the online request has been
     * awaited, so it always reflects the current request.
     */
    var hasNoResults = false
    private var loadJob: Job? = null

    fun loadDataAsync(keyWord: String, searchMode: Int, page: Int = 1, loadMore: Boolean = false) {
        // The scope runs on Dispatchers.Main, so every LiveData .value assignment below happens on
        // the main thread, as setValue requires.
        // A new load cancels the pending one, and the view model's end cancels both.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            this@SearchViewModel.keyword = keyWord
            this@SearchViewModel.searchMode = searchMode
            this@SearchViewModel.loadingStatus.value = loadMore
            // All three requests are children of loadJob, so cancelling the job also cancels them;
            // the awaits below wait for every one of them.
            val onlineRemoteData = async {
                loadOnline(keyWord, searchMode, page, pageSize)
            }
            val localRepository = async {
                StickerLocalRepository.getLocalStickerPacks(tags)
            }
            val styleConfig = async {
                DelayHelper.getStickerTagConfig(8000L)
            }
            val onlineData = onlineRemoteData.await()
            val localData = localRepository.await()
            val onlineStyleConfig = styleConfig.await()
            val dataList = mutableListOf<Any>()
            if (onlineData.isNullOrEmpty()) {
                // No data ends the list, for a fresh search and a load-more alike. The results are
                // still replaced with an empty list.
                endOfList.value = true
            } else {
                // Gives each online resource the first local pack with an equal non-empty key,
                // along with that pack's unlock state; resources with no match keep the pack built
                // in loadOnline, or null.
                if (!localData.isNullOrEmpty()) {
                    onlineData.forEach { res ->
                        val key = res.key
                        if (!key.isNullOrEmpty()) for (pack in localData) {
                            if (key == pack.key) {
                                res.stickerPack = pack
                                res.unlockedType = pack.unlockedType
                                break
                            }
                        }
                    }
                }
                // An explicit iterator is used so entries can be removed while looping; this needs
                // onlineData to be a mutable list. Only resources that have a pack are touched.
                onlineData.iterator().let { iterator ->
                    while (iterator.hasNext()) {
                        val res = iterator.next()
                        val toDownload = res.stickerPack
                        if (toDownload != null) {
                            toDownload.lockType = res.lockType
                            res.unlockedType = toDownload.unlockedType
                            if (toDownload.isAddedToWhatsApp) iterator.remove()
                        }
                    }
                }
                val tagStyles: List<TagStyle>? = onlineStyleConfig?.tagStyleList
                val styleTypes: List<Type>? = onlineStyleConfig?.typeList
                val initDefaultTypes: List<Int>? = onlineStyleConfig?.defaultTypes
                // The config is used only when both the style list and the type list are present;
                // otherwise the fixed failover tags below apply.
                if (!tagStyles.isNullOrEmpty() && !styleTypes.isNullOrEmpty()) {
                    onlineData.forEach { res ->
                        val lockType = res.lockType
                        var tagKeys: List<String?>? = Type.getTagKeys(styleTypes, lockType)
                        // If the resource's own lock type yields no keys, the config's default
                        // types are tried instead, when there are any.
                        if (tagKeys == null && !initDefaultTypes.isNullOrEmpty()) {
                            tagKeys = Type.getTagKeys(styleTypes, initDefaultTypes)
                        }
                        res.tagStyles = TagStyle.getTags(tagStyles, tagKeys)
                    }
                } else onlineData.forEach { res ->
                    res.tagStyles = when (res.lockType) {
                        // Fixed failover mapping: lockType 1 gets both the VIP and limited-free
                        // tags, 2 gets only VIP, and any other value gets no tags.
                        1 -> listOf(
                            Failover.TAG_STYLE_VIP,
                            Failover.TAG_STYLE_LIMITED_FREE
                        )
                        2 -> listOf(Failover.TAG_STYLE_VIP)
                        else -> null
                    }
                }
                onlineData.forEach { it ->
                    it.stickerPack?.apply {
                        // For example, lockType 2 with unlockedType 16 sets avoidCache to true,
                        // while lockType 0 always sets it to false.
                        avoidCache = this.lockType != 0 &&
                                this.unlockedType == 16
                        AppUtils.attachResource(this, it)
                    }
                }
                /**
                 * add title
                 */
                if (!loadMore) {
                    // The EmptyBean row followed by the recommended title marks a server fallback
                    // to recommendations; a real match gets a "results of" title that carries the
                    // keyword.
                    if (hasNoResults) {
                        dataList.add(EmptyBean())
                        try {
                            val text =
                                FunApplication.getContext().getString(R.string.search_recommended).uppercase(Locale.getDefault())
                            dataList.add(TitleBean(text))
                        } catch (e: Exception) {
                            // Clearing the list here also removes the EmptyBean added above, so on
                            // failure only the plain, non-uppercased title remains.
                            dataList.clear()
                            dataList.add(TitleBean(FunApplication.getContext().getString(R.string.search_recommended)))
                        }

                    } else dataList.add(
                        TitleBean(
                            FunApplication.getContext().getString(R.string.search_results_of),
                            keyword
                        )
                    )
                }

                // On a load-more call no title is added, so the list holds only this page's
                // resources.
                onlineData.forEach { res -> dataList.add(res) }
                this@SearchViewModel.endOfList.value = false
            }
            // The value is replaced rather than appended, on both fresh and load-more calls.
            this@SearchViewModel.results.value = dataList
        }
    }

    /**
     * Builds only SearchViewModel and passes it the application; asking it for any other class
     * throws IllegalArgumentException.
     */
    class Factory(private val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SearchViewModel::class.java))
                return SearchViewModel(app) as T
            throw IllegalArgumentException("unable to construct view model")
        }
    }

    suspend fun loadOnline(
        keyword: String,
        searchMode: Int,
        page: Int,
        pageSize: Int
    ): MutableList<StickerResource>? {
        this.page = page
        var loadFailed = false
        // The network call and parsing run on the IO dispatcher. When called from loadDataAsync,
        // execution then returns to the main dispatcher, so the endOfList write below happens on
        // the main thread.
        val content: MutableList<StickerResource>? = withContext(Dispatchers.IO) {
            try {
                val searchApi = NetworkClient.getInstance().create(SearchApi::class.java)
                val search = searchApi.search(keyword, searchMode, page, pageSize)
                val bean: SearchBean? = search.data
                val resourceList: MutableList<StickerResource>? = bean?.resourceList
                // If the server returns no direct matches, its recommended list is used instead,
                // and hasNoResults becomes true.
                val data = if (resourceList.isNullOrEmpty()) bean?.recommendResourceList else bean?.resourceList
                hasNoResults = resourceList.isNullOrEmpty()
                data?.forEach { res ->
                    var pack: StickerPack? = null
                    // A pack is built only when the name and tray image are non-blank and the
                    // maker list is non-empty; otherwise the resource's pack is set to null.
                    if (!res.name.isNullOrBlank() && !res.trayImageFile.isBlank()) {
                        val stickerMakerList = res.stickerMakerList
                        if (!stickerMakerList.isNullOrEmpty()) {
                            pack = StickerPack(
                                "", res.name, "Example Studio",
                                fileName(res.trayImageFile), res.trayImageFile, "", "",
                                "", "", "1", false, res.isAnimated, false, false
                            )
                            pack.key = res.key
                            pack.stickers = res.stickerMakerList
                        }
                    }
                    res.stickerPack = pack
                    AppUtils.attachResource(pack, res)
                    // The maker list now lives in pack.stickers, so the copy on the resource is
                    // dropped.
                    res.stickerMakerList = null
                }
                data
            } catch (e: Exception) {
                loadFailed = true
                // An empty list reaches loadDataAsync as "no data", so that path also sets
                // endOfList. If the exception comes before hasNoResults is assigned, the flag
                // keeps its previous value.
                mutableListOf()
            }
        }
        // a failed request marks the end of the list
        if (loadFailed) endOfList.value = true
        return content
    }
}
