/*
 * Loads one page of online sticker resources for a resource type and merges it with locally stored
 * packs, tag style configuration and billing purchases before handing it to the view.
 * loadDataAsync launches a coroutine on the main dispatcher, starts the four fetches concurrently,
 * then continues only while the view still reports loading. Entries are linked to local packs by
 * key, and those already added to WhatsApp are dropped. Tag styles come from the configuration or
 * a lock-type fallback, and bit 0x10 of unlockedType tracks whether any purchase matches a known
 * SKU. A first page goes to removeStickers and later pages go to addStickers.
 */
package app.online

import app.billing.AppUtils
import app.billing.BillingManager
import app.billing.SkuLists
import app.sticker.repository.DelayHelper
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.fetchOnlineStickerResources
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.Failover
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.data.model.TagStyle
import com.`milavia`.sticker.maker.data.model.Type
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The scope combines the main dispatcher with one Job created per presenter, so view callbacks run
 * on the main thread.
 */
class OnlinePresenter(private val resourceType: String, private val onlineView: StickerActions) : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
    /**
     * Used both as the requested page size and as the hasMore threshold: 20 returned items means
     * another page may follow, 19 means the end.
     */
    private val pageSize = 20
    var currentPage = 1

    fun loadDataAsync(page: Int, loadMore: Boolean) {
        launch {
            // All four sources are fetched concurrently and awaited afterwards
            val onlineListJob = async {
                fetchOnlineStickerResources(this@OnlinePresenter.resourceType, page, pageSize)
            }
            val mineListJob = async {
                StickerLocalRepository.getLocalStickerPacks(StickerCategories.CATEGORIES)
            }
            val tagConfigsJob = async {
                DelayHelper.getStickerTagConfig(8000L)
            }
            val purchasesJob = async {
                val billingManager = BillingManager.Companion.getInstance(FunApplication.getContext())
                billingManager.queryPurchases()
            }
            val stickerList = onlineListJob.await()
            val mineList = mineListJob.await()
            val stickerConfigs = tagConfigsJob.await()
            val purchases = purchasesJob.await()
            // Results are discarded if the view is no longer loading.
            if (onlineView.isLoading()) {
                // On a null or empty page, a first load reports failure, while a load-more passes
                // an empty list with hasMore false so paging stops.
                if (stickerList.isNullOrEmpty()) {
                    if (!loadMore) {
                        onlineView.onLoadFailed("could not fetch sticker resources")
                    } else {
                        val data = emptyList<StickerResource>()
                        onlineView.addStickers(data, false)
                    }
                    return@launch
                }
                // Computed before already-added packs are removed, so it reflects the fetched
                // count, not the shown count.
                val hasMore = stickerList.size >= pageSize
                // Entries with a null or empty key stay unlinked, and the first local pack with an
                // equal key wins.
                if (!mineList.isNullOrEmpty()) {
                    for (stickerResource in stickerList) {
                        val key = stickerResource.key
                        if (!key.isNullOrEmpty()) {
                            for (pack in mineList) {
                                if (key == pack.key) {
                                    stickerResource.stickerPack = pack
                                    stickerResource.unlockedType = pack.unlockedType
                                    break
                                }
                            }
                        }
                    }
                }

                // An explicit iterator allows removal during the loop. The sticker's lockType is
                // copied onto the pack and the pack's unlockedType back onto the sticker.
                val iterator = stickerList.iterator()
                while (iterator.hasNext()) {
                    val sticker = iterator.next()
                    if (sticker.stickerPack != null) {
                        sticker.stickerPack!!.lockType = sticker.lockType
                        sticker.unlockedType = sticker.stickerPack!!.unlockedType
                        if (sticker.stickerPack!!.isAddedToWhatsApp) {
                            iterator.remove()
                        }
                    }
                }
                val tagStyleList = stickerConfigs?.tagStyleList
                val typeList = stickerConfigs?.typeList
                val defaultTypes = stickerConfigs?.defaultTypes
                if (!tagStyleList.isNullOrEmpty() && !typeList.isNullOrEmpty()) {
                    for (sticker in stickerList) {
                        val type = sticker.lockType
                        var tagKeys = Type.getTagKeys(typeList, type)
                        // If the sticker's lock type maps to no tag keys, the configured default
                        // types are tried instead.
                        if (tagKeys == null && !defaultTypes.isNullOrEmpty()) {
                            tagKeys = Type.getTagKeys(typeList, defaultTypes)
                        }
                        val tagStyles = TagStyle.getTags(tagStyleList, tagKeys)
                        sticker.tagStyles = tagStyles
                    }
                } else {
                    for (sticker in stickerList) {
                        val lockType = sticker.lockType
                        // Fallback when the configuration lacks styles or types: lock type 1 gets
                        // VIP and limited-free tags, 2 gets VIP only, and any other value gets
                        // none.
                        val tagStyles = when (lockType) {
                            1 -> {
                                listOf(Failover.TAG_STYLE_VIP, Failover.TAG_STYLE_LIMITED_FREE)
                            }
                            2 -> {
                                listOf(Failover.TAG_STYLE_VIP)
                            }
                            else -> null
                        }
                        sticker.tagStyles = tagStyles
                    }
                }

                // Only the first SKU of each purchase is compared. Setting or clearing bit 0x10 on
                // every item means, for example, that unlockedType 3 becomes 19 when purchased and
                // 19 becomes 3 when not.
                val isPurchased = !purchases.isNullOrEmpty() && (purchases.any { SkuLists.allSkus.contains(it.skus[0]) })
                if (isPurchased) {
                    for (resource in stickerList) {
                        resource.unlockedType = resource.unlockedType.or(0x10)
                    }
                } else {
                    for (resource in stickerList) {
                        resource.unlockedType = resource.unlockedType.and(0x10.inv())
                    }
                }
                stickerList.forEach {
                    if (it.stickerPack != null) {
                        // True only for a locked pack whose unlockedType is exactly 16, meaning
                        // just the purchase bit is set. For example, 17 gives false.
                        it.stickerPack!!.avoidCache = (it.stickerPack!!.lockType != 0 && it.stickerPack!!.unlockedType == 16)
                        AppUtils.attachResource(it.stickerPack!!, it)
                    }
                }
                // A first-page load passes the list to removeStickers, while a load-more appends
                // it through addStickers.
                if (!loadMore) {
                    onlineView.removeStickers(stickerList, hasMore)
                } else {
                    onlineView.addStickers(stickerList, hasMore)
                }
            }

        }

    }
}
