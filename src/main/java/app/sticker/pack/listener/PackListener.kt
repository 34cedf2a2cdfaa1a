package app.sticker.pack.listener

import com.`milavia`.sticker.maker.data.model.StickerPack

interface PackListener {
    fun addPack(prefix: String?, pack: StickerPack?): Boolean

    /** The stored packs whose identifiers hold one of [names], waiting up to [timeout] ms (0: no limit) for a running load. */
    suspend fun getLocalStickerPacks(names: List<String>, timeout: Long = 0L): List<StickerPack>

    fun saveContents()

    /**
     * Receives the loaded packs. The wildcard accepts lists of any StickerPack subtype.
     */
    interface PacksCallback {
        fun onPacksLoaded(stickerPackList: List<StickerPack>)
    }
}
