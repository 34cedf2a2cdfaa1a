/*
 * Returns fixed text for headline, body and call to action, where the real SDK returns the served
 * ad's content.
 */
package com.google.android.gms.ads.nativead;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had here: see MobileAds. */
public class NativeAd {
    final AdListener listener;

    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return "Test native ad";
    }

    public String getBody() {
        return "An ad from the ad network stand-in";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
