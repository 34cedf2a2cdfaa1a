package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had
 * here. Ads load on the main thread after a post and report through the same callbacks as the real
 * SDK; an ad unit id containing "fail" answers a load error. Showing a full-screen ad reports it
 * shown and then dismissed (rewarded: the reward is earned first), as if the user had watched and
 * closed it.
 */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static boolean fails(String adUnitId) {
        return adUnitId == null || adUnitId.contains("fail");
    }

    /** Loads: the ad, or the error for a failing unit id. */
    public static <T> void load(String adUnitId, java.util.function.Supplier<T> make, java.util.function.Consumer<T> loaded,
                                java.util.function.Consumer<LoadAdError> failed) {
        post(() -> {
            if (fails(adUnitId)) {
                failed.accept(new LoadAdError("No fill"));
            } else {
                loaded.accept(make.get());
            }
        });
    }
}
