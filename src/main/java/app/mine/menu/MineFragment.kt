/*
 * Sets up a two-page pager with one StickerPackListFragment per pack type and tabs titled from
 * getPageTitle, and wires the About button.
 */
package app.mine.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.`milavia`.sticker.maker.mine.activity.AboutActivity
import wasticker.animated.sticker.R

/** The Mine tab: the downloaded packs and the DIY packs, and the way to the About screen. */
class MineFragment : Fragment() {
    /**
     * Null whenever the fragment is not attached.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mine_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // types and titles are read by the same index, so they must keep the same length and
        // order.
        val types = listOf("online", "diy")
        val titles = listOf(getString(R.string.mine_downloads), getString(R.string.mine_diys))
        val pager = view.findViewById<ViewPager>(R.id.minePager)
        // The pages live in the child manager, so they belong to this fragment; with this behavior
        // only the page on screen is resumed.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = types.size
            override fun getItem(position: Int): Fragment =
                StickerPackListFragment().apply { arguments = Bundle().apply { putString("type", types[position]) } }
            override fun getPageTitle(position: Int) = titles[position]
        }
        view.findViewById<TabLayout>(R.id.mineTabs).setupWithViewPager(pager)
        view.findViewById<View>(R.id.aboutIV).setOnClickListener { startActivity(Intent(context, AboutActivity::class.java)) }
    }
}
