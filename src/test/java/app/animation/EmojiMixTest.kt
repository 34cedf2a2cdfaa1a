/*
 * Robolectric tests of the emoji-mix screens, with images served from TestServer through the
 * sticker.images property that is set before each test. The first test covers the picker: its
 * once-a-day gate, the interstitial preloaded from the second open, the wheels that start the
 * result screen, and the result screen's restart button. The second test covers the result screen:
 * saving is gated on a reward ad, and adding the mix sends a sticker-pack intent. Gallery is
 * registered under the MediaStore authority, so each saved image lands in a temp file that the
 * test can measure.
 */
package app.animation

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.sticker.detail.viewmodel.EmojiMixViewModel
import app.sticker.pack.PreferenceHelper
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.emojimix.EmojiMixActivity
import com.`milavia`.sticker.maker.emojimix.EmojiMixResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import ad.manager.AdManager
import app.ad.core.AdSdk
import app.ad.core.SlotInitializer
import com.google.gson.Gson
import com.synovik.mediation.model.Slot
import org.junit.Assert.assertTrue
import org.junit.Before
import com.`milavia`.sticker.maker.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class EmojiMixTest {
    @Before
    fun images() {
        // The property points image loading at the server's files/ path, so the mix images come
        // from the test server.
        System.setProperty("sticker.images", TestServer.get().baseUrl() + "files/")
    }


    /** A press and release, as the result screen's buttons take them. */
    private fun tap(view: View) {
        // Both events share the same down time; the up event carries an event time 50 ms later,
        // and the point (1, 1) lies inside the view.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** The gallery as MediaStore serves it: each inserted image becomes a file. */
    class Gallery : android.content.ContentProvider() {
        val files = mutableListOf<java.io.File>()
        override fun onCreate() = true
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri {
            // Each insert creates a new temp file and returns the uri with the file's index
            // appended, so the first insert gives ".../0" and openFile parses that index back.
            files.add(java.io.File.createTempFile("gallery", ".webp"))
            return android.net.Uri.withAppendedPath(uri, (files.size - 1).toString())
        }
        /**
         * The last path segment is taken as the index into files, and the mode string is converted
         * to ParcelFileDescriptor flags.
         */
        override fun openFile(uri: android.net.Uri, mode: String) =
            android.os.ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt()], android.os.ParcelFileDescriptor.parseMode(mode))
        /**
         * The result screen only inserts and opens files, so query returns null and delete and
         * update report zero rows.
         */
        override fun query(u: android.net.Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: android.net.Uri) = "image/webp"
        override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
        override fun update(u: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Opens the result screen for the two emoji codes and waits until the view model's loading
     * value turns false, then checks that the mixed image is shown.
     */
    private fun result(): EmojiMixResultActivity {
        val intent = Intent(FunApplication.getContext(), EmojiMixResultActivity::class.java)
            .putExtra("first_mix_emoji", "1f973").putExtra("second_mix_emoji", "1f480")
        val activity = Robolectric.buildActivity(EmojiMixResultActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(activity)[EmojiMixViewModel::class.java]
        idleUntil { model.loading.value == false }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_mix_mixed).visibility)
        return activity
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone's room for the wheels
    fun theDayGateAsksForTheInterstitialFromTheSecondOpenAndRandomOpensTheResultWhoseRestartLeaves() {
        // Clearing the stored entry date makes the first picker opened below count as the day's
        // first open.
        PreferenceHelper.putString("emoji_mix_enter_date", "")
        AdSdk.getInstance().slotStore.onlineSlots = null
        AdManager.instance.initialize()
        val ads = AdManager.instance.sdk
        idleUntil { ads.slotStore.hasOnlineSlots() }
        val picker = Robolectric.buildActivity(EmojiMixActivity::class.java).setup().get()
        // After the first open and a second of idling, no interstitial has been cached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ads.interstitialLoader.hasCachedAd("stickerDetailInterstitial"))
        // A second picker is opened only to trigger the interstitial load; its activity is not
        // kept.
        Robolectric.buildActivity(EmojiMixActivity::class.java).setup()
        idleUntil { ads.interstitialLoader.hasCachedAd("stickerDetailInterstitial") }

        assertEquals(View.VISIBLE, picker.binding.viewMixOffset.visibility) // the first visit's mask
        tap(picker.findViewById(R.id.iv_mix_end))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, picker.binding.viewMixOffset.visibility)
        var next: Intent? = null // the wheels roll to their emojis; at rest their scroll listeners ask for the mix
        // getNextStartedActivity takes the intent off the shadow's queue, so polling it stops at
        // the first activity started.
        idleUntil {
            next = shadowOf(picker).nextStartedActivity
            next != null
        }
        assertEquals(EmojiMixResultActivity::class.java.name, next!!.component!!.className)
        val result = Robolectric.buildActivity(EmojiMixResultActivity::class.java, next).setup().get()
        // Restart finishes the result screen, which is what the wait checks.
        result.findViewById<View>(R.id.iv_mix_restart).performClick()
        idleUntil { result.isFinishing }
    }

    @Test
    fun theMixIsSavedAfterTheRewardAndAddedToWhatsApp() {
        // Registering Gallery under MediaStore's authority sends the screen's gallery inserts to
        // this provider.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, android.provider.MediaStore.AUTHORITY)
        val activity = result()
        val sdk = AdManager.instance.sdk
        // The current slots are kept so they can be put back after the failing reward slot.
        val slots = sdk.slotStore.onlineSlots
        // The reward slot gets a single admob unit that the server fails, so no reward can be
        // earned.
        SlotInitializer(sdk, true).initSlots(listOf(Gson().fromJson("""{"slotId":"stickerDetailReward","times":[500,500],"slotUnits":[
            {"adSource":"admob","adtype":"REWARD","impressLevel":1,"reqLevel":1,"unitId":"admob_fail_reward"}]}""", Slot::class.java)))
        try { // no reward watched: only the connection error, nothing saved
            tap(activity.findViewById(R.id.iv_mix_save))
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(activity.getString(R.string.connection_error_title), ShadowToast.getTextOfLatestToast())
            assertTrue(gallery.files.isEmpty())
        } finally {
            // slots may be null, and then an empty list is installed instead.
            SlotInitializer(sdk, true).initSlots(slots ?: emptyList())
        }
        // With the original slots back, the reward goes through and the save completes; single()
        // also proves that exactly one file was written.
        tap(activity.findViewById(R.id.iv_mix_save))
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.emoji_mix_saved) }
        assertTrue(gallery.files.single().length() > 0)

        tap(activity.findViewById(R.id.iv_mix_add_wa))
        var sent: Intent? = null
        idleUntil {
            sent = shadowOf(activity).nextStartedActivity
            sent != null
        }
        // The add button must start the sticker-pack enable intent, carrying the view model's pack
        // identifier as sticker_pack_id.
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent!!.action)
        assertEquals(ViewModelProvider(activity)[EmojiMixViewModel::class.java].pack!!.identifier, sent!!.getStringExtra("sticker_pack_id"))
    }
}
