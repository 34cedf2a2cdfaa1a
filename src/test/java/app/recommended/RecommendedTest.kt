/*
 * Robolectric tests of RecommendedActivity, which lists the packs for the tag passed in its
 * intent. The first two tests cover a tap that opens the detail screen, load-more up to a short
 * final page, and repeated pull-to-refresh back to page one, driven by the touch sequences in
 * drag(). The last two open the screen for the rate dialog once eligible() has reset the launch
 * count and the stored rating, then check where five stars and three stars lead.
 */
package app.recommended

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.fragment.app.DialogFragment
import app.billing.AppUtils
import app.rate.dialog.RateDialog
import app.recommended.listener.RecommendedRefreshListener
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.sticker.pack.PreferenceHelper
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import com.`milavia`.sticker.maker.recommended.activity.RecommendedActivity
import org.junit.Assert.assertEquals
import com.`milavia`.sticker.maker.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class RecommendedTest {

    @Test
    fun aTagsPacksListAndATapOpensTheDetail() {
        TestServer.get()
        PreferenceHelper.putString("dialog_sticker_show_date", "")
        val intent = Intent(FunApplication.getContext(), RecommendedActivity::class.java).putExtra("tag", "dog")
        val screen = Robolectric.buildActivity(RecommendedActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvStickers)
        idleUntil { screen.stickerAdapter.data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        // The dog tag lists only the dogs pack.
        assertEquals(listOf("dogs"), screen.stickerAdapter.data.map { it.key })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(StickerDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /**
     * Opens the screen for the given tag.
     */
    private fun open(tag: String) = Robolectric.buildActivity(RecommendedActivity::class.java,
        Intent(FunApplication.getContext(), RecommendedActivity::class.java).putExtra("tag", tag)).setup().get()

    @Test
    fun loadMoreAppendsTheTagsNextPageAndAShortPageEndsIt() {
        TestServer.withPagingPacks()
        val screen = open(TestServer.PAGING_TAG)
        idleUntil { screen.stickerAdapter.data.size == 20 }
        screen.stickerAdapter.loadMoreModule.loadMoreToLoading() // as the load-more row asks
        idleUntil { screen.stickerAdapter.data.size == 25 }
        assertEquals((1..25).map { "paging$it" }, screen.stickerAdapter.data.map { it.key })
        // The second page brings only 5 packs, so the load-more module ends in End.
        assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.End, screen.stickerAdapter.loadMoreModule.loadMoreStatus)

        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        repeat(3) { drag(refresh, -40f) } // up past the list's end, into its edge glow
        // Back at the top, the pull-down can start the refresh.
        screen.findViewById<RecyclerView>(R.id.rvStickers).scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // Refreshing twice shows that a second refresh still works after the first has settled.
        repeat(2) {
            drag(refresh, 40f) // pull to refresh
            assertTrue(refresh.isRefreshing)
            RecommendedRefreshListener(screen).onRefresh() // as the spinner calls it once settled: Robolectric runs no view animation
            idleUntil { !refresh.isRefreshing }
            // Each refresh replaces the 25 keys with page one's 20.
            assertEquals((1..20).map { "paging$it" }, screen.stickerAdapter.data.map { it.key })
        }
    }

    /**
     * Sends DOWN at the view's center, then 15 MOVE events 16 ms apart, each `by` pixels further,
     * and UP at step 15. by = 40 moves 600 px down in total; a negative value drags upward.
     */
    private fun drag(view: View, by: Float) {
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) =
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, view.width / 2f, view.height / 2f + step * by, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..15) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 15)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits 300 ms for the dialog fragment tagged "rate"; the result is null when none was shown.
     */
    private fun rateDialog(): Dialog? {
        val screen = open("dog")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return (screen.supportFragmentManager.findFragmentByTag("rate") as DialogFragment?)?.dialog
    }

    private fun eligible() {
        TestServer.get()
        // Setting the launch count to 2 and clearing the shown flag and the stored rating make the
        // dialog due on the next open.
        AppUtils.launchCount = 2
        RateDialog.wasShown = false
        PreferenceHelper.putBoolean("rated_five_star", false)
        PreferenceHelper.putInt("rated_version_code", 0)
    }

    @Test
    fun fiveStarsOpenTheStoreAndTheDialogIsNotOfferedAgain() {
        eligible()
        val dialog = rateDialog()!!
        dialog.findViewById<View>(R.id.star_iv5).performClick()
        dialog.findViewById<View>(R.id.cta_tv).performClick()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Five stars followed by the call to action opens the store listing as an ACTION_VIEW
        // link.
        assertTrue(store.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))

        // The session flag is cleared again, so only the rating stored by the five-star path can
        // keep the dialog away.
        RateDialog.wasShown = false
        assertNull(rateDialog())
    }

    @Test
    fun threeStarsTurnToFeedbackByEmail() {
        eligible()
        val dialog = rateDialog()!!
        dialog.findViewById<View>(R.id.star_iv3).performClick()
        dialog.findViewById<View>(R.id.cta_tv).performClick()
        // After three stars and a press on the call to action, the stars are hidden and the dialog
        // turns into its feedback step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.star_iv1).visibility)
        // A second press on the call to action sends feedback as a mailto ACTION_SENDTO intent.
        dialog.findViewById<View>(R.id.cta_tv).performClick()
        val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }
}
