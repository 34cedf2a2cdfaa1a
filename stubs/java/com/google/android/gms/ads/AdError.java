package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had here: see MobileAds. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
