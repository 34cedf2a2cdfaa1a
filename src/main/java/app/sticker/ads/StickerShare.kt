/*
 * Shares a sticker's image together with a text, or the text alone when there is no image to load.
 */
package app.sticker.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bumptech.glide.Glide
import com.`milavia`.sticker.maker.data.model.Sticker
import com.sticker.app.core.dialog.ShareImageTarget
import java.util.concurrent.atomic.AtomicInteger

/** Shares one sticker's image together with a text. */
object StickerShare {
    fun share(activity: Activity, sticker: Sticker?, text: String) {
        val source = sticker?.imageUrl
        // A null sticker, a null URL or an empty URL all fall back to a plain-text share through
        // the chooser.
        if (sticker == null || source.isNullOrEmpty()) {
            activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            return
        }
        // The image is loaded at 512 by 512 pixels and handed to ShareImageTarget along with the
        // text.
        Glide.with(activity).asBitmap().load(source)
            .into(ShareImageTarget(512, 512, ArrayList<Uri>(), AtomicInteger(0), 1, listOf(sticker), activity, text))
    }
}
