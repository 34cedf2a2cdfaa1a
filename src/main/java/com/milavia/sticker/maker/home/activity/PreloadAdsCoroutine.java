/*
 * Coroutine body that starts preloading the sticker detail screen's ads: a reward ad, an
 * interstitial ad and a native ad, each under its own placement name, with any null loader
 * skipped. The body has no suspension points, so a single call starts all three loads and returns.
 * Kotlin's coroutine machinery calls create to bind a fresh instance to a completion, then calls
 * invokeSuspend with the resume value.
 */
package com.milavia.sticker.maker.home.activity;


import ad.manager.AdManager;
import ads.nativead2.NativeAdController;
import ads.rewardad.RewardAdManager;
import app.ad.core.AdSdk;
import app.interstitial.InterstitialLoader;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


@DebugMetadata(c = "com.milavia.sticker.maker.home.activity.MainActivity$preload$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class PreloadAdsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // The only captured state; it is the context for all three load requests.
    public final MainActivity activity;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        Continuation completion = continuation;
        MainActivity mainActivity = this.activity;
        completion.getContext();
        // throwOnFailure on Unit never throws; in invokeSuspend the same call rethrows a failure
        // passed in on resumption.
        ResultKt.throwOnFailure(Unit.INSTANCE);
        AdManager adManager = AdManager.instance;
        RewardAdManager rewardAdLoader = adManager.getSdk().rewardAdManager;
        Unit result = null;
        if (rewardAdLoader != null) {
            rewardAdLoader.loadRewardAd(mainActivity, "stickerDetailReward", null);
        }
        InterstitialLoader interstitialAdLoader = adManager.getSdk().interstitialLoader;
        if (interstitialAdLoader != null) {
            interstitialAdLoader.loadInterstitialAd(mainActivity, "stickerDetailInterstitial", null);
        }
        // The native controller comes from AdSdk.getInstance(), while the other two loaders come
        // from AdManager's SDK.
        AdSdk sdk = AdSdk.getInstance();
        NativeAdController nativeAdLoader = sdk.nativeAdController;
        if (nativeAdLoader != null) {
            nativeAdLoader.loadNativeAd(mainActivity, "stickerDetailNative", null);
            // Unit is returned only after a native load has started; otherwise the result is null.
            result = Unit.INSTANCE;
        }
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        AdManager adManager = AdManager.instance;
        RewardAdManager rewardAdLoader = adManager.getSdk().rewardAdManager;
        Unit result = null;
        if (rewardAdLoader != null) {
            rewardAdLoader.loadRewardAd(this.activity, "stickerDetailReward", null);
        }
        InterstitialLoader interstitialAdLoader = adManager.getSdk().interstitialLoader;
        if (interstitialAdLoader != null) {
            interstitialAdLoader.loadInterstitialAd(this.activity, "stickerDetailInterstitial", null);
        }
        AdSdk sdk = AdSdk.getInstance();
        NativeAdController nativeAdLoader = sdk.nativeAdController;
        if (nativeAdLoader != null) {
            nativeAdLoader.loadNativeAd(this.activity, "stickerDetailNative", null);
            result = Unit.INSTANCE;
        }
        return result;
    }

    public PreloadAdsCoroutine(MainActivity activity, Continuation continuation) {
        // Arity 2 matches the (CoroutineScope, Continuation) shape of invoke.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PreloadAdsCoroutine(this.activity, completion);
    }
}
