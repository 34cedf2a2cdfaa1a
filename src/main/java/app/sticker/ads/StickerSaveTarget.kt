/*
 * Turns a loaded bitmap into the pack's tray icon file, then starts installing the pack, with
 * progress reported through a ProgressListener built from the same dialog, pack and progress bar.
 * A failed write or a failed load hands the pack and bar to the dialog's cleanUpPack instead.
 */
package app.sticker.ads

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.sticker.pack.StickerPackInstaller
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import java.io.File
import java.io.FileOutputStream

/** Writes the collection pack's tray icon, then installs the pack. */
class StickerSaveTarget(
    private val trayIcon: File,
    private val pack: StickerPack,
    private val progressBar: RoundCornerProgressBar,
    width: Int,
    height: Int,
    private val dialog: StickerDetailDialog,
    private val sticker: Sticker
) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Without an attached activity, the bitmap is dropped: nothing is written and nothing is
        // installed.
        val activity = dialog.activity ?: return
        try {
            trayIcon.parentFile?.mkdirs()
            // PNG is lossless, so the quality value 100 has no effect here.
            FileOutputStream(trayIcon).use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            dialog.cleanUpPack(pack, progressBar)
            return
        }
        StickerPackInstaller.install(activity, pack, ProgressListener(dialog, pack, progressBar), dialog.stickerType)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        dialog.cleanUpPack(pack, progressBar)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
