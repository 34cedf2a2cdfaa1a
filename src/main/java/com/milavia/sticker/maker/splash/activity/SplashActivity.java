/*
 * Splash screen that hides the system bars, then either starts the app's loading work at once or
 * first shows a privacy dialog. The dialog appears only when the device's country is found in
 * CountryCodes.countryCodes and the "privacy_has_show" preference is not yet true; onAgreed later
 * starts loading or closes the screen. The loading coroutine runs in the activity's lifecycle
 * scope. onBackPressed and onStop share the presenter field: whichever sees it non-null stops it
 * and logs one close event with the elapsed time since startTime.
 */
package com.milavia.sticker.maker.splash.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import app.billing.AppUtils;
import app.splash.SplashPresenter;
import app.common.util.CountryCodes;
import app.sticker.pack.PreferenceHelper;
import app.privacy.dialog.PrivacyDialog;
import app.privacy.dialog.PrivacyDialog.PrivacyListener;
import app.splash.SplashLoadCoroutineKt;

import java.util.HashMap;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import wasticker.animated.sticker.R;

public final class SplashActivity extends AppCompatActivity implements PrivacyListener {
    public HashMap viewCache;
    public SplashPresenter presenter;
    public long startTime;
    public long loadTime;

    /**
     * Lazily creates the map and caches each view by id; a null lookup is stored, but since get
     * returns null for it the view is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Duration is milliseconds since startTime; duration_s rounds to the nearest second, e.g. 1499
     * ms gives (1499 + 500) / 1000 = 1 and 1500 ms gives 2.
     */
    public final void trackClose(String reason) {
        long duration = SystemClock.elapsedRealtime() - this.startTime;
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putString("duration", String.valueOf(duration));
        bundle.putString("duration_s", String.valueOf((duration + 500) / 1000));
        AppUtils.logEvent("splash_page", "close", bundle);
    }

    @Override
    public void onAgreed(boolean agreed) {
        if (agreed) {
            // The animation was hidden in onCreate before the dialog was shown, so it is made
            // visible again before loading starts.
            findCachedViewById(R.id.loadingLottie).setVisibility(View.VISIBLE);
            startLoading();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Tracker.flush();
        if (this.presenter != null) {
            this.presenter.stop();
            // Clearing presenter keeps onStop from stopping the loader again and logging a second
            // close as app_exit.
            this.presenter = null;
            trackClose("back");
        }
        super.onBackPressed();
    }

    private void startLoading() {
        // lifecycleScope cancels the coroutine when the activity is destroyed, so the load cannot
        // outlive the screen.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> SplashLoadCoroutineKt.loadSplash(this, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A restricted app closes before any layout is set or any loading starts.
        if (AppUtils.isRestricted(getApplicationContext())) {
            finish();
            return;
        }
        // A failure to set the fullscreen flags is only printed, so the layout is still set and
        // the flow continues.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.splash_activity);
        // SIM country first, device locale when it is unavailable
        String country = null;
        Context appContext = getApplicationContext();
        if (appContext != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                country = telephonyManager.getSimCountryIso() == null ? "" : telephonyManager.getSimCountryIso().toLowerCase();
            } catch (Exception unused) {
                // Any failure reading the SIM country leaves country null, which makes the device
                // locale's country the fallback below.
                country = null;
            }
        }
        if (country == null) {
            country = Locale.getDefault().getCountry();
        }
        boolean listed = false;
        // Comparison ignores case, so both "de" and "DE" match a listed code; the loop stops at
        // the first match.
        for (String code : CountryCodes.countryCodes) {
            if (code.equalsIgnoreCase(country)) {
                listed = true;
                break;
            }
        }
        // Loading is deferred here; it resumes only through onAgreed, so without a dialog callback
        // nothing loads.
        if (listed && !PreferenceHelper.getBoolean("privacy_has_show", false)) {
            findCachedViewById(R.id.loadingLottie).setVisibility(View.GONE);
            new PrivacyDialog().showSafely(getSupportFragmentManager(), "privacy_policy");
            return;
        }
        startLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isFinishing check skips the case where finish was already called. Leaving the app
        // while loading stops the loader, logs app_exit and closes the splash.
        if (this.presenter != null && !isFinishing()) {
            this.presenter.stop();
            trackClose("app_exit");
            finish();
        }
    }
}
