package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationAdapter;

/** Stand-in for AdMob's Meta Audience Network mediation adapter (not served): the class that extras are keyed by. */
public class FacebookAdapter implements MediationAdapter {
}
