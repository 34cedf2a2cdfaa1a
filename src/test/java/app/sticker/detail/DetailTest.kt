/*
 * Drives StickerDetailActivity under Robolectric through adding packs and single stickers to
 * WhatsApp, unlocking a locked pack and sharing one. Before each test the TestServer is obtained,
 * a package named com.whatsapp is installed, and stored packs are loaded into
 * StickerLocalRepository. resource() picks a StickerResource by key from the first "For you" page,
 * and detail() opens the screen at sticker_pos 0. whatsAppAsked() turns the looper until the
 * screen starts the ENABLE_STICKER_PACK intent. Tests then answer that intent with receiveResult
 * to play WhatsApp's reply.
 */
package app.sticker.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import app.billing.AppUtils
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.WhatsAppChecker
import app.sticker.repository.fetchOnlineStickerResources
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import com.`milavia`.sticker.maker.subscription.SubscriptionActivity
import com.`milavia`.sticker.maker.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val context = FunApplication.getContext()

    @Before
    fun whatsAppAndServer() {
        TestServer.get()
        // Registers a package named com.whatsapp with the shadow package manager, so the add flows
        // run as on a device where WhatsApp is installed.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        StickerLocalRepository.loadFromCache(context) // as the splash preloads the stored packs
    }

    /**
     * Fetches page 1 of "For you" with 20 items. first() throws NoSuchElementException if the key
     * is not on that page.
     */
    private fun resource(key: String) = runBlocking { fetchOnlineStickerResources("For you", 1, 20) }.first { it.key == key }

    private fun detail(intent: Intent) = Robolectric.buildActivity(StickerDetailActivity::class.java, intent.putExtra("sticker_pos", 0)).setup().get()

    /**
     * Other started intents are read and discarded until one carries the WhatsApp enable action,
     * so unrelated starts do not end the wait.
     */
    private fun whatsAppAsked(detail: Activity): Intent {
        var sent: Intent? = null
        idleUntil {
            sent = shadowOf(detail).nextStartedActivity
            sent?.action == "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        }
        return sent!!
    }

    @Test
    fun addDownloadsThePackAsksWhatsAppAndItsOkMarksThePackAdded() {
        val resource = resource("cats")
        assertEquals("cats_tray.png", resource.stickerPack!!.trayImageFile) // the tray's file name, from its URL
        val intent = Intent(context, StickerDetailActivity::class.java)
            .putExtra("sticker_resource", resource).putExtra("sticker_pos", 0)
        val detail = Robolectric.buildActivity(StickerDetailActivity::class.java, intent).setup().get()
        val add = detail.findViewById<View>(R.id.rlAdd)
        assertEquals(View.VISIBLE, add.visibility)
        // The add intent is sent only after the pack's files are on disk, so the wait below also
        // covers the download.
        add.performClick()
        var sent: Intent? = null
        idleUntil {
            sent = shadowOf(detail).nextStartedActivity
            sent?.action == "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        }
        // The pack id in the intent names the pack's folder under the sticker directory. At least
        // four files there shows the download finished before WhatsApp was asked.
        val id = sent!!.getStringExtra("sticker_pack_id")!!
        assertEquals(WhatsAppChecker.STICKER_AUTHORITY, sent!!.getStringExtra("sticker_pack_authority"))
        assertTrue(File(AppUtils.getStickerDir(), id).list()!!.size >= 4)

        // WhatsApp reads the pack through the provider before it answers
        val base = "content://" + WhatsAppChecker.STICKER_AUTHORITY
        // A metadata query for the id returns exactly one row, the pack.
        context.contentResolver.query(android.net.Uri.parse("$base/metadata/$id"), null, null, null, null)!!.use {
            assertEquals(1, it.count)
        }
        val file = resource.stickerPack!!.stickers[0].imageFileName
        // The asset served for a sticker has the same length as the downloaded file, so the
        // provider serves the stored file.
        context.contentResolver.openAssetFileDescriptor(android.net.Uri.parse("$base/stickers_asset/$id/$file"), "r")!!.use {
            assertEquals(File(File(AppUtils.getStickerDir(), id), file).length(), it.length)
        }
        // RESULT_OK marks the stored pack as added; the flag is read back from the repository by
        // identifier.
        shadowOf(detail).receiveResult(sent, Activity.RESULT_OK, null)
        val pack = StickerLocalRepository.stickerPacks.first { it.identifier == id }
        assertTrue(pack.isAddedToWhatsApp)
    }

    @Test
    fun aPackFromDownloadsShowsItsDownloadOnItsOwnBar() {
        // With source_downloads the screen uses its download layout, so the add button and
        // progress bar are the download views.
        val detail = detail(Intent(context, StickerDetailActivity::class.java)
            .putExtra("sticker_pack", resource("dogs").stickerPack!!).putExtra("source", "source_downloads"))
        detail.findViewById<View>(R.id.downloadRlAdd).performClick()
        whatsAppAsked(detail)
        // Progress above zero once WhatsApp is asked shows the download was reported on this bar.
        assertTrue(detail.findViewById<RoundCornerProgressBar>(R.id.downloadProgressBar).progress > 0f)
    }

    @Test
    fun aLockedPackOffersSubscriptionAndTheRewardUnlocksStoresAndAddsIt() {
        val resource = resource("party")
        // The controller is kept, not only the activity, so the test can later pause and resume
        // the screen.
        val screen = Robolectric.buildActivity(StickerDetailActivity::class.java, Intent(context, StickerDetailActivity::class.java)
            .putExtra("sticker_resource", resource).putExtra("sticker_pos", 0)).setup()
        val detail = screen.get()
        // "party" is a locked pack: unlock is shown and add is hidden.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rlUnlock).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.rlAdd).visibility)
        detail.findViewById<View>(R.id.rlSubscription).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        // Unlocking stores the pack and asks WhatsApp to add it in the same flow.
        detail.findViewById<View>(R.id.rlUnlock).performClick()
        val sent = whatsAppAsked(detail)
        val stored = StickerLocalRepository.stickerPacks.first { it.key == "party" }
        // The mask checks only bit 8 of unlockedType, which this unlock sets, and ignores any
        // other bits.
        assertEquals(8, stored.unlockedType and 8)
        assertEquals(stored.identifier, sent.getStringExtra("sticker_pack_id"))
        screen.pause().resume() // back from WhatsApp
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rlAdd).visibility)
    }

    @Test
    fun aStickerGoesFirstIntoMyCollectionAndAFailedAddRollsItBack() {
        val stickers = resource("love").stickerPack!!.stickers // an animated pack: its collection is "animate"
        val detail = detail(Intent(context, StickerDetailActivity::class.java).putExtra("sticker_resource", resource("love")))
        // add() opens the sticker dialog, taps its add button and answers the resulting WhatsApp
        // intent with the given result code and extras.
        fun add(sticker: Sticker, result: Int, data: Intent?) {
            detail.showStickerDialog(sticker)
            detail.adHelper!!.detailDialog!!.findView(R.id.rlAddSticker)!!.performClick()
            shadowOf(detail).receiveResult(whatsAppAsked(detail), result, data)
        }
        // A lambda, so each call rereads the repository's first "animate" pack after the latest
        // change.
        val collection = { StickerLocalRepository.findPacksByType("animate").firstOrNull() }
        add(stickers[0], Activity.RESULT_OK, null)
        // After RESULT_OK the sticker sits at position 0 of the collection.
        assertEquals(stickers[0].imageUrl, collection()!!.stickers[0].imageUrl)
        // A cancel carrying validation_error rolls the second sticker back out and leaves the
        // first in place.
        add(stickers[1], Activity.RESULT_CANCELED, Intent().putExtra("validation_error", "too big"))
        assertEquals(stickers[0].imageUrl, collection()!!.stickers[0].imageUrl)
        assertTrue(collection()!!.stickers.none { it.imageUrl == stickers[1].imageUrl })
        add(stickers[0], Activity.RESULT_CANCELED, Intent().putExtra("validation_error", "too big")) // the same sticker again
        // A failed re-add of a sticker that is already kept does not remove the kept copy.
        assertEquals(stickers[0].imageUrl, collection()!!.stickers[0].imageUrl)
    }

    @Test
    fun shareSendsThePacksImagesWithTheStoreLink() {
        val pack = resource("food").stickerPack!!
        // The pack is put in the repository under "online" before the screen opens on it.
        StickerLocalRepository.addPack("online", pack)
        val detail = detail(Intent(context, StickerDetailActivity::class.java).putExtra("sticker_pack", pack).putExtra("source", "source_downloads"))
        detail.findViewById<View>(R.id.rlShareStickers).performClick()
        var chooser: Intent? = null
        // Share finishes in the background, so the first started intent is taken as the chooser.
        idleUntil {
            chooser = shadowOf(detail).nextStartedActivity
            chooser != null
        }
        // The chooser wraps the real share intent in EXTRA_INTENT. That intent sends one stream
        // URI per sticker image, plus text containing the store link.
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(pack.stickers.size, share.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com"))
    }
}
