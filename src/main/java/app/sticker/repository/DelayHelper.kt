package app.sticker.repository

import app.sticker.config.RemoteConfigHelper
import com.`milavia`.sticker.maker.data.model.StyleConfigs
import com.google.gson.Gson
import kotlinx.coroutines.yield

/**
 * Reads the tag-style config (remote config "tag_style_config", JSON) once and keeps it.
 */
object DelayHelper {
    /** The config has been read; later calls answer from the cache until this is cleared. */
    var started = false

    /** A read is running; other callers wait for it. */
    var paused = false

    private var styleConfigs: StyleConfigs? = null

    /** The parsed config, waiting up to [timeoutMs] for remote config; null when absent or malformed. */
    suspend fun getStickerTagConfig(timeoutMs: Long): StyleConfigs? {
        while (paused) {
            yield()
        }
        if (started) return styleConfigs
        paused = true
        try {
            val json = RemoteConfigHelper.getString("tag_style_config", "", timeoutMs)
            styleConfigs = try {
                Gson().fromJson(json, StyleConfigs::class.java)
            } catch (e: Exception) {
                null
            }
            started = true
        } finally {
            paused = false
        }
        return styleConfigs
    }
}
