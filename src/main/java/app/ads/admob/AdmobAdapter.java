/*
 * Serves AdMob interstitials, natives and rewarded ads for the ad source "admob", keeping loaded
 * ads in three caches that share one test-device configurer and one extras configurer built from
 * the same config. Interstitials are requested and shown here, reusing a cached ad when one
 * exists; native and rewarded calls pass straight to their caches. The banner-style calls hold no
 * ad: loadAd answers a load failure, and hasAd, isNativeAd, pollAd and renderAd answer false, null
 * or nothing.
 */
package app.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.interstitial.InterstitialAdCache;
import ads.interstitial.InterstitialLoadCallback;
import ads.mediation.extras.AdMobExtrasConfig;
import ads.nativead.NativeAdCache;
import ads.nativead2.AdContainer;
import ads.nativead2.ValueHolder;
import ads.rewardad.RewardCallback;
import ads.rewarded.RewardedAdCache;
import app.ads.adapter.base.AdAdapter;
import app.ads.adapter.base.AdConfig;
import app.ads.adapter.base.InitCallback;
import app.ads.core.log.Logger;
import app.ads.model.Holder;
import app.ads.model.Size;
import app.ads.track.AdListener2;
import app.ads.track.AnalyticsLogger;
import app.ads.track.TimedAdListener;

/**
 * The AdMob network: interstitials, natives and rewarded ads through their caches. AdMob banners
 * are not used, so banner requests answer a load failure.
 */
public class AdmobAdapter extends AdAdapter {
    public final InterstitialAdCache interstitialCache;
    public final NativeAdCache nativeCache;
    public final RewardedAdCache rewardedCache;

    public AdmobAdapter(AdMobExtrasConfig config) {
        super(config);
        // Both configurers read the same config, and each cache gets the pair, so test mode and
        // extras apply alike to all three ad formats.
        TestDeviceRequestConfigurer testDevices = new TestDeviceRequestConfigurer(config);
        ExtrasRequestConfigurer extras = new ExtrasRequestConfigurer(config);
        interstitialCache = new InterstitialAdCache(testDevices, extras);
        nativeCache = new NativeAdCache(testDevices, extras);
        rewardedCache = new RewardedAdCache(testDevices, extras);
    }

    @Override
    public void init(Context context, AdConfig config, InitCallback callback) {
        super.init(context, config, callback);
        // Initialization is started without waiting for it to complete, and the callback is told
        // of success at once.
        MobileAds.initialize(context);
        if (callback != null) {
            callback.onResult(true, "admob initialized");
        }
    }

    @Override
    public void release() {
        // Drops every cached ad of all three formats; later show calls find nothing until a new
        // load.
        interstitialCache.loadedAds.clear();
        nativeCache.nativeAds.clear();
        rewardedCache.rewardedAds.clear();
    }

    @Override
    public boolean isSupported(String adSource) {
        return "admob".equals(adSource);
    }

    @Override
    public void bindSession(AnalyticsLogger logger) {
        // The interstitial cache binds through its own method, while the native and rewarded
        // caches take the logger directly as their listener.
        interstitialCache.bindSession(logger);
        nativeCache.listener = logger;
        rewardedCache.listener = logger;
    }

    @Override
    public boolean canShow(String unitId) {
        return interstitialCache.canShow(unitId);
    }

    @Override
    public void load(Context context, String unitId, AdListener2 listener) {
        super.load(context, unitId, listener);
        // Returns without calling the listener, so a caller with no context or an empty unit id
        // hears neither a load nor a failure.
        if (context == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        // An interstitial already cached for this unit counts as loaded: the listener hears
        // onLoaded at once and no new request goes out.
        if (interstitialCache.canShow(unitId)) {
            if (listener != null) {
                listener.onLoaded(unitId);
            }
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Both cache configurers edit the one builder before the request is built.
        interstitialCache.loaderCustomizer.configure(builder);
        interstitialCache.requestCustomizer.configure(builder);
        // The callback gets the cache and the unit id, plus the caller's listener wrapped together
        // with the cache's session listener.
        InterstitialAd.load(context, unitId, builder.build(),
                new InterstitialLoadCallback(interstitialCache, unitId, new TimedAdListener(unitId, listener, interstitialCache.listener)));
    }

    @Override
    public void showInterstitial(Context context, String unitId) {
        super.showInterstitial(context, unitId);
        // Showing needs an Activity; with any other context the ad stays cached, since removal
        // happens only after this check.
        if (!(context instanceof Activity)) {
            Logger.log("admob interstitial needs an activity " + unitId);
            return;
        }
        // Removing before showing means each loaded ad is shown at most once; a second call for
        // the same unit finds nothing until it is loaded again.
        Pair<InterstitialAd, TimedAdListener> pair = interstitialCache.loadedAds.remove(unitId);
        if (pair != null && pair.first != null) {
            pair.first.show((Activity) context);
        }
    }

    @Override
    public void loadNativeAd(Context context, String unitId, AdListener2 listener) {
        nativeCache.loadNativeAd(context, unitId, listener);
    }

    @Override
    public boolean isNativeAdReady(String unitId) {
        return nativeCache.isNativeAdReady(unitId);
    }

    @Override
    public ValueHolder getAd(String unitId) {
        return nativeCache.getAd(unitId);
    }

    @Override
    public boolean canShow(ValueHolder holder) {
        return nativeCache.canShow(holder);
    }

    @Override
    public void showNativeAd(Context context, ValueHolder holder, ViewGroup container, AdContainer adContainer) {
        nativeCache.showNativeAd(context, holder, container, adContainer);
    }

    @Override
    public void loadRewardAd(Context context, String unitId, RewardCallback callback) {
        rewardedCache.loadRewardAd(context, unitId, callback);
    }

    @Override
    public boolean isReady(String unitId) {
        return rewardedCache.isReady(unitId);
    }

    @Override
    public void showRewardAd(Context context, String unitId) {
        rewardedCache.showRewardAd(context, unitId);
    }

    @Override
    public boolean hasAd(String unitId) {
        return false;
    }

    @Override
    public boolean isNativeAd(Holder holder) {
        return false;
    }

    @Override
    public void loadAd(Context context, String unitId, Size size, AdListener2 listener) {
        // Banners are not served by this network, so every request fails at once.
        if (listener != null) {
            listener.onLoadFailed(unitId);
        }
    }

    @Override
    public Holder pollAd(String unitId) {
        return null;
    }

    @Override
    public void renderAd(Context context, Holder holder, ViewGroup container) {
    }
}
