package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network: what its interstitial and rewarded video ads share (see
 * AudienceNetworkAds). loadAd reports loaded or failed; show works once on a loaded ad.
 */
abstract class FullScreenAd implements Ad {
    private final String placementId;
    AdListener listener;
    boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    void load() {
        AudienceNetworkAds.post(() -> {
            if (AudienceNetworkAds.fails(placementId)) {
                listener.onError(this, new AdError("No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AudienceNetworkAds.post(this::present);
        return true;
    }

    abstract void present();

    public void destroy() {
        loaded = false;
    }

    /** The builder of the real SDK's load config: it only carries the listener. */
    public class LoadConfigBuilder<L extends AdListener> {
        public LoadConfigBuilder<L> withAdListener(L l) {
            listener = l;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig();
        }
    }

    public static class LoadAdConfig {
    }

    public void loadAd(LoadAdConfig config) {
        load();
    }
}
