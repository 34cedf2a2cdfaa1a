package app.mine

import com.`milavia`.sticker.maker.data.model.StickerPack

/** A screen that lists the stored packs of some types. */
interface MineView {
    fun showStickerPacks(stickerPackList: List<StickerPack>)
    fun showMessage(errorMessage: String)
    val isViewActive: Boolean
}

interface MinePresenter {
    fun onCreate()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
