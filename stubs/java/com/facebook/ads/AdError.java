package com.facebook.ads;

/** Stand-in for Meta Audience Network (com.facebook.ads), an ad network that cannot be had here: see AudienceNetworkAds. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
