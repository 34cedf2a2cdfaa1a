/*
 * Maps Audience Network interstitial callbacks to AdListener2 calls under the placement id and
 * logs each one: click to onClicked, load to onLoaded, error to onFailed, dismiss to onClosed and
 * impression to onShown. A null listener means events are only logged. The AdEventListener methods
 * are empty hooks for subclasses, and onAdLoaded calls its own onLoaded hook before the outer
 * listener, so CachingInterstitialListener can act first.
 */
package app.ads.adapter.facebook.interstitial;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.listener.AdEventListener;
import app.ads.track.AdListener2;
import app.ads.core.log.Logger;

public class InterstitialAdListener2 implements AdEventListener, InterstitialAdListener {

    public AdListener2 listener;
    public String placementId;

    public InterstitialAdListener2(String placementId, AdListener2 listener) {
        this.listener = listener;
        this.placementId = placementId;
    }

    @Override
    public void onShown(String unitId) {

    }

    @Override
    public void onClicked(String unitId) {

    }

    @Override
    public void onClosed(String unitId) {

    }

    @Override
    public void onLoaded(String unitId) {

    }

    @Override
    public void onFailed(String unitId) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onClicked(placementId);
        }
        Logger.log("fb clicked " + placementId);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Cached first, so that whoever hears onLoaded finds the ad.
        onLoaded(placementId);
        if (listener != null) {
            listener.onLoaded(placementId);
        }
        Logger.log("fb loaded " + placementId);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (listener != null) {
            listener.onFailed(placementId);
        }
        Logger.log("fb failed " + placementId);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (listener != null) {
            listener.onClosed(placementId);
        }
        Logger.log("fb closed " + placementId);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (listener != null) {
            listener.onShown(placementId);
        }
        Logger.log("fb shown " + placementId);
    }
}
