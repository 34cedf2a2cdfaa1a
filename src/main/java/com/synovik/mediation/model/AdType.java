package com.synovik.mediation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An ad format of a slot unit: "NATIVE", "BANNER", "INTERSTITIAL" or "REWARD". */
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
}
