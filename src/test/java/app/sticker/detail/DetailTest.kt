package app.sticker.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import app.billing.AppUtils
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.WhatsAppChecker
import app.sticker.repository.fetchOnlineStickerResources
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import com.`milavia`.sticker.maker.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    @Test
    fun addDownloadsThePackAsksWhatsAppAndItsOkMarksThePackAdded() {
        TestServer.get()
        val context = FunApplication.getContext()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        StickerLocalRepository.loadFromCache(context) // as the splash preloads the stored packs
        val resource = runBlocking { fetchOnlineStickerResources("For you", 1, 20) }.first { it.key == "cats" }
        val intent = Intent(context, StickerDetailActivity::class.java)
            .putExtra("sticker_resource", resource).putExtra("sticker_pos", 0)
        val detail = Robolectric.buildActivity(StickerDetailActivity::class.java, intent).setup().get()
        val add = detail.findViewById<View>(R.id.rlAdd)
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()
        var sent: Intent? = null
        idleUntil {
            sent = shadowOf(detail).nextStartedActivity
            sent?.action == "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        }
        val id = sent!!.getStringExtra("sticker_pack_id")!!
        assertEquals(WhatsAppChecker.STICKER_AUTHORITY, sent!!.getStringExtra("sticker_pack_authority"))
        assertTrue(File(AppUtils.getStickerDir(), id).list()!!.size >= 4)

        // WhatsApp reads the pack through the provider before it answers
        val base = "content://" + WhatsAppChecker.STICKER_AUTHORITY
        context.contentResolver.query(android.net.Uri.parse("$base/metadata/$id"), null, null, null, null)!!.use {
            assertEquals(1, it.count)
        }
        val file = resource.stickerPack!!.stickers[0].imageFileName
        context.contentResolver.openAssetFileDescriptor(android.net.Uri.parse("$base/stickers_asset/$id/$file"), "r")!!.use {
            assertEquals(File(File(AppUtils.getStickerDir(), id), file).length(), it.length)
        }
        shadowOf(detail).receiveResult(sent, Activity.RESULT_OK, null)
        val pack = StickerLocalRepository.stickerPacks.first { it.identifier == id }
        assertTrue(pack.isAddedToWhatsApp)
    }
}
