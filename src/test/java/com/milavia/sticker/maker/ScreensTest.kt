/*
 * Walks the main screen flow under Robolectric, with the TestServer obtained before each test.
 * nextStarted() turns the looper until an activity has started an intent, and filledList() until a
 * RecyclerView's adapter reaches a count. Tests chain screens by launching each one from the
 * intent the previous one started: splash, then home, then detail. Other tests cover the privacy
 * dialog for a SIM country of "de", bottom-tab switching, back on the splash, and a demo user
 * ending screens at once.
 */
package com.`milavia`.sticker.maker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import com.`milavia`.sticker.maker.home.activity.MainActivity
import com.`milavia`.sticker.maker.splash.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.sticker.pack.PreferenceHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import wasticker.animated.sticker.R

/** The screens as the program joins them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun server() {
        TestServer.get()
    }


    private fun nextStarted(from: Activity): Intent {
        var next: Intent? = null
        idleUntil {
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        return next!!
    }

    private fun filledList(activity: Activity, id: Int, atLeast: Int = 1): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        // A missing adapter counts as zero items, so the wait also covers an adapter not yet set.
        idleUntil { (list.adapter?.itemCount ?: 0) >= atLeast }
        return list
    }

    @Test
    fun splashOpensHomeWhoseRowOpensTheDetail() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toMain = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // The first row must also be laid out before it is tapped, because a click needs a bound
        // view holder.
        val list = filledList(main, R.id.sticker_resource_list, 2)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetail = nextStarted(main)
        assertEquals(StickerDetailActivity::class.java.name, toDetail.component!!.className)
        val detail = Robolectric.buildActivity(StickerDetailActivity::class.java, toDetail).setup().get()
        filledList(detail, R.id.rvSticker)
    }

    @Test
    fun listedCountryAgreesFirstAndTabsSwitchFragments() {
        val telephony = FunApplication.getContext().getSystemService(android.telephony.TelephonyManager::class.java)
        // With a SIM country of "de" the splash shows the privacy dialog before going on.
        shadowOf(telephony).setSimCountryIso("de")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = splash.supportFragmentManager.findFragmentByTag("privacy_policy") as androidx.fragment.app.DialogFragment
        // Until the dialog is accepted, the splash starts no activity.
        assertNull(shadowOf(splash).nextStartedActivity)
        dialog.dialog!!.findViewById<android.view.View>(R.id.yes).performClick()
        // Accepting stores privacy_has_show and lets the splash start the home screen.
        assertTrue(PreferenceHelper.getBoolean("privacy_has_show", false))
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup().get()
        // Setting the selected item acts as a tab tap; the wait ends once explore is visible and
        // home is hidden.
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_explore
        idleUntil { main.exploreFragment!!.isVisible && !main.homeFragment!!.isVisible }
    }

    @Test
    fun backLeavesTheSplashAndStopsItsLoading() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The presenter is set asynchronously, so back is pressed only once it exists. Back then
        // clears it and finishes the splash.
        idleUntil { splash.presenter != null }
        splash.onBackPressed()
        assertNull(splash.presenter)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun restrictedDeviceFinishesAtOnce() {
        val users = FunApplication.getContext().getSystemService(android.os.UserManager::class.java)
        // As a demo user, both the splash and the home screen finish during setup.
        shadowOf(users).setIsDemoUser(true)
        assertTrue(Robolectric.buildActivity(SplashActivity::class.java).setup().get().isFinishing)
        assertTrue(Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
    }
}
