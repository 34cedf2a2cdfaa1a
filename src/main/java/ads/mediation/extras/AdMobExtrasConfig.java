/*
 * Carries mediation extras bundles, keyed by adapter extras class, from its Builder into the built
 * config.
 */
package ads.mediation.extras;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import app.ads.adapter.base.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class AdMobExtrasConfig extends AdConfig{
    public Map<Class<? extends MediationExtrasReceiver>, Bundle> extras = new HashMap<>();

    public AdMobExtrasConfig(AdConfig.Builder builder) {
        super(builder);
        // The cast requires the builder to be this class's Builder; any other AdConfig.Builder
        // throws ClassCastException.
        this.extras = ((Builder) builder).extras;
    }

    public static class Builder extends AdConfig.Builder{
        public Map<Class<? extends MediationExtrasReceiver>, Bundle> extras = new HashMap<>();
    }
}
