/*
 * Writes loaded stickers as PNG files into the cache's share folder and shares them once. Each
 * load success or failure increments the shared counter. The call that brings it to the smaller of
 * max and the sticker count opens one ACTION_SEND_MULTIPLE chooser with the file URIs and text,
 * unless the activity is finishing.
 */
package com.sticker.app.core.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.`milavia`.sticker.maker.data.model.Sticker
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * One image of a shared pack. Every target of a share holds the same list and counter; when the
 * first [max] stickers have loaded (or failed), the images and [text] are shared together.
 */
class ShareImageTarget(
    width: Int, height: Int,
    private val uris: MutableList<Uri>,
    private val count: AtomicInteger,
    private val max: Int,
    private val stickers: List<Sticker>,
    private val activity: Activity,
    private val text: String
) : CustomTarget<Bitmap>(width, height) {
    private val expected = minOf(max, stickers.size)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Locking the shared list keeps two targets from taking the same index, so files are named
        // sticker_0.png, sticker_1.png and so on without clashes.
        synchronized(uris) {
            if (uris.size < max) {
                val dir = File(activity.cacheDir, "share").apply { mkdirs() }
                val file = File(dir, "sticker_${uris.size}.png")
                FileOutputStream(file).use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
                uris.add(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
            }
        }
        done()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) = done()

    override fun onLoadCleared(placeholder: Drawable?) {}

    private fun done() {
        // Example: with max 9 and 5 stickers, the fifth finished load shares; failed loads count
        // too, so fewer images than stickers may be sent.
        if (count.incrementAndGet() != expected || activity.isFinishing) return
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "image/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            putExtra(Intent.EXTRA_TEXT, text)
            // Lets the chosen app read the FileProvider URIs.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
