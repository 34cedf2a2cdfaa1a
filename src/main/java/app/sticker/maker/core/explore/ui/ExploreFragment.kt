/*
 * Shows explore stickers in a three-column grid that grows page by page. load fetches one page on
 * the view's coroutine scope, replaces the list for page 1 or appends later pages, and tells the
 * adapter's load-more module whether more may follow. The load-more listener asks for the page
 * after the last successful one, and a tap opens the preview with that item's image URL.
 */
package app.sticker.maker.core.explore.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.NetworkClient
import app.widget.LoadMoreView
import com.`milavia`.sticker.maker.preview.activity.ImagePreviewActivity
import app.sticker.maker.core.explore.adapter.StickerExploreAdapter
import app.sticker.maker.core.explore.remote.ExploreService
import kotlinx.coroutines.launch
import wasticker.animated.sticker.R

/** The Explore tab: a paged grid of sticker images; a tap opens the image preview. */
class ExploreFragment : Fragment() {
    val adapter = StickerExploreAdapter()
    /**
     * The last page that loaded. It moves only on success, so after a failure load-more asks for
     * the same page again.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.explore_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.exploreRV)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        adapter.setOnItemClickListener { _, _, position ->
            val context = context ?: return@setOnItemClickListener
            startActivity(Intent(context, ImagePreviewActivity::class.java).putExtra("image_url", adapter.data[position].imageUrl))
        }
        load(1)
    }

    private fun load(pageNum: Int) {
        // The launch is cancelled when the fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val models = try {
                NetworkClient.getInstance().create(ExploreService::class.java).getExplore(pageNum, PAGE_SIZE).data?.resourceList
            } catch (e: Exception) {
                // A thrown error and a response without data or list both become null, which marks
                // the load as failed.
                null
            }
            if (models == null) {
                adapter.loadMoreModule.loadMoreFail()
                return@launch
            }
            page = pageNum
            if (pageNum == 1) adapter.setList(models) else adapter.addData(models)
            // A short page ends paging: if 12 of the 30 asked for come back, loadMoreEnd is
            // called, while a full 30 leaves load-more open.
            if (models.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
