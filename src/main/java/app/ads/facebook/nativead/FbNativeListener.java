/*
 * Abstract adapter that turns Facebook native ad callbacks into AdListener2 calls tagged with the
 * stored placement id, logging each one. Load success must be supplied by subclasses through
 * onAdLoaded.
 */
package app.ads.facebook.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import ads.nativead2.NativeAdCallback;
import app.ads.track.AdListener2;
import app.ads.core.log.Logger;

public abstract class FbNativeListener implements NativeAdCallback, NativeAdListener {
    public AdListener2 listener;
    public String placementId;

    public FbNativeListener(String placementId, AdListener2 listener) {
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * These NativeAdCallback methods do nothing on this object; events travel only toward the
     * wrapped listener.
     */
    @Override
    public void onClosed(String placementId) {
    }

    @Override
    public void onClicked(String placementId) {
    }

    @Override
    public void onLoadFailed(String placementId) {
    }

    @Override
    public void onLoaded(String placementId) {
    }

    @Override
    public void onShown(String placementId) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        if(listener != null) {
            listener.onClicked(placementId);
        }
        Logger.log("FB clicked " + placementId);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if(listener != null) {
            // An ad error is reported as a load failure.
            listener.onLoadFailed(placementId);
        }
        Logger.log("FB failed " + placementId + error.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if(listener != null) {
            // The logged impression is what counts as the ad being shown.
            listener.onShown(placementId);
        }
        Logger.log("FB shown " + placementId);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
