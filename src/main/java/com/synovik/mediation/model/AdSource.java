package com.synovik.mediation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An ad network name: "fb" (Meta Audience Network) or "admob" (Google AdMob). */
@Retention(RetentionPolicy.SOURCE)
public @interface AdSource {
}
