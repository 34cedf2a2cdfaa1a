package app.home.remind

import app.sticker.pack.PreferenceHelper
import com.`milavia`.sticker.maker.data.model.StickerResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Which packs the user has opened: rows of the others carry a red "new" dot. The keys are kept in
 * the preference clicked_resource_keys.
 */
object RemindHelper : CoroutineScope {
    const val KEY = "clicked_resource_keys"
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    val clickedResourceKeys: MutableSet<String> = LinkedHashSet()

    /** Reads the stored keys again. */
    fun refresh() {
        val stored = PreferenceHelper.getString(KEY, "")
        synchronized(clickedResourceKeys) {
            clickedResourceKeys.clear()
            stored.split(",").filter { it.isNotEmpty() }.forEach { clickedResourceKeys.add(it) }
        }
    }

    @JvmStatic
    fun isNewResource(resource: StickerResource): Boolean {
        val key = resource.key
        return !key.isNullOrEmpty() && synchronized(clickedResourceKeys) { key !in clickedResourceKeys }
    }
}

/** Stores the opened packs' keys. */
class SaveClickStateJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val keys = synchronized(RemindHelper.clickedResourceKeys) { RemindHelper.clickedResourceKeys.joinToString(",") }
        PreferenceHelper.putString(RemindHelper.KEY, keys)
    }
}
