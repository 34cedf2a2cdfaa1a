/*
 * Robolectric tests of MainActivity's explore and mine tabs, with the paging server set up before
 * each test. Explore loads 30 images, then loads more through the adapter's load-more module, and
 * a tap opens the image preview, which closes on a tap. Mine shows stored packs by type and
 * follows the repository's listeners for packs added after its first load; the empty diy tab's
 * hint leads to home, and the about screen shows a version.
 */
package app.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.mine.menu.StickerPackListFragment
import app.sticker.repository.StickerLocalRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.home.activity.MainActivity
import com.`milavia`.sticker.maker.idleUntil
import com.`milavia`.sticker.maker.mine.activity.AboutActivity
import com.`milavia`.sticker.maker.preview.activity.ImagePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class MineAndExploreTest {
    @Before
    fun server() {
        TestServer.withPagingPacks()
    }

    @Test
    fun exploreListsTheServersImagesLoadsTheNextPageAndATapPreviewsOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId switches tabs the same way a tap on the bottom navigation does.
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_explore
        val explore = main.exploreFragment!!
        // 30 is the size of the first explore page.
        idleUntil { explore.adapter.data.size == 30 }
        val grid = explore.view!!.findViewById<RecyclerView>(R.id.exploreRV)
        explore.adapter.loadMoreModule.loadMoreToLoading() // as the load-more row asks
        idleUntil { explore.adapter.data.size > 30 }

        // The scroll is repeated inside the wait until the first holder has been laid out.
        idleUntil { grid.scrollToPosition(0); grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        // The preview gets the tapped item's URL as image_url.
        assertEquals(explore.adapter.data[0].imageUrl, preview.getStringExtra("image_url"))
        val screen = Robolectric.buildActivity(ImagePreviewActivity::class.java, preview).setup().get()
        screen.findViewById<View>(R.id.root_layout).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mineListsStoredPacksByTypeAnEmptyTypeGetsMoreFromHomeAndAboutShowsTheVersion() {
        // The pack is only built here; it is stored after the mine tab has loaded.
        val pack = StickerPack("", "Mine Downloads", "pub", "tray.png", "", "", "", "", "", "1", false).apply { key = "minedownloads" }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_mine
        val mine = main.mineFragment!!
        idleUntil { mine.isVisible }
        // The child fragments are read again on each call, so pages that appear later are found
        // too.
        val pages = { mine.childFragmentManager.fragments.filterIsInstance<StickerPackListFragment>() }
        val downloads = { pages().firstOrNull { it.stickerType == "online" } }
        idleUntil { StickerLocalRepository.isLoaded }
        // stored after the first load, the page follows the repository's listeners
        StickerLocalRepository.addPack("online", pack)
        idleUntil { downloads()?.stickerPackAdapter?.stickerPacks?.any { it.key == "minedownloads" } == true }
        // The downloads page must hold no pack whose identifier contains "diy".
        assertTrue(downloads()!!.stickerPackAdapter.stickerPacks!!.all { "diy" !in it.identifier })

        // Page 1 of the mine pager is the diy type.
        mine.view!!.findViewById<ViewPager>(R.id.minePager).currentItem = 1
        idleUntil { pages().any { it.stickerType == "diy" && it.isResumed } }
        val diys = pages().first { it.stickerType == "diy" }
        // With no diy packs, the page shows its hint image and hides the list.
        idleUntil { diys.messagePresenter.hintImage.visibility == View.VISIBLE }
        assertEquals(View.GONE, diys.packRecyclerView.visibility)
        // Tapping the hint text switches to the home tab.
        diys.hintDetailText.performClick()
        idleUntil { main.homeFragment!!.isVisible && !mine.isVisible }

        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_mine
        idleUntil { mine.isVisible }
        mine.view!!.findViewById<View>(R.id.aboutIV).performClick()
        // The about icon starts AboutActivity, and the test builds that screen from the same
        // intent.
        val about = shadowOf(main).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        val screen = Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.tvVersion).text.isNotEmpty())
    }
}
