package f.b.a.a.k.preload;

import com.milavia.sticker.maker.home.activity.MainActivity;

import ad.manager.AdManager;
import app.billing.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import mediation.ADMSdk;
import mediation.interstitial.InterstitialAdLoader;
import mediation.nativead.NativeAdLoader;
import mediation.reward.RewardAdLoader;

/**
 * Preloads the reward, interstitial and native ads used on the sticker detail screen for the bound
 * activity.
 */
@DebugMetadata(c = "com.milavia.sticker.maker.home.activity.MainActivity$preload$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class PreloadAdsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the same loads directly with the given continuation, without going through create.
        Continuation completion = (Continuation) continuation;
        MainActivity mainActivity = this.activity;
        completion.getContext();
        AppUtils.throwOnFailure(Unit.INSTANCE);
        AdManager adManager = AdManager.instance;
        RewardAdLoader rewardAdLoader = adManager.getSdk().rewardAdLoader;
        Unit result = null;
        // A loader that the SDK has not set up yet is skipped, and the remaining loads still run.
        if (rewardAdLoader != null) {
            rewardAdLoader.load(mainActivity, "stickerDetailReward", null);
        }
        InterstitialAdLoader interstitialAdLoader = adManager.getSdk().interstitialAdLoader;
        if (interstitialAdLoader != null) {
            interstitialAdLoader.load(mainActivity, "stickerDetailInterstitial", null);
        }
        ADMSdk sdk = ADMSdk.getInstance();
        NativeAdLoader nativeAdLoader = sdk.nativeAdLoader;
        if (nativeAdLoader != null) {
            nativeAdLoader.load(mainActivity, "stickerDetailNative", null);
            result = Unit.INSTANCE;
        }
        // Returns Unit only if the native loader existed. Otherwise it returns null.
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The resumed value is checked before any ad load starts.
        AppUtils.throwOnFailure(value);
        AdManager adManager = AdManager.instance;
        RewardAdLoader rewardAdLoader = adManager.getSdk().rewardAdLoader;
        Unit result = null;
        if (rewardAdLoader != null) {
            rewardAdLoader.load(this.activity, "stickerDetailReward", null);
        }
        InterstitialAdLoader interstitialAdLoader = adManager.getSdk().interstitialAdLoader;
        if (interstitialAdLoader != null) {
            interstitialAdLoader.load(this.activity, "stickerDetailInterstitial", null);
        }
        ADMSdk sdk = ADMSdk.getInstance();
        NativeAdLoader nativeAdLoader = sdk.nativeAdLoader;
        if (nativeAdLoader != null) {
            nativeAdLoader.load(this.activity, "stickerDetailNative", null);
            result = Unit.INSTANCE;
        }
        return result;
    }

    public PreloadAdsCoroutine(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PreloadAdsCoroutine(this.activity, completion);
    }
}
