package com.facebook.ads;

/** Stand-in for Meta Audience Network (com.facebook.ads), an ad network that cannot be had here: see AudienceNetworkAds. */
public interface Ad {
}
