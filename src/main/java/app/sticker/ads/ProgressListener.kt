/*
 * Mirrors download progress onto a bar. At the end it either passes the pack to
 * AppUtils.addPackToWhatsApp or has the dialog clean it up.
 */
package app.sticker.ads

import app.billing.AppUtils
import app.sticker.pack.StickerPackDownloadTask
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.`milavia`.sticker.maker.data.model.StickerPack

/** Shows the install progress of the collection pack; once its files are in, asks WhatsApp to add it. */
class ProgressListener(
    private val dialog: StickerDetailDialog,
    private val pack: StickerPack,
    private val progressBar: RoundCornerProgressBar
) : StickerPackDownloadTask.DownloadListener {
    override fun onDownloadProgress(stickerPack: StickerPack, progress: Int) {
        progressBar.progress = progress.toFloat()
    }

    override fun onDownloadComplete(stickerPack: StickerPack, downloaded: Boolean) {
        val activity = dialog.activity
        // Uses the pack given at construction, not the callback's pack. A failed download, or a
        // dialog without an activity, leads to cleanup.
        if (downloaded && activity != null) {
            AppUtils.addPackToWhatsApp(activity, pack.identifier, pack.name)
        } else {
            dialog.cleanUpPack(pack, progressBar)
        }
    }
}
