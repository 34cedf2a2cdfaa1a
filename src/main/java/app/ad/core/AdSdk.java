/*
 * Process-wide entry point that wires the ad SDK together. getInstance lazily creates one shared
 * object, and init must run before any loader field is used, because init sets the config,
 * context, executor and every loader. SlotInitializer objects handed to the slot sources fill the
 * shared slotStore. The five loaders all receive that same store, executor, main-thread handler,
 * config and context.
 */
package app.ad.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.adapter.base.AdAdapter;
import app.interstitial.InterstitialLoader;
import app.ads.core.log.Logger;
import ads.nativead2.NativeAdController;
import app.nativebanner.NativeBannerLoader;
import ads.rewardad.RewardAdManager;
import app.ads.model.AdServices;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告sdk的请求类
 *
 */
public class AdSdk {

    public Context context;
    public AdConfig config;

    public NativeAdController nativeAdController;
    public NativeBannerLoader nativeBannerLoader;
    public AdServices adServices;

    public InterstitialLoader interstitialLoader;
    public RewardAdManager rewardAdManager;
    public Executor executor;

    /**
     * Handler on the main looper, shared by every loader so work can be posted to the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public SlotStore slotStore = new SlotStore();

    public static final AtomicInteger threadCount = new AtomicInteger(1);

    public static volatile AdSdk instance;

    /**
     * @param context Context
     * @param config  AdConfig
     */
    public void init(Context context, AdConfig config) {
        // A missing context or an empty adapter list is only logged, and initialisation continues.
        if (context == null || config.adapters == null || config.adapters.size() < 1) {
            Logger.log("init failed ,Context or ADOption is null");
        }
        Logger.enabled = config.debug;
        this.config = config;
        this.context = context.getApplicationContext();
        for (AdAdapter adapter : this.config.adapters) {
            adapter.bindSession(config.logger);
        }
        Objects.requireNonNull(this.config);

        // With a bounded queue of 2048, the pool grows past its single core thread only once the
        // queue is full, up to 20 threads. Beyond that, the oldest queued task is dropped to admit
        // the new one.
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(
                        1,
                        20,
                        30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(2048),
                        AdThreadFactory.INSTANCE,
                        new ThreadPoolExecutor.DiscardOldestPolicy()
                );
        // Lets even the core thread exit after 30 idle seconds, so an idle SDK holds no pool
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        this.executor = threadPoolExecutor;
        if (this.config != null) {
            // The online source gets online=true and the default source gets false, which decides
            // which half of slotStore each fills.
            if (config.onlineSlotSource != null) {
                config.onlineSlotSource.deliver(new SlotInitializer(this, true));
            }
            if (this.config.defaultSlotSource != null) {
                this.config.defaultSlotSource.deliver(new SlotInitializer(this, false));
            }
        }

        this.interstitialLoader = new InterstitialLoader(mainHandler, executor, slotStore, this.config, this.context);
        this.nativeAdController = new NativeAdController(mainHandler, executor, slotStore, this.config, this.context);
        this.adServices = new AdServices(mainHandler, executor, slotStore, this.config, this.context);
        this.nativeBannerLoader = new NativeBannerLoader(mainHandler, executor, slotStore, this.config, this.context);
        this.rewardAdManager = new RewardAdManager(mainHandler, executor, slotStore, this.config, this.context);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static AdSdk getInstance() {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }

        return instance;
    }
}
