/*
 * Shows a fixed text banner, sized to the AdSize height in dp, without making any request; an
 * impression is reported on each attach to a window once a listener is set.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for Meta Audience Network (com.facebook.ads), an ad network that cannot be had here: see AudienceNetworkAds. */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setText("Test banner ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3B5998);
        setGravity(Gravity.CENTER);
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> listener.onAdClicked(this));
    }

    public Builder buildLoadAdConfig() {
        return new Builder();
    }

    public void loadAd(Config config) {
        AudienceNetworkAds.post(() -> {
            if (AudienceNetworkAds.fails(placementId)) {
                listener.onError(this, new AdError("No fill"));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public class Builder {
        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public Config build() {
            return new Config();
        }
    }

    public static class Config {
    }
}
