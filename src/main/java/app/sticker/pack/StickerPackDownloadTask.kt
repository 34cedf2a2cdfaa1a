/*
 * Fetches or copies a pack's tray image and stickers into the pack's folder off the main thread,
 * then reports to the listener on the main thread. doInBackground handles the tray first and then
 * each sticker. It uses read for the bytes and isWebp512 to decide whether they can be stored as
 * they are; otherwise it uses scaled and then save. Any exception ends the whole task with false,
 * and tasks run one at a time on the shared single-thread executor.
 */
package app.sticker.pack

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import app.billing.AppUtils
import com.`milavia`.sticker.maker.data.model.StickerPack
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Stores a pack for WhatsApp: the tray image as a 96x96 PNG and every sticker as a 512x512 WebP in
 * the pack's folder of the sticker directory, reporting progress from 0 to 100.
 */
class StickerPackDownloadTask(activity: Activity, private val pack: StickerPack, private val listener: DownloadListener) :
    AsyncTask<Void, Int, Boolean>() {

    interface DownloadListener {
        fun onDownloadProgress(stickerPack: StickerPack, progress: Int)
        fun onDownloadComplete(stickerPack: StickerPack, downloaded: Boolean)
    }

    /**
     * Held weakly so a pending task doesn't keep a closed activity alive. Once the activity is
     * gone, the task returns false before touching any file.
     */
    private val activity = WeakReference(activity)

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Boolean {
        val context = activity.get() ?: return false
        // The pack gets an identifier here when it has none, and that identifier also names its
        // folder.
        if (pack.identifier.isNullOrEmpty()) {
            pack.identifier = AppUtils.createIdentifier("online", pack.key)
        }
        val dir = File(AppUtils.getStickerDir(), pack.identifier).apply { mkdirs() }
        return try {
            val stickers = pack.stickers ?: emptyList()
            val trayUrl = pack.trayImageUrl
            // A tray path that isn't a local file is fetched and scaled. A local file is copied
            // unless it already is the target, and an empty path leaves the tray alone.
            if (!trayUrl.isNullOrEmpty() && !File(trayUrl).isFile) {
                save(scaled(read(context, trayUrl), 96), File(dir, pack.trayImageFile), Bitmap.CompressFormat.PNG)
            } else if (!trayUrl.isNullOrEmpty() && File(trayUrl).canonicalFile != File(dir, pack.trayImageFile).canonicalFile) {
                File(trayUrl).copyTo(File(dir, pack.trayImageFile), overwrite = true)
            }
            stickers.forEachIndexed { index, sticker ->
                val target = File(dir, sticker.imageFileName)
                // Stickers already on disk are kept, so a rerun after a failure fetches only the
                // missing ones.
                if (!target.isFile) {
                    val bytes = read(context, sticker.imageUrl ?: throw IOException("no image for ${sticker.imageFileName}"))
                    if (isWebp512(bytes)) target.writeBytes(bytes)
                    else save(scaled(bytes, 512), target, Bitmap.CompressFormat.WEBP)
                }
                // For 3 stickers, progress goes 33, 66, 100. An empty list publishes nothing and
                // still succeeds.
                publishProgress((index + 1) * 100 / stickers.size)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    @Deprecated("AsyncTask")
    override fun onProgressUpdate(vararg values: Int?) {
        values.lastOrNull()?.let { listener.onDownloadProgress(pack, it) }
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: Boolean) {
        listener.onDownloadComplete(pack, result)
    }

    private fun read(context: Activity, url: String): ByteArray {
        if (url.startsWith(ASSET_PREFIX)) {
            return context.assets.open(url.removePrefix(ASSET_PREFIX)).use { it.readBytes() }
        }
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            return response.body()!!.bytes()
        }
    }

    private fun isWebp512(bytes: ByteArray): Boolean {
        // Checks the RIFF and WEBP markers, then decodes bounds only, which reads the size without
        // building a bitmap.
        if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WEBP") return false
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        return options.outWidth == 512 && options.outHeight == 512
    }

    private fun scaled(bytes: ByteArray, size: Int): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not an image")
        // Non-square images are stretched to size by size; an image already that size is returned
        // unscaled.
        return if (bitmap.width == size && bitmap.height == size) bitmap else Bitmap.createScaledBitmap(bitmap, size, size, true)
    }

    private fun save(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat) {
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }

    companion object {
        private const val ASSET_PREFIX = "file:///android_asset/"
        private val client = OkHttpClient()

        @JvmField
        val executor: Executor = Executors.newSingleThreadExecutor()
    }
}
