package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had here: see MobileAds. */
public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
