package app.sticker.pack

import android.app.Activity
import app.sticker.ads.ProgressListener
import com.`milavia`.sticker.maker.data.model.StickerPack

/** Writes a collection pack's files; its listener then asks WhatsApp to add the pack. */
object StickerPackInstaller {
    fun install(activity: Activity, pack: StickerPack, listener: ProgressListener, stickerType: String) {
        StickerPackDownloadTask(activity, pack, listener).executeOnExecutor(StickerPackDownloadTask.executor)
    }
}
