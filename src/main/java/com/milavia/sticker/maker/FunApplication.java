/*
 * Sets up process-wide state when the app starts: static context references, MMKV, a per-install
 * id shared with the network and API configs, the Android ID, an RxJava error handler, and
 * callbacks that track live and resumed activities. onCreate runs these steps in order, because
 * reading the saved id needs MMKV initialised first.
 */
package com.milavia.sticker.maker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.milavia.sticker.maker.ad.config.model.DUID;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.UUID;

import app.activities.ActivityTracker;
import app.api.ApiConfig;
import app.network.ErrorConsumer;
import app.network.NetworkConfig;
import app.sticker.pack.DeviceInfo;
import app.sticker.pack.PreferenceHelper;
import io.reactivex.plugins.RxJavaPlugins;

public class FunApplication extends Application {
    public static FunApplication instance;
    public static Context appContext;
    /**
     * appContext and context hold the same application context. Both are set in onCreate and are
     * null before that.
     */
    public static Context context;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;

        // Must run before any PreferenceHelper call, because those calls read the default MMKV
        // store.
        MMKV.initialize(this);
        String duid = PreferenceHelper.getString("duid", null);
        // The first launch creates a random UUID and saves it, so later launches reuse the same
        // id.
        if (duid == null) {
            duid = UUID.randomUUID().toString();
            PreferenceHelper.putString("duid", duid);
        }
        DUID.deviceId = duid;
        DeviceInfo.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String appName = getString(getApplicationInfo().labelRes);
        NetworkConfig.appName = appName;
        NetworkConfig.versionCode = 682;
        NetworkConfig.duid = duid;
        // The app's label also serves as the API device salt.
        ApiConfig.deviceSalt = appName;
        ApiConfig.apiVersion = 682;
        ApiConfig.duid = duid;

        // RxJava errors that no subscriber can receive go to ErrorConsumer.
        RxJavaPlugins.setErrorHandler(ErrorConsumer.instance);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity is added here and removed when it is destroyed, so the
                // list holds only activities not yet destroyed.
                ActivityTracker.activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Held weakly, so the last resumed activity can still be collected after it is
                // destroyed.
                ActivityTracker.currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.activities.remove(activity);
            }
        });
    }
}
