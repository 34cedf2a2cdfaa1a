/*
 * Shows a list of locally stored sticker packs for one sticker type and acts as the view that
 * MinePresenterImpl reports back to. onCreate reads the "type" argument. onViewCreated binds the
 * views and adapter, builds the presenter with a list of types, and registers a listener on
 * StickerLocalRepository. When the fragment becomes visible, or the repository reports loaded
 * packs, it refreshes through presenter.onResume if the list already has packs; otherwise it shows
 * the loading animation and calls presenter.onCreate. The presenter answers through
 * showStickerPacks or showMessage, and onDestroyView tears down the presenter and the listener.
 */
package app.mine.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import com.`milavia`.sticker.maker.home.activity.MainActivity
import app.billing.AppUtils
import app.mine.MineView
import app.mine.MinePresenter
import app.mine.MinePresenterImpl
import app.mine.adapter.StickerPackAdapter
import app.splash.HintView
import app.splash.LoadingView
import app.sticker.pack.listener.PackListener
import app.sticker.repository.StickerLocalRepository
import app.ui.base.LazyFragment
import ad.manager.AdManager
import wasticker.animated.sticker.R

class StickerPackListFragment : LazyFragment(), MineView {
    lateinit var stickerType: String
    var loadingPresenter: LoadingView? = null
    lateinit var messagePresenter: HintView
    lateinit var packRecyclerView: RecyclerView
    lateinit var hintDetailText: TextView
    lateinit var stickerPackAdapter: StickerPackAdapter
    lateinit var presenter: MinePresenter

    /**
     * Tapping a pack opens its detail screen; the source tag depends only on isCollection, so a
     * collection pack is opened with "source_collections".
     */
    val packClickListener = object : StickerPackAdapter.OnAddButtonClickedListener {
        override fun onAddButtonClicked(stickerPack: StickerPack, position: Int) {
            val source = if (stickerPack.isCollection) "source_collections" else "source_downloads"
            StickerDetailActivity.open(lifecycleActivity, stickerPack, position, source)
        }
    }

    override fun showStickerPacks(stickerPackList: List<StickerPack>) {
        packRecyclerView.visibility = View.VISIBLE
        loadingPresenter?.hide()
        messagePresenter.hide()
        // A new ArrayList is built, so the adapter holds its own list object rather than the one
        // passed in by the caller.
        stickerPackAdapter.stickerPacks = ArrayList(stickerPackList)
        stickerPackAdapter.notifyDataSetChanged()
    }

    /**
     * Every call shows the same fixed empty-state image and texts, and turns the detail line into
     * an accent-coloured link.
     */
    override fun showMessage(errorMessage: String) {
        packRecyclerView.visibility = View.GONE
        loadingPresenter?.hide()
        messagePresenter.show(
            R.drawable.no_download_sticker_packs,
            R.string.no_sticker_installed,
            R.string.get_more_sticker
        )
        hintDetailText.setTextColor(
            ContextCompat.getColor(
                hintDetailText.getContext(),
                R.color.colorAccent
            )
        )
        hintDetailText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val context = lifecycleActivity
                // Switching tabs needs MainActivity, so in any other host the tap does nothing.
                if (context == null || context !is MainActivity) {
                    return
                }
                context.selectTab("home", true)
                val ad = AdManager.instance
                val sdk = ad.sdk
                // The ad is shown only if one is already cached under this key, which onResume
                // preloads for the "online" type; otherwise the tap just switches tabs.
                if (sdk.interstitialLoader.hasCachedAd("stickerDownloadsGetMore")) {
                    sdk.interstitialLoader.showCachedAd(context, "stickerDownloadsGetMore")
                }
            }
        })
    }

    /**
     * Reports the view as active only while the fragment is attached to its activity.
     */
    override val isViewActive: Boolean
        get() = isAdded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // A missing "type" key falls back to "diy".
            stickerType = arguments.getString("type", "diy")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.sticker_pack_list_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.loadingPresenter = LoadingView(view.findViewById<View>(R.id.loadingIV) as LottieAnimationView)
        this.hintDetailText = view.findViewById<View>(R.id.hintDetailTV) as TextView
        this.messagePresenter = HintView(
            view.findViewById<View>(R.id.hintIV) as ImageView,
            view.findViewById<View>(R.id.hintTitleTV) as TextView,
            this.hintDetailText
        )

        packRecyclerView = view.findViewById<View>(R.id.sticker_resource_list) as RecyclerView
        packRecyclerView.setHasFixedSize(true)
        stickerPackAdapter = StickerPackAdapter(packClickListener)
        packRecyclerView.adapter = stickerPackAdapter
        val layoutManager = LinearLayoutManager(context)
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.orientation = 1
        packRecyclerView.layoutManager = layoutManager
        // For example, "diy" yields ["diy", "avatar"], while "online" yields ["emojimix",
        // "single", "animate", "online"].
        presenter = MinePresenterImpl(
            if ("diy" == stickerType) listOf(
                "diy",
                "avatar"
            ) else listOf(
                "emojimix",
                "single",
                "animate",
                stickerType
            ), this
        )

        // This registration is paired with the removal in onDestroyView, which keeps the
        // repository from calling into an adapter whose view is gone.
        StickerLocalRepository.listeners.add(packsChangedListener)
    }

    override fun releaseData() {}

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // A list that already has packs is refreshed through onResume; an empty list shows
            // loading first and then starts a full load through onCreate.
            if (stickerPackAdapter.stickerPacks?.isNotEmpty() == true) {
                this.presenter.onResume()
            } else {
                updateEmptyState()
                this.presenter.onCreate()
            }
            // The "online" type logs the "downloads" event, and every other type logs "diys".
            AppUtils.logEvent(if ("online" == stickerType) "downloads" else "diys", "show", AppUtils.createBundle())
        }
    }

    /**
     * Repository changes follow the same branching as onVisibilityChanged; the packs passed in are
     * ignored and the presenter fetches the data itself.
     */
    val packsChangedListener: PackListener.PacksCallback = object : PackListener.PacksCallback {
        override fun onPacksLoaded(stickerPacks: List<StickerPack>) {
            if (stickerPackAdapter.stickerPacks?.isNotEmpty() == true) {
                presenter.onResume() //更新加载的数据
            } else {
                updateEmptyState()
                presenter.onCreate() //开始加载新的数据
            }
        }
    }

    // Shows the loading animation while the list is empty and no hint is displayed
    fun updateEmptyState() {
        // Loading is shown only when the hint image is hidden, so the spinner never covers the
        // empty-state hint that showMessage put up.
        if (stickerPackAdapter.getItemCount() <= 0) {
            val hintViewVisibility = messagePresenter.hintImage.visibility
            if (hintViewVisibility != View.VISIBLE) {
                loadingPresenter?.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isAdded) {
            return
        }
        if (lifecycleActivity == null) {
            return
        }

        // Result code 0 is Activity.RESULT_CANCELED.
        if (requestCode == 200 && resultCode == 0) {
            data?.getStringExtra("validation_error")
        }
    }

    override fun onStop() {
        // The presenter is stopped before the fragment's own onStop runs.
        this.presenter.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The presenter is destroyed and the listener removed before super, while the view fields
        // are still bound.
        this.presenter.onDestroy()
        StickerLocalRepository.listeners.remove(packsChangedListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only the "online" type preloads the interstitial that the empty-state link may show.
        if ("online" == stickerType) {
            AdManager.instance.sdk.interstitialLoader.loadInterstitialAd(
                context,
                "stickerDownloadsGetMore",
                null
            )
        }
    }
}
