/*
 * Checks StickerLocalRepository's persistence and DelayHelper's reading of the tag style config.
 * The first test saves a pack to contents.json in the sticker directory with saveContents. It
 * reloads the pack with loadFromCache, compares each field, and then shows a deleted pack is left
 * out of the next save. The second test runs DelayHelper.getStickerTagConfig on the main
 * dispatcher through onMain, setting Remote Config values step by step. It resets the started and
 * activated flags where a fresh read is wanted.
 */
package app.sticker.repository

import android.os.Looper
import app.billing.AppUtils
import app.sticker.config.RemoteConfigHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.Type
import com.`milavia`.sticker.maker.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalPacksTest {
    @Test
    fun packsAreWrittenToContentsJsonAndReadBack() = runBlocking {
        val pack = StickerPack("", "Cats", "pub", "tray.png", "http://host/tray.png", "", "", "", "", "2", true)
        pack.key = "cats"
        pack.lockType = 2
        pack.unlockedType = 8
        pack.stickers = mutableListOf(Sticker("a.webp", "http://host/a.webp", listOf("\uD83D\uDE00")))
        pack.androidPlayStoreLink = "store-link"
        StickerLocalRepository.stickerPacks.clear() // other tests' packs stay in the shared repository
        StickerLocalRepository.addPack("online", pack)
        // addPack gives the pack an identifier that begins with its list name and an underscore.
        assertTrue(pack.identifier.startsWith("online_"))
        StickerLocalRepository.saveContents()
        val file = File(AppUtils.getStickerDir(), "contents.json")
        // saveContents returns before the file exists, so the test polls for up to ten seconds
        // until the file appears.
        val end = System.currentTimeMillis() + 10_000
        while (!file.exists() && System.currentTimeMillis() < end) Thread.sleep(20)

        // Clearing isLoaded and the in-memory list makes loadFromCache rebuild the packs from the
        // file.
        StickerLocalRepository.isLoaded = false
        StickerLocalRepository.stickerPacks.clear()
        StickerLocalRepository.loadFromCache(FunApplication.getContext())
        val found = StickerLocalRepository.getLocalStickerPacks(listOf("online"))
        assertEquals(1, found.size)
        val back = found[0]
        assertEquals(pack.identifier, back.identifier)
        assertEquals("cats", back.key)
        assertEquals(2, back.lockType)
        assertEquals(8, back.unlockedType)
        assertEquals("2", back.imageDataVersion)
        assertTrue(back.isAvoidCache)
        assertEquals("store-link", back.androidPlayStoreLink)
        assertEquals(pack.stickers, back.stickers)
        assertEquals(listOf("\uD83D\uDE00"), back.stickers[0].emojis)

        // a deleted pack stays out of the next save
        val dogs = StickerPack("", "Dogs", "pub", "tray.png", "http://host/tray.png", "", "", "", "", "1", false).apply { key = "dogs" }
        StickerLocalRepository.addPack("online", dogs)
        StickerLocalRepository.saveContents()
        // Each save completes after saveContents returns, so the file text is polled rather than
        // read once.
        idleUntil { file.readText().contains("Dogs") }
        StickerLocalRepository.deletePack(dogs.identifier)
        StickerLocalRepository.saveContents()
        idleUntil { !file.readText().contains("Dogs") }
    }

    /** Runs [block] on the main dispatcher as the app does, with the main looper turning. */
    private fun <T> onMain(block: suspend () -> T): T {
        // async on Dispatchers.Main runs only when the main looper is idled. Checking completion
        // first keeps runBlocking from waiting forever on a job that needs the looper.
        val result = CoroutineScope(Dispatchers.Main).async { block() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result.isCompleted)
        return runBlocking { result.await() }
    }

    @Test
    fun tagStyleConfigIsReadOnceAndMalformedJsonGivesNull() {
        val config = FirebaseRemoteConfig.getInstance()
        config.setRemoteValue("tag_style_config", "not json")
        // Resetting started makes DelayHelper read again; malformed JSON gives null.
        DelayHelper.started = false
        assertNull(onMain { DelayHelper.getStickerTagConfig(1000) })

        config.setRemoteValue("tag_style_config",
            "{\"default_types\":[0],\"tag_styles\":[{\"key\":\"hot\",\"resource_type\":\"string\",\"resource\":\"HOT\"}],\"types\":[{\"key\":2,\"tags\":[\"hot\"]}]}")
        // Both flags are cleared so this call reads the new value afresh.
        RemoteConfigHelper.activated = false
        DelayHelper.started = false
        val parsed = onMain { DelayHelper.getStickerTagConfig(1000) }!!
        assertEquals("hot", parsed.tagStyleList!![0].key)
        assertEquals(listOf("hot"), Type.getTagKeys(parsed.typeList!!, 2))
        // With started left set, an emptied value changes nothing: the same parsed config comes
        // back, so the value was read once.
        config.setRemoteValue("tag_style_config", "")
        assertEquals(parsed, onMain { DelayHelper.getStickerTagConfig(1000) })
    }
}
