package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad network that cannot be had here: see MobileAds. */
public interface MediationAdapter extends MediationExtrasReceiver {
}
