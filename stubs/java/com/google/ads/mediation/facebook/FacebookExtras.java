package com.google.ads.mediation.facebook;

import android.os.Bundle;

/** Stand-in for AdMob's Meta Audience Network mediation extras (not served). */
public class FacebookExtras {
    public Bundle build() {
        return new Bundle();
    }
}
