package app.sticker.detail.listener

import app.sticker.detail.StickerDetailAdapter
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.detail.StickerDetailActivity

/** A tap on a sticker of the detail grid opens the single-sticker dialog. */
class StickerDetailClickListener(private val activity: StickerDetailActivity) : StickerDetailAdapter.OnItemClickListener {
    override fun onItemClick(sticker: Sticker, position: Int) {
        activity.showStickerDialog(sticker)
    }
}
