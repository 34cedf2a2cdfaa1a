/*
 * Decides whether a sticker pack is animated, stores the answer on the pack and passes it to an
 * optional callback. The check runs as an async job on Dispatchers.IO in the given scope. A flag
 * that is already true is kept, and otherwise an identifier containing "animate" sets it. Failing
 * both, the first sticker's image is downloaded through Glide and its bytes are inspected. load
 * suspends until that job finishes.
 */
package app.sticker

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class AnimatedPackLoader(
    private val scope: CoroutineScope,
    private val pack: StickerPack?,
    private val callback: StickerPack.StickerAnimatedCallBack?,
) {

    suspend fun load() {
        if (pack == null) return
        // Set before the job starts, so it holds even when the later check fails.
        pack.isInitUpgrade = true
        val deferred = scope.async(Dispatchers.IO) {
            // Once true, the flag is never turned back to false here.
            if (!pack.animatedStickerPack) {
                val identifier = pack.identifier
                pack.animatedStickerPack = identifier?.contains("animate") == true
            }

            val stickers: List<Sticker>? = pack.stickers
            // A null or empty sticker list skips the download and keeps the flag false.
            if (!pack.animatedStickerPack && stickers?.isNotEmpty() == true) {
                try {
                    val imageUrl = stickers[0].imageUrl
                    val cacheFile: File = Glide.with(FunApplication.appContext)
                        .download(imageUrl)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                    val bytes = cacheFile.readBytes()
                    // header bytes that carry the animation chunk tags
                    val overF = bytes.copyOfRange(28, 36)
                    // Decoded with the platform default charset, and only the tag text is checked
                    // with contains.
                    val s = String(overF)
                    pack.animatedStickerPack =
                        s.contains("ANIM") || s.contains("ANMF")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            pack.animatedStickerPack
        }
        // With a null callback the result is still kept on the pack.
        callback?.animatedStickerPack(deferred.await())
    }
}
