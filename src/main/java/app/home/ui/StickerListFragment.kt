/*
 * Shows one category of sticker resources in a vertical, paged, pull-to-refresh list, fed by an
 * OnlinePresenter that reports back through the StickerActions callbacks. onViewCreated builds the
 * views, the adapter and the presenter, registers a local receiver for dialog and unlock
 * broadcasts, and starts the first load through refreshFirstPage. Later pages are requested by the
 * load-more listener, which advances presenter.currentPage. removeStickers replaces the adapter
 * items, inserting banners where they apply, while addStickers appends. A failed load shows a
 * no-network hint and registers connectivityReceiver so that page one is fetched again once the
 * connection returns. A sticker click detaches the adapter listener until postStickerDetail either
 * posts a StickerOpenTask or, when it has no resource or list, restores the listener.
 */
package app.home.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.common.view.AutoMoreRecyclerView
import com.`milavia`.sticker.maker.data.model.EmojimixBanner
import com.`milavia`.sticker.maker.data.model.StickerBanner
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.StickerResource
import ad.manager.AdManager
import app.billing.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.home.adapter.StickerListAdapter
import app.home.remind.RemindHelper
import app.home.remind.SaveClickStateJob
import app.online.OnlinePresenter
import app.online.StickerActions
import app.splash.HintView
import app.splash.LoadingView
import app.sticker.config.RemoteConfigHelper
import app.ui.base.LazyFragment
import ui.widget.AutoMoreScrollListener
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import wasticker.animated.sticker.R

class StickerListFragment : LazyFragment(), StickerActions {
    /**
     * Created in onViewCreated. Its items list stays null until the first non-empty addStickers
     * call or any removeStickers call, and connectivityReceiver reads a null list as nothing
     * loaded yet.
     */
    @JvmField var adapter: StickerListAdapter? = null
    var hintView: HintView? = null
    var loadingView: LoadingView? = null
    @JvmField var pendingRefresh = false
    var presenter: OnlinePresenter? = null
    @JvmField var resourceType: String? = null
    /**
     * Cleared once removeStickers inserts the StickerBanner. While it is false, every time the
     * fragment becomes visible the home_sm show event is logged again.
     */
    var showHomeAd = true
    var stickerList: AutoMoreRecyclerView? = null
    var swipeRefresh: SmartRefreshLayout? = null
    /**
     * Registered on the context in onLoadFailed and unregistered in removeStickers or when the
     * fragment is hidden. It reloads page one only when the action is a connectivity change, the
     * fragment is attached, the network is available and the adapter has no items list, so a list
     * that already shows data is not reset.
     */
    val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action && this@StickerListFragment.isAdded() && AppUtils.isNetworkAvailable(context)) {
                val currentAdapter = this@StickerListFragment.adapter
                val items = currentAdapter?.items
                if (items == null) {
                    this@StickerListFragment.refreshFirstPage()
                }
            }
        }
    }
    /**
     * Names of the dialogs currently shown. Because it is a set, showing the same name twice keeps
     * one entry, and a single dismiss removes it.
     */
    val openDialogs: MutableSet<String> = HashSet()

    // Keeps track of open dialogs and updates the list when a sticker pack gets unlocked.
    val dialogReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            // The null check above guarantees that this is the real action string.
            val action = intent.action.toString()
            if ("com.milavia.sticker.maker.DIALOG_SHOW" == action && intent.hasExtra("dialog_name")) {
                val dialogs = this@StickerListFragment.openDialogs
                val dialogName = intent.getStringExtra("dialog_name")!!
                dialogs.add(dialogName)
            } else if ("com.milavia.sticker.maker.DIALOG_DISMISS" == action && intent.hasExtra("dialog_name")) {
                val dialogs = this@StickerListFragment.openDialogs
                val dialogName = intent.getStringExtra("dialog_name")
                if (dialogName != null) {
                    dialogs.remove(dialogName)
                }
            } else if ("com.milavia.sticker.maker.STICKERPACK_UNLOCKED" == action) {
                val stickerPackSerializable = intent.getSerializableExtra("sticker_pack") as StickerPack
                // When the extra is absent, the pack counts as added successfully, so the default
                // path removes its row.
                val bAddedOk = intent.getBooleanExtra("added_to_whatsapp_success", true)
                val adapter = this@StickerListFragment.adapter
                if (adapter != null) {
                    if (bAddedOk) {
                        // On success the pack's row is dropped. The index from updateStickerPack
                        // is used as the adapter position, and a negative value means there is
                        // nothing to remove. For example, 5 removes items[5] and animates the
                        // removal at position 5.
                        val removedIndex = adapter.updateStickerPack(stickerPackSerializable)
                        if (removedIndex >= 0) {
                            adapter.items!!.removeAt(removedIndex)
                            adapter.notifyItemRemoved(removedIndex)
                        }
                    } else {
                        // Otherwise the row stays in place and is only redrawn with the updated
                        // pack.
                        val changedIndex = adapter.updateStickerPack(stickerPackSerializable)
                        if (changedIndex >= 0) {
                            this@StickerListFragment.adapter?.notifyItemChanged(changedIndex)
                        }
                    }
                }
            }
        }
    }
    /**
     * Passed to the adapter at creation, and restored as its listener by postStickerDetail.
     */
    @JvmField val stickerClickListener = object : StickerListAdapter.StickerListListener {
        override fun onStickerClick(stickerResource: StickerResource?, position: Int) {
            if (stickerResource != null) {
                // Detaching the listener ignores further taps while the interstitial flow runs.
                // postStickerDetail reattaches it when it cannot open the detail.
                this@StickerListFragment.adapter?.listener = null
                val adListener = AdListener2(this@StickerListFragment, stickerResource, position)
                // AdListener2 carries the resource and position into the ad callback, and the
                // detail native ad is preloaded alongside it.
                AdManager.instance.sdk.interstitialLoader.show(this@StickerListFragment.context, "stickerDetailInterstitial", adListener)
                AdManager.instance.sdk.nativeAdController.loadNativeAd(this@StickerListFragment.context, "stickerDetailNative", null)
                val clickedResourceKeys = RemindHelper.clickedResourceKeys
                val key = stickerResource.key
                // Only non-empty keys are recorded, and each recorded click launches a
                // SaveClickStateJob through RemindHelper.
                if (key != null && !key.isEmpty()) {
                    clickedResourceKeys.add(key)
                    RemindHelper.launch(block = SaveClickStateJob())
                }
            }
        }

        // The store page opens only while an activity is attached, but the click event is logged
        // either way.
        override fun onBannerClick() {
            val lifecycleActivity = this@StickerListFragment.lifecycleActivity
            if (lifecycleActivity != null) {
                AppUtils.openUrl(lifecycleActivity, "https://play.google.com/store/apps/details?id=com.image.fun.stickers.create.maker&referrer=utm_source%3Dutm_source=umoji_add")
            }
            AppUtils.logEvent("home_sm", "click")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = getArguments()
        if (arguments != null) {
            // If arguments exist but have no sticker_resource_type key, the type falls back to For
            // you.
            this.resourceType = arguments.getString("sticker_resource_type", "For you")
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.sticker_resource_list_fragment, viewGroup, false)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * When the fragment is shown, the category show event is logged. When it is hidden,
     * connectivityReceiver is unregistered, and the exception Android raises for a receiver that
     * was never registered is swallowed.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            AppUtils.logEvent(categoryKey, "show", AppUtils.createBundle(null))
            if (!this.showHomeAd) {
                AppUtils.logEvent("home_sm", "show")
            }
        } else {
            try {
                val context = this.context
                context?.unregisterReceiver(this.connectivityReceiver)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Unregistering before super keeps it paired with the registration in onViewCreated while the
     * context is still reachable.
     */
    override fun onDestroyView() {
        val context = this.context
        if (context != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.dialogReceiver)
            } catch (e: Exception) {
            }
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        this.loadingView = LoadingView(view.findViewById(R.id.loadingIV))
        this.hintView = HintView(view.findViewById(R.id.hintIV), view.findViewById(R.id.hintTitleTV), view.findViewById(R.id.hintDetailTV))
        this.stickerList = view.findViewById(R.id.sticker_resource_list)
        this.swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        // Depends on onCreate having set resourceType from the arguments.
        this.presenter = OnlinePresenter(this.resourceType!!, this)
        this.swipeRefresh?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                var hasItems = false
                val currentAdapter = this@StickerListFragment.adapter
                // hasItems ends up true only when an items list exists and is non-empty. A null
                // list leaves it false, so the refresh goes ahead and loads.
                if (currentAdapter?.items != null) {
                    val items = currentAdapter.items
                    hasItems = !(items != null && items.size == 0)
                }
                // Without network and with items already shown, only stop the refresh animation.
                if (this@StickerListFragment.lifecycleActivity != null && !AppUtils.isNetworkAvailable(this@StickerListFragment.context!!) && hasItems) {
                    val layout = this@StickerListFragment.swipeRefresh
                    // The 150 ms delay lets the refresh animation appear briefly before it is
                    // closed.
                    layout?.postDelayed(object : Runnable {
                        override fun run() {
                            val refreshingLayout = this@StickerListFragment.swipeRefresh
                            refreshingLayout?.finishRefresh()
                        }
                    }, 150)
                    return
                }
                // After the reload, the old scroll listener is removed before a fresh
                // AutoMoreScrollListener is attached, so only one is ever active.
                this@StickerListFragment.refreshFirstPage()
                this@StickerListFragment.stickerList?.let {
                    val listener = it.scrollListener
                    if (listener != null) {
                        it.removeOnScrollListener(listener)
                    }
                    val scrollListener = AutoMoreScrollListener(it)
                    it.scrollListener = scrollListener
                    it.addOnScrollListener(scrollListener)
                }
            }
        })
        this.stickerList?.setHasFixedSize(true)
        val stickerListAdapter = StickerListAdapter(this.stickerClickListener, this.categoryKey)
        this.adapter = stickerListAdapter
        this.stickerList?.setAdapter(stickerListAdapter)
        val context = this.context
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        this.stickerList?.setLayoutManager(linearLayoutManager)
        // The lambda inside onLoadMore increments currentPage first. After page 1 the next request
        // is therefore for page 2, with the second argument true, and refreshFirstPage resets the
        // counter to 1.
        this.stickerList?.setOnLoadMoreListener(object : AutoMoreRecyclerView.OnLoadMoreListener {
            override fun onLoadMore(autoMoreRecyclerView: AutoMoreRecyclerView?, i: Int) {
                val currentPresenter = this@StickerListFragment.presenter
                currentPresenter?.let { it.loadDataAsync(++it.currentPage, true) }
            }
        })
        this.stickerList?.let {
            val listener = it.scrollListener
            if (listener != null) {
                it.removeOnScrollListener(listener)
            }
            val scrollListener = AutoMoreScrollListener(it)
            it.scrollListener = scrollListener
            it.addOnScrollListener(scrollListener)
        }
        val receiverContext = this.context
        if (receiverContext != null) {
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction("com.milavia.sticker.maker.DIALOG_SHOW")
                intentFilter.addAction("com.milavia.sticker.maker.DIALOG_DISMISS")
                intentFilter.addAction("com.milavia.sticker.maker.STICKERPACK_UNLOCKED")
                // Registered through LocalBroadcastManager, so only broadcasts sent inside the app
                // reach dialogReceiver. Failures are ignored and leave the list working without
                // unlock updates.
                LocalBroadcastManager.getInstance(receiverContext).registerReceiver(this.dialogReceiver, intentFilter)
            } catch (e: Exception) {
            }
        }
        // Starts the initial page-one load as soon as the views and presenter exist.
        refreshFirstPage()
    }

    fun refreshFirstPage() {
        // The loading state and hidden list appear only when the adapter exists and has no items.
        // A pull refresh over shown items therefore keeps them visible.
        if (this.adapter?.itemCount != null && this.adapter?.itemCount!! <= 0) {
            this.loadingView?.show()
            this.hintView?.hide()
            this.stickerList?.setVisibility(View.INVISIBLE)
        }
        // Does nothing until onViewCreated has created the presenter.
        this.presenter?.let {
            RemindHelper.refresh()
            it.currentPage = 1
            it.loadDataAsync(1, false)
        }
    }

    override fun isLoading(): Boolean {
        return isAdded()
    }

    /**
     * Non-empty results are copied into a new list and either appended to the existing items or
     * used as the first items. An empty result changes only the footer state before the redraw.
     */
    override fun addStickers(list: List<StickerResource>, hasNextPage: Boolean) {
        if (!list.isEmpty()) {
            val newItems: MutableList<Any> = ArrayList(list)
            val currentAdapter = this@StickerListFragment.adapter
            if (currentAdapter != null) {
                val items = currentAdapter.items
                if (items == null) {
                    currentAdapter.items = newItems
                } else {
                    items.addAll(newItems)
                }
            }
        }
        if (hasNextPage) {
            this.adapter?.showFootView = true
        } else {
            this.stickerList?.resetLoadMore()
        }
        this.adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces every adapter item with this result, then leaves the loading and error states and
     * shows the list.
     */
    override fun removeStickers(list: List<StickerResource>, hasNextPage: Boolean) {
        val newItems: MutableList<Any> = ArrayList(list)
        // The StickerBanner goes in at index 3 only for For you, only with more than 4 results,
        // and only when the named package is not installed. For example, 10 stickers become 11
        // items with the banner in fourth place.
        if ("For you" == this.resourceType && newItems.size > 4 && !AdManager.instance.isPackageInstalled(FunApplication.getContext(), "com.image.fun.stickers.create.maker")) {
            newItems.add(3, StickerBanner())
            AppUtils.logEvent("home_sm", "show")
            this.showHomeAd = false
        }
        // This runs after the StickerBanner insert, so index 0 pushes that banner to index 4. For
        // example, 10 stickers become 12 items. It is enabled only when the remote value is
        // exactly 1, and the default is 0.
        if ("For you" == this.resourceType && "1" == RemoteConfigHelper.getStringOrDefault("Foryou_umojimix_show", "0")) {
            newItems.add(0, EmojimixBanner)
            AppUtils.logEvent("home_UM", "show")
        }
        this.adapter?.items = newItems
        if (hasNextPage) {
            this.adapter?.showFootView = true
        } else {
            this.stickerList?.resetLoadMore()
        }
        this.adapter?.notifyDataSetChanged()
        this.swipeRefresh?.finishRefresh()
        // A successful load ends the need to watch connectivity. If the receiver was never
        // registered, the exception is swallowed.
        try {
            val context = this.context
            context?.unregisterReceiver(this.connectivityReceiver)
        } catch (e: Exception) {
        }
        this.loadingView?.hide()
        this.hintView?.hide()
        this.stickerList?.setVisibility(View.VISIBLE)
    }

    override fun onLoadFailed(errorMessage: String) {
        this.swipeRefresh?.finishRefresh()
        // Refetched by connectivityReceiver once the network is back.
        context?.registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        AppUtils.logEvent(this.categoryKey, "network_fail")
        // The list is hidden and the no-wifi hint takes its place, and pull to refresh stays
        // available to retry.
        this.stickerList?.setVisibility(View.INVISIBLE)
        this.loadingView?.hide()
        this.hintView?.show(R.drawable.no_wifi, R.string.connection_error_title_or_refresh, R.string.connection_error_detail_or_refresh)
    }

    override fun releaseData() {
        // The presenter is cancelled as a coroutine scope, which cancels the jobs it has running.
        presenter?.cancel()
    }

    // Analytics key for the current resource type.
    val categoryKey: String
        get() {
            // "For you" and unmatched or null types fall through to "For_you".
            when (this.resourceType) {
                "Festival", "Halloween" -> return "fes"
                "Trending" -> return "Trending"
            }
            return "For_you"
        }

    companion object {
        /**
         * When both the resource and the list exist, a StickerOpenTask is posted to run later on
         * the list's thread, and the adapter listener is not restored here. Otherwise the click
         * listener is put back so the list responds to taps again.
         */
        @JvmStatic
        fun postStickerDetail(stickerListFragment: StickerListFragment, stickerResource: StickerResource?, position: Int) {
            if (!(stickerResource == null || stickerListFragment.stickerList == null)) {
                val list = stickerListFragment.stickerList
                list?.post(StickerOpenTask(stickerListFragment, stickerResource, position))
                return
            }
            stickerListFragment.adapter?.listener = stickerListFragment.stickerClickListener
        }
    }
}
