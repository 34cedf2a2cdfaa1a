/*
 * Fetches one page of online sticker resources on the IO dispatcher and gives each resource a
 * ready-made StickerPack when it has enough data. A resource with a name, a tray image and at
 * least one sticker gets a pack holding those stickers; any other resource gets a null pack. Each
 * resource is passed to AppUtils.attachResource with its pack. Any exception, like missing or
 * empty data, yields a new empty list.
 */
package app.sticker.repository

import app.billing.AppUtils
import app.url.UrlPath.fileName
import app.home.api.HomeApi
import app.network.NetworkClient
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.StickerResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * suspend fetch 在线贴纸资源。内部切到 IO dispatcher，并把每个 StickerResource
 * 的 stickerPack 字段填充、stickerMakerList 转为 stickers 字段。
 *
 * 失败或空数据时返回空列表。
 */
suspend fun fetchOnlineStickerResources(
    categories: String,
    pageId: Int,
    size: Int
): MutableList<StickerResource> = withContext(Dispatchers.IO) {
    try {
        val api = NetworkClient.getInstance()
            .create<HomeApi>(HomeApi::class.java)
        val response = api.loadStickers(categories, pageId, size)
        // getData() may return null, so a null result and an empty list both take the early empty
        // return.
        val list = response.getData()?.getResourceList()
        if (list.isNullOrEmpty()) {
            return@withContext ArrayList()
        }
        for (r in list) {
            // All three checks must pass, so a resource with a blank tray image or no stickers
            // still appears in the list, but with a null stickerPack.
            val pack = if (!r.name.isNullOrBlank() && r.trayImageFile.isNotBlank() &&
                !r.stickerMakerList.isNullOrEmpty()
            ) {
                val sp = StickerPack(
                    "",
                    r.name,
                    "Demo Publisher",
                    fileName(r.trayImageFile),
                    r.trayImageFile,
                    "",
                    "",
                    "",
                    "",
                    "1",
                    false,
                    r.isAnimated,
                    false,
                    false
                ).apply {
                    this.key = r.key
                    // The pack takes over the sticker list, and it is cleared from the resource
                    // after attachment, so afterwards only the pack holds the stickers.
                    this.stickers = r.stickerMakerList
                }
                sp
            } else {
                null
            }
            r.stickerPack = pack
            AppUtils.attachResource(pack, r)
            r.stickerMakerList = null
        }
        list
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList()
    }
}
