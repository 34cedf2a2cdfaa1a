/*
 * Base SDK listener for banners. It forwards click, error and impression events to an AdListener2
 * under the placement id and logs each one, and a null listener means events are only logged. It
 * is abstract so that whoever creates it supplies onAdLoaded, which BannerManager uses to cache
 * the view.
 */
package app.ads.adapter.facebook.banner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import app.ads.track.AdListener2;
import app.ads.core.log.Logger;

public abstract class BannerAdListener implements AdListener {

    public AdListener2 listener;
    public String placementId;

    public BannerAdListener(String placementId, AdListener2 listener) {
        this.listener = listener;
        this.placementId = placementId;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.log("fb clicked " + placementId);
        if (listener != null) {
            listener.onClicked(placementId);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Logger.log("fb failed " + placementId);
        if (listener != null) {
            listener.onFailed(placementId);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The SDK's impression logging is what counts as the banner being shown.
        Logger.log("fb shown " + placementId);
        if (listener != null) {
            listener.onShown(placementId);
        }
    }


}
