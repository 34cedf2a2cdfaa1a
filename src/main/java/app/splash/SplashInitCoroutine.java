/*
 * Runs the splash screen's one-time setup as a coroutine body. It gives the shared Firebase Remote
 * Config a one-hour minimum fetch interval and the XML defaults, starts a fetch through
 * RemoteConfigHelper, and then initializes the Mobile Ads SDK with the application context. invoke
 * builds a fresh instance through create and runs invokeSuspend on it at once with Unit. The body
 * calls nothing that suspends, so it finishes in that single call and returns Unit.
 */
package app.splash;

import com.milavia.sticker.maker.FunApplication;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.sticker.config.RemoteConfigHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import wasticker.animated.sticker.R;

@DebugMetadata(
        c = "com.milavia.sticker.maker.splash.activity.SplashActivity$initNecessary$2",
        f = "SplashActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SplashInitCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SplashInitCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Only the continuation is checked and kept; the value argument is not used, because the
        // body takes no input.
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SplashInitCoroutine(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any setup work starts.
        ResultKt.throwOnFailure(result);
        // With 3600 seconds, config fetched less than an hour ago is served from the cache instead
        // of being fetched again.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
        FirebaseRemoteConfig remoteConfig = RemoteConfigHelper.remoteConfig;
        // The settings and defaults are applied before the fetch call below. The tasks these calls
        // return are not awaited here.
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);
        RemoteConfigHelper.INSTANCE.fetch();
        MobileAds.initialize(FunApplication.appContext);
        return Unit.INSTANCE;
    }

    public SplashInitCoroutine(Continuation completion) {
        // The 2 is the arity of the Function2 signature: scope and continuation.
        super(2, completion);
    }
}
