/*
 * Shows a vertical list of recommended sticker resources for the tag passed in the launching
 * intent, with pull-to-refresh and load-more paging. Data comes from a RecommendedModel obtained
 * lazily through getViewModel. Its empty, loading and list LiveData are observed by listener
 * classes that each receive this activity. Tapping a sticker closes an open detail screen and
 * opens a new one. On creation the screen may show a rating dialog or a sticker-maker promotion
 * dialog. Both creation and back navigation log analytics events and request an interstitial ad.
 */
package com.milavia.sticker.maker.recommended.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.milavia.sticker.maker.FunApplication;
import com.milavia.sticker.maker.data.model.StickerResource;
import com.milavia.sticker.maker.detail.StickerDetailActivity;

import adapter.item.BaseItemAdapter;
import adapter.item.module.AdapterUtils;
import app.interstitial.InterstitialLoader;
import app.activities.ActivityTracker;
import ad.manager.AdManager;
import app.sticker.pack.PreferenceHelper;
import app.splash.HintView;
import app.splash.LoadingView;
import app.sticker.config.RemoteConfigHelper;
import app.rate.dialog.RateDialog;
import app.recommended.RecommendedModel;
import app.recommended.adapter.RecommendedAdapter;
import app.recommended.listener.RecommendedDataObserver;
import app.recommended.listener.RecommendedInterstitialListener;
import app.recommended.listener.RecommendedLoadMoreListener;
import app.recommended.listener.RecommendedRefreshListener;
import app.recommended.listener.RecommendedScrollListener;
import app.sticker.ads.dialog.StickerMakerDialog;
import app.billing.AppUtils;

import app.recommended.listener.RecommendedObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import wasticker.animated.sticker.R;

public final class RecommendedActivity extends AppCompatActivity {
    public static final int defaultValue;
    public LoadingView loadingController;
    public HintView hintHolder;
    public String intentTag;
    public HashMap viewCache;
    /**
     * Remote config key that gates the rating dialog. A missing value falls back to "1", which
     * onCreate treats as enabled.
     */
    public final String rateKey = "add_rate";
    /**
     * Click handler set when the adapter is built: banner taps do nothing, and a sticker tap with
     * a null resource is ignored.
     */
    public RecommendedAdapter stickerAdapter = new RecommendedAdapter(new RecommendedAdapter.OnStickerResourceClickListener() {
        @Override
        public void onBannerClick() {
        }

        @Override
        public void onStickerClick(StickerResource stickerResource, int position) {
            if (stickerResource != null) {
                Bundle createBundle = AppUtils.createBundle();
                createBundle.putString("name", stickerResource.getName());
                AppUtils.logEvent("details_rec", "click", createBundle);
                // Only the first tracked StickerDetailActivity is finished and removed from the
                // shared list, then the loop stops. Removing through the iterator avoids a
                // ConcurrentModificationException while the list is being walked.
                List<Activity> list = ActivityTracker.activities;
                if (list != null) {
                    Iterator<Activity> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Activity next = it.next();
                        if (next instanceof StickerDetailActivity) {
                            next.finish();
                            it.remove();
                            break;
                        }
                    }
                }
                // Opens the detail screen for the tapped resource and its adapter position after
                // the earlier one has been closed.
                StickerDetailActivity.Companion.openFromResource(RecommendedActivity.this, stickerResource, position, null);
            }
        }
    });
    /**
     * On the first getValue, builds the model through a ViewModelProvider bound to this activity's
     * ViewModelStore and a factory holding the Application. A configuration change therefore
     * reuses the same RecommendedModel.
     */
    public final Lazy<RecommendedModel> viewModelLazy = LazyKt.lazy(new Function0<RecommendedModel>() {
        @Override
        public RecommendedModel invoke() {
            RecommendedActivity activity = RecommendedActivity.this;
            if (activity == null) {
                throw new IllegalArgumentException("kotlin.Unit");
            }
            Application application = activity.getApplication();
            RecommendedModel.Factory factory = new RecommendedModel.Factory(application);
            ViewModelStore viewModelStore = activity.getViewModelStore();
            return new ViewModelProvider(viewModelStore, factory).get(RecommendedModel.class);
        }
    });

    static {
        defaultValue = 0;
    }

    @Override
    public void onBackPressed() {
        // Requests an interstitial before super.onBackPressed finishes the screen. When the SDK
        // has no loader, the ad step is skipped and back still proceeds.
        InterstitialLoader interstitialLoader = AdManager.instance.getSdk().interstitialLoader;
        if (interstitialLoader != null) {
            interstitialLoader.loadInterstitialAd(this, "stickerDetailInterstitial", new RecommendedInterstitialListener(this));
        }
        AppUtils.logEvent("details_rec", "back");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended);

        LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.loadingIV);
        this.loadingController = new LoadingView(lottieAnimationView);

        ImageView imageView = (ImageView) findCachedViewById(R.id.hintIV);
        this.hintHolder = new HintView(imageView, (TextView) findCachedViewById(R.id.hintTitleTV), (TextView) findCachedViewById(R.id.hintDetailTV));

        // An empty or missing tag closes the screen before any listeners or data loading are set
        // up. With no intent at all, intentTag stays null: the UI is still wired, but the load
        // further down is skipped.
        Intent intent = getIntent();
        if (intent != null) {
            this.intentTag = intent.getStringExtra("tag");
            if (TextUtils.isEmpty(this.intentTag)) {
                finish();
                return;
            }
        }

        ((FrameLayout) findCachedViewById(R.id.flBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecommendedActivity.this.onBackPressed();
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(R.id.swipeRefreshLayout);
        int accentColor = ContextCompat.getColor(swipeRefreshLayout.getContext(), R.color.colorAccent);
        swipeRefreshLayout.setColorSchemeColors(accentColor, ContextCompat.getColor(swipeRefreshLayout.getContext(), R.color.colorPrimary));
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new RecommendedRefreshListener(this));
        }

        // The adapter's utilities call RecommendedLoadMoreListener for further pages, with
        // autoLoadMore on. The built-in empty view is turned off, which leaves the empty state to
        // the emptyLiveData observer.
        BaseItemAdapter baseItemAdapter = this.stickerAdapter;
        AdapterUtils adapterUtils = baseItemAdapter.getAdapterUtils();
        adapterUtils.loadMoreListener = new RecommendedLoadMoreListener(this);
        adapterUtils.setLoadMoreEnabled(true);
        baseItemAdapter.getAdapterUtils().autoLoadMore = true;
        baseItemAdapter.getAdapterUtils().emptyViewEnabled = false;

        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.rvStickers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this.stickerAdapter);
        recyclerView.addOnScrollListener(new RecommendedScrollListener(recyclerView, this));
        // One observer class serves two streams, told apart by the int passed with it. All three
        // observers are tied to this activity's lifecycle and stop when it is destroyed.
        getViewModel().emptyLiveData.observe(this, new RecommendedObserver<>(0, this));
        getViewModel().isLoading.observe(this, new RecommendedObserver<>(1, this));
        getViewModel().listLiveData.observe(this, new RecommendedDataObserver<>(this));

        if (this.intentTag != null) {
            // Starts loading page 1 for the tag. The observers above are registered first so they
            // receive its updates.
            getViewModel().loadDataAsync(this.intentTag, 1, false);
        }

        // Asks for a rating once; otherwise every third visit offers the sticker maker app, at most once a day.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            // The rating branch needs all of these: at least two launches, RateDialog.wasShown
            // still false, both shouldShowRate checks passing, and the remote config value "1". If
            // any check fails, control falls through to the promotion path.
            if (!(AppUtils.launchCount >= 2) || RateDialog.wasShown || !AppUtils.shouldShowRate(this) || !RateDialog.Companion.shouldShowRate() || !"1".equals(RemoteConfigHelper.INSTANCE.getStringOrDefault(this.rateKey, "1"))) {
                AdManager adManager = AdManager.instance;
                Context context = FunApplication.appContext;
                // The promotion is skipped entirely when the sticker maker package is already
                // installed.
                if (!adManager.isPackageInstalled(context, "com.image.fun.stickers.create.maker")) {
                    // Pre-increment: starting from 0, the first two visits raise the count to 1
                    // and 2 with no dialog, and the third reaches 3 and passes. Nothing here
                    // lowers the count, so after that only the date check limits later visits.
                    if (++StickerMakerDialog.dialogCount >= 3) {
                        String lastShownDate = PreferenceHelper.getString("dialog_sticker_show_date", "");
                        // Both dates are yyyy-MM-dd strings in Locale.US, compared by equality. A
                        // second visit on the same calendar day therefore matches the stored date
                        // and is suppressed.
                        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                        boolean shownToday = today.equals(lastShownDate);
                        if (!shownToday) {
                            try {
                                // The date is saved only after showSafely returns. If it throws,
                                // the exception is printed and the stored date stays as it was, so
                                // a later visit the same day may try again.
                                new StickerMakerDialog().showSafely(fragmentManager, "sticker_maker_dialog");
                                Date date = new Date();
                                String showDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                                PreferenceHelper.putString("dialog_sticker_show_date", showDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // After the rating dialog is shown, the counter bump below makes this visit count
                // toward the promotion's threshold when the maker app is absent.
                RateDialog.Companion.show(fragmentManager, "rate", AppUtils.launchCount >= 2 ? "_add_ok" : "_add_click", 4354);
                AdManager adManager = AdManager.instance;
                Context context = FunApplication.appContext;
                if (!adManager.isPackageInstalled(context, "com.image.fun.stickers.create.maker")) {
                    StickerMakerDialog.dialogCount++;
                }
                // Set after showing, so later visits in this process take the promotion path
                // instead.
                RateDialog.wasShown = true;
            }
        }
        AppUtils.logEvent("details_rec", "show");
        // Preloads an interstitial on every creation, even right after a dialog, using the same
        // placement name as onBackPressed.
        InterstitialLoader interstitialLoader = AdManager.instance.getSdk().interstitialLoader;
        if (interstitialLoader != null) {
            interstitialLoader.loadInterstitialAd(this, "stickerDetailInterstitial", new RecommendedInterstitialListener(this));
        }
    }

    /**
     * Creates the cache on first use and caches findViewById results per id, with boxed Integer
     * keys. A null lookup is stored but reads back as null, so that id is searched again on the
     * next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    /**
     * The first call runs the lazy initializer above; later calls return that same cached
     * instance.
     */
    public final RecommendedModel getViewModel() {
        return (RecommendedModel) this.viewModelLazy.getValue();
    }
}
