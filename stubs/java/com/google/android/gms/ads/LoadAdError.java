package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had here: see MobileAds. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
