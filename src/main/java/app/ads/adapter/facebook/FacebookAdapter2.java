/*
 * Adapts the Audience Network SDK to the app's ad interfaces by handing each format to its own
 * manager: interstitials to InterstitialManager, native ads to FbNativeAdProvider, banners to
 * BannerManager and rewarded video to FbRewardedVideoProvider. init must run first, because load,
 * loadNativeAd and showNativeAd check AudienceNetworkAds.isInitialized. For interstitials, load
 * builds an InterstitialAd whose listener stores it in interstitialManager's per-slot cache, and
 * showInterstitial later takes that ad back out. bindSession gives one AnalyticsLogger to all four
 * managers.
 */
package app.ads.adapter.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import app.ads.adapter.base.AdAdapter;
import app.ads.adapter.base.AdConfig;
import app.ads.adapter.base.InitCallback;
import app.ads.adapter.facebook.banner.BannerManager;
import app.ads.adapter.facebook.interstitial.CachingInterstitialListener;
import app.ads.adapter.facebook.interstitial.InterstitialManager;
import app.ads.facebook.nativead.FbNativeAdProvider;
import app.ads.facebook.reward.FbRewardedVideoProvider;
import app.ads.model.Holder;
import app.ads.model.Size;
import ads.nativead2.AdContainer;
import ads.nativead2.ValueHolder;
import ads.rewardad.RewardCallback;
import app.ads.track.AdListener2;
import app.ads.track.AnalyticsLogger;
import app.ads.track.TimedAdListener;
import app.ads.core.log.Logger;

import java.util.List;

public class FacebookAdapter2 extends AdAdapter {

    public InterstitialManager interstitialManager = new InterstitialManager();
    public FbNativeAdProvider nativeManager = new FbNativeAdProvider();
    public BannerManager bannerManager = new BannerManager();
    public FbRewardedVideoProvider rewardManager = new FbRewardedVideoProvider();

    @Override
    public void bindSession(AnalyticsLogger listener) {
        // The managers read these logger fields when they wrap caller listeners in
        // TimedAdListener. Ads already requested keep the logger that was current when they were
        // requested.
        this.interstitialManager.listener = listener;
        this.nativeManager.eventLogger = listener;
        this.bannerManager.listener = listener;
        this.rewardManager.eventLogger = listener;
    }

    @Override
    public boolean isNativeAd(Holder adContainer) {
        return this.bannerManager.isNativeAd(adContainer);
    }

    public FacebookAdapter2(AdConfig config) {
        super(config);
    }

    @Override
    public void release() {
        // Clears each manager's per-slot cache. Ads loaded earlier can then no longer be served
        // through has, poll or show calls.
        interstitialManager.interstitialCache.clear();
        nativeManager.cache.clear();
        bannerManager.bannerCache.clear();
        rewardManager.cache.clear();
    }

    @Override
    public void init(Context context, AdConfig config, InitCallback callback) {
        // Test mode sets crash-on-integration-error debugging, enables SDK test mode and turns on
        // the SDK debugger, all with the application context.
        if (config.testMode) {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
            AdSettings.setTestMode(true);
            AdSettings.turnOnSDKDebugger(context.getApplicationContext());
        }

        if (config.testDevices != null) {
            AdSettings.addTestDevices(config.testDevices);
        }
        // The SDK result reaches the caller through FacebookInitListener, which forwards the
        // success flag and message to the callback.
        AudienceNetworkAds.buildInitSettings(context.getApplicationContext())
                .withInitListener(new FacebookInitListener(callback))
                .initialize();
    }

    @Override
    public void load(Context context, String slotUnitId, AdListener2  listener) {
        super.load(context, slotUnitId, listener);
        Logger.log("start load fb " + slotUnitId);
        // Until the SDK reports that it is initialized, each load fails at once and nothing is
        // requested.
        if (!AudienceNetworkAds.isInitialized(context)) {
            if (listener != null) {
                listener.onFailed(slotUnitId);
            }
            Logger.log("fb not init");
            return;
        }
        // canShow is true when the slot already has a cached interstitial. In that case loaded is
        // reported straight away and no second request is made.
        if (interstitialManager.canShow(slotUnitId)) {
            if (listener != null) {
                listener.onLoaded(slotUnitId);
            }
        }
        else {
            // The SDK events pass through a chain: CachingInterstitialListener caches the ad on
            // load, then TimedAdListener forwards to the caller's listener and the session logger.
            // The slot id serves as both the UI unit id and the cache id.
            InterstitialAd ad = new InterstitialAd(context, slotUnitId);
            ad.loadAd(ad.buildLoadAdConfig()
                    .withAdListener(new CachingInterstitialListener(interstitialManager, slotUnitId,
                            new TimedAdListener(slotUnitId, listener, interstitialManager.listener), slotUnitId, ad))
                    .build());
        }
    }

    @Override
    public void showInterstitial(Context context, String slotUnitId) {
        super.showInterstitial(context, slotUnitId);
        // Cached ads are served first in, first out: the oldest is shown and then removed from the
        // list. With no cached ad nothing is shown and no listener is told.
        List<InterstitialAd> cached = interstitialManager.interstitialCache.get(slotUnitId);
        if (cached != null && cached.size() > 0) {
            InterstitialAd ad = cached.get(0);
            ad.show();
            cached.remove(ad);
        }
    }

    @Override
    public boolean isSupported(String slotId) {
        // Only the exact source id "fb" is accepted, so null, empty or any other id returns false.
        return !TextUtils.isEmpty(slotId) && ("fb".equals(slotId));
    }


    @Override
    public void loadNativeAd(Context context, String placementId, AdListener2 listener) {
        // When the SDK is not initialized, this returns without telling the listener. showNativeAd
        // below does the same.
        if (!AudienceNetworkAds.isInitialized(context)) return;
        nativeManager.loadNativeAd(context, placementId, listener);
    }

    @Override
    public boolean isNativeAdReady(String slot) {
        return nativeManager.isNativeAdReady(slot);
    }

    @Override
    public void showNativeAd(Context context, ValueHolder holder, ViewGroup container, AdContainer info) {
        if (!AudienceNetworkAds.isInitialized(context)) return;
        nativeManager.showNativeAd(context, holder, container, info);
    }

    @Override
    public boolean canShow(ValueHolder adContainer) {
        return nativeManager.canShow(adContainer);
    }

    @Override
    public boolean canShow(String slotId) {
        return interstitialManager.canShow(slotId);
    }

    /**
     * The banner and reward calls below go straight to their managers, without the initialization
     * check used for interstitial and native ads.
     */
    @Override
    public void loadAd(Context context, String placementId, Size size, AdListener2 listener) {
        bannerManager.loadAd(context, placementId, size, listener);
    }

    @Override
    public ValueHolder getAd(String slotUnitId) {
        return nativeManager.getAd(slotUnitId);
    }


    @Override
    public void loadRewardAd(Context context, String placementId, RewardCallback callback) {
        rewardManager.loadRewardAd(context, placementId, callback);
    }

    @Override
    public boolean isReady(String slotUnitId) {
        return rewardManager.isReady(slotUnitId);
    }

    @Override
    public void showRewardAd(Context context, String placementId) {
        rewardManager.showRewardAd(context, placementId);
    }

    /**
     * Removes one cached banner from the slot and returns it, or null when the slot has none.
     */
    @Override
    public Holder pollAd(String slotUnitId) {
        return bannerManager.pollAd(slotUnitId);
    }

    @Override
    public void renderAd(Context context, Holder adContainer, ViewGroup container) {
        bannerManager.renderAd(context, adContainer, container);
    }

    @Override
    public boolean hasAd(String slotId) {
        return bannerManager.hasAd(slotId);
    }
}
