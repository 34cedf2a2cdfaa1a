/*
 * Copies each configured extras bundle into an AdMob request, keyed by the mediation adapter class
 * that the bundle belongs to.
 */
package app.ads.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.Map;

import ads.mediation.extras.AdMobExtrasConfig;

/** Adds the configured mediation extras (per mediation adapter) to every AdMob request. */
public class ExtrasRequestConfigurer {
    public final AdMobExtrasConfig config;

    public ExtrasRequestConfigurer(AdMobExtrasConfig config) {
        this.config = config;
    }

    public void configure(AdRequest.Builder builder) {
        // With no extras map the request is left as it is.
        if (config.extras == null) {
            return;
        }
        for (Map.Entry<Class<? extends MediationExtrasReceiver>, Bundle> entry : config.extras.entrySet()) {
            builder.addNetworkExtrasBundle(entry.getKey(), entry.getValue());
        }
    }
}
