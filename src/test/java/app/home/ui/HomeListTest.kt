/*
 * Robolectric tests of the home screen's sticker lists. page() hosts a StickerListFragment for one
 * resource type in a bare FragmentActivity, and keys() reads back the pack keys the adapter holds,
 * leaving out non-pack rows such as the ad row and the footer. The tests check the rows and tags
 * of a category page, paging with a short last page, pull-to-refresh, recovery after the server
 * goes offline, the local unlock broadcast, HomeFragment's pages coming back after the back stack
 * is popped, and the native ad in the ad row.
 */
package app.home.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ad.manager.AdManager
import app.home.adapter.AdViewHolder
import app.home.adapter.StickerResourceViewHolder
import app.sticker.config.RemoteConfigHelper
import app.sticker.repository.DelayHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.home.adapter.StickerListAdapter
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class HomeListTest {

    /**
     * commitNow attaches the fragment before the method returns, so callers can wait on its
     * adapter straight away.
     */
    private fun page(type: String): StickerListFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = StickerListFragment().apply { arguments = bundleOf("sticker_resource_type" to type) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * This stays null until the adapter and its items exist, which is what several waits test for.
     */
    private fun keys(page: StickerListFragment) = page.adapter?.items?.filterIsInstance<StickerResource>()?.map { it.key }

    @Test
    fun aCategoryPageListsItsPacksWithTitlesPreviewsAndTags() {
        TestServer.get()
        FirebaseRemoteConfig.getInstance().setRemoteValue("tag_style_config", "") // no tag config: the lock type's own tags
        // Both static flags are reset so that state left by earlier tests does not steer this
        // page's load.
        RemoteConfigHelper.activated = false
        DelayHelper.started = false
        val page = page("For you")
        idleUntil { keys(page) != null }
        // the category's packs, less any another test has added to WhatsApp (those are hidden)
        assertTrue(listOf("cats", "dogs", "party", "love", "food").containsAll(keys(page)!!) && "dogs" in keys(page)!!)
        // The row is found by key because the ad row shifts the adapter positions.
        val row = page.adapter!!.items!!.indexOfFirst { (it as? StickerResource)?.key == "dogs" }
        idleUntil { page.stickerList!!.findViewHolderForAdapterPosition(row) != null }
        val holder = page.stickerList!!.findViewHolderForAdapterPosition(row) as StickerResourceViewHolder
        assertEquals("Happy Dogs", holder.titleView.text.toString())
        assertEquals(3, holder.imageList.adapter!!.itemCount)
        // Two tag views are expected on the dogs row.
        assertEquals(2, holder.itemView.findViewById<android.widget.LinearLayout>(R.id.tagsLayout).childCount) // VIP, limited free
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilAShortOneAndRefreshReloadsPageOne() {
        TestServer.withPagingPacks()
        val page = page(TestServer.PAGING_TAG)
        idleUntil { keys(page)?.size == 20 }
        assertEquals((1..20).map { "paging$it" }, keys(page))
        // 22 = 20 packs + 1 ad row + 1 loading footer.
        assertEquals(20 + 2, page.adapter!!.itemCount) // the ad row and the loading footer

        // Reaching the footer makes the list load more; the second page brings only 5 packs, so it
        // is short and ends the paging.
        page.stickerList!!.scrollToPosition(20)
        idleUntil { keys(page)!!.size == 25 }
        assertEquals((1..25).map { "paging$it" }, keys(page))
        assertEquals(2, page.presenter!!.currentPage)
        // 26 = 25 packs + 1 ad row; the footer is gone because the last page was short.
        assertEquals(25 + 1, page.adapter!!.itemCount) // the ad row, and no loading footer after the last page

        // the load-more request would count the page up at once
        repeat(3) { page.stickerList!!.scrollToPosition(25 - it); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(2, page.presenter!!.currentPage)

        // A refresh reloads page one, so the keys drop back to 20 and currentPage goes back to 1.
        page.swipeRefresh!!.autoRefresh()
        idleUntil { keys(page)!!.size == 20 }
        assertEquals(1, page.presenter!!.currentPage)
    }

    @Test
    fun withNoServerTheHintShowsAndTheListLoadsWhenTheNetworkReturns() {
        val server = TestServer.withPagingPacks()
        server.setOffline(true)
        // The server goes offline only while the page is built and the hint appears; finally
        // brings it back even if the wait fails.
        val page = try {
            page(TestServer.PAGING_TAG).also { p -> idleUntil { p.view!!.findViewById<View>(R.id.hintIV).visibility == View.VISIBLE } }
        } finally {
            server.setOffline(false)
        }
        assertEquals(View.INVISIBLE, page.stickerList!!.visibility)
        // The connectivity broadcast is what makes the page load again once the server is back.
        FunApplication.getContext().sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idleUntil { keys(page)?.size == 20 }
        assertEquals(View.VISIBLE, page.stickerList!!.visibility)
    }

    @Test
    fun anUnlockBroadcastRefreshesTheRowOrRemovesItOnceAdded() {
        TestServer.withPagingPacks()
        val page = page(TestServer.PAGING_TAG)
        idleUntil { keys(page)?.size == 20 }
        val broadcasts = LocalBroadcastManager.getInstance(FunApplication.getContext())
        // unlockedType 8 is the value that the refreshed row has to show.
        val unlocked = StickerPack("", "Paging 2", "Tests", "tray.png", "", "", "", "", "", "1", false).apply { key = "paging2"; unlockedType = 8 }
        // With added_to_whatsapp_success set to false, the row is updated in place: items[1] is
        // paging2's entry.
        broadcasts.sendBroadcastSync(Intent("com.milavia.sticker.maker.STICKERPACK_UNLOCKED").putExtra("sticker_pack", unlocked).putExtra("added_to_whatsapp_success", false))
        assertEquals(8, (page.adapter!!.items!![1] as StickerResource).unlockedType)
        // Without that extra, the pack is treated as added and its row is removed, leaving 19
        // keys.
        broadcasts.sendBroadcastSync(Intent("com.milavia.sticker.maker.STICKERPACK_UNLOCKED").putExtra("sticker_pack", unlocked))
        assertEquals(19, keys(page)!!.size)
        assertTrue("paging2" !in keys(page)!!)
    }

    @Test
    fun theHomePagesShowAgainWhenTheHomeViewComesBack() {
        TestServer.get()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        idleUntil { home.fragments[0].view != null }
        // The blank fragment replaces HomeFragment on the back stack; popping it brings
        // HomeFragment's view back.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        host.supportFragmentManager.executePendingTransactions()
        host.supportFragmentManager.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idle()
        // The first page's view has to be attached under the new homeViewPager again, not under
        // the one that was replaced.
        assertSame(home.view!!.findViewById<ViewPager>(R.id.homeViewPager), home.fragments[0].view?.parent)
    }

    @Test
    fun theAdRowShowsTheListsNativeAd() {
        TestServer.withPagingPacks()
        val ads = AdManager.instance.sdk
        idleUntil { ads.slotStore.hasOnlineSlots() } // the ad config, as the splash loads it first
        val page = page(TestServer.PAGING_TAG)
        idleUntil { keys(page)?.size == 20 }
        val list = page.stickerList!!
        assertEquals(StickerListAdapter.TYPE_AD, page.adapter!!.getItemViewType(StickerListAdapter.AD_ROW))
        list.scrollToPosition(StickerListAdapter.AD_ROW)
        // In Kotlin, elvis binds tighter than >, so an unbound holder counts as 0 children until
        // the ad has been inflated into the container.
        idleUntil { (list.findViewHolderForAdapterPosition(StickerListAdapter.AD_ROW) as AdViewHolder?)?.adContainer?.childCount ?: 0 > 0 }
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(StickerListAdapter.AD_ROW)!!.itemView.visibility)
    }
}
