package com.milavia.sticker.maker.splash.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;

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
    public static final int NO_FLAG;
    public HashMap _$_findViewCache;
    public SplashPresenter adLoader;
    public long startTime;
    public long loadTime;

    static {
        NO_FLAG = 0;
    }

    /**
     * A null lookup result is stored but looked up again on the next call, because null reads as
     * not cached.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void trackClose(String str) {
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        Bundle bundle = new Bundle();
        bundle.putString("reason", str);
        bundle.putString("duration", String.valueOf(elapsedRealtime));
        // Rounded to the nearest second, e.g. 1499 ms gives 1 and 1500 ms gives 2.
        bundle.putString("duration_s", String.valueOf((elapsedRealtime + 500) / 1000));
        AppUtils.logEvent("splash_page", "close", bundle);
    }

    @Override
    public void onAgreed(boolean z) {
        if (z) {
            _$_findCachedViewById(R.id.loadingLottie).setVisibility(View.VISIBLE);
            startLoading();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Tracker.flush();
        SplashPresenter splashPresenter = this.adLoader;
        if (splashPresenter != null) {
            splashPresenter.stop();
            // Clearing adLoader keeps onStop from stopping the loader again and logging a second
            // close as app_exit.
            this.adLoader = null;
            trackClose("back");
        }
        super.onBackPressed();
    }

    private void startLoading() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> SplashLoadCoroutineKt.SplashLoadCoroutine(this, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean z;
        super.onCreate(bundle);
        Context applicationContext = getApplicationContext();
        if (AppUtils.isRestricted(applicationContext)) {
            finish();
            return;
        }
        // Window setup failures are only printed so the splash still shows.
        try {
            getWindow().setFlags(1024, 1024);
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(6918);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.splash_activity);
        // SIM country first, device locale when it is unavailable
        String str = null;
        Context applicationContext2 = getApplicationContext().getApplicationContext();
        if (applicationContext2 != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) applicationContext2.getSystemService("phone");
                // A null SIM country becomes an empty string rather than null, so the locale
                // fallback below runs only when the lookup throws or no context is found.
                str = telephonyManager.getSimCountryIso() == null ? "" : telephonyManager.getSimCountryIso().toLowerCase();
            } catch (Exception unused) {
                str = null;
            }
        }
        if (str == null) {
            str = Locale.getDefault().getCountry();
        }
        String[] strArr = CountryCodes.countryCodes;
        int length = strArr.length;
        int i = 0;
        // Match ignores case, since the SIM code is lowercased and the locale code is used as
        // returned.
        while (true) {
            if (i >= length) {
                z = false;
                break;
            } else if (strArr[i].equalsIgnoreCase(str)) {
                z = true;
                break;
            } else {
                i++;
            }
        }
        // Only listed countries see the privacy dialog, and only while the preference is unset;
        // loading then waits for onAgreed.
        if (z && !PreferenceHelper.getBoolean("privacy_has_show", false)) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) _$_findCachedViewById(R.id.loadingLottie);
            lottieAnimationView.setVisibility(8);
            new PrivacyDialog().showSafely(getSupportFragmentManager(), "privacy_policy");
            return;
        }
        startLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        SplashPresenter splashPresenter = this.adLoader;
        // Leaving the app mid-load stops the loader and finishes; the isFinishing check keeps this
        // from running again once finish has been called.
        if (splashPresenter != null && !isFinishing()) {
            splashPresenter.stop();
            trackClose("app_exit");
            finish();
        }
    }
}
