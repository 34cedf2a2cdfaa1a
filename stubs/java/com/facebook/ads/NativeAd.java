/*
 * Answers fixed advertiser, body and call-to-action texts without making any request.
 * registerViewForInteraction ignores the media view and icon, sets click listeners on the given
 * views and posts one impression per call, and destroy only removes those listeners.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** Stand-in for Meta Audience Network (com.facebook.ads), an ad network that cannot be had here: see AudienceNetworkAds. */
public class NativeAd extends NativeAdBase {
    private final String placementId;
    private NativeAdListener listener;
    private List<View> clickable;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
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
                listener.onMediaDownloaded(this);
            }
        });
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdBodyText() {
        return "A test native ad";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView icon, List<View> clickViews) {
        registerViewForInteraction(view, mediaView, clickViews);
    }

    /** Makes the views clickable for the ad and counts the impression. */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickViews) {
        clickable = clickViews;
        for (View v : clickViews) {
            v.setOnClickListener(x -> listener.onAdClicked(this));
        }
        AudienceNetworkAds.post(() -> listener.onLoggingImpression(this));
    }

    public void unregisterView() {
        if (clickable != null) {
            for (View v : clickable) {
                v.setOnClickListener(null);
            }
            clickable = null;
        }
    }

    public void destroy() {
        unregisterView();
    }

    public class Builder {
        public Builder withAdListener(NativeAdListener l) {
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
