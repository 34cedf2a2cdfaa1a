/*
 * Adapts the SDK's AdListener events for one native ad unit into calls on an AdListener2, logging
 * each event and passing along the stored ad unit id. Load, failure, click, close and impression
 * are forwarded, while onAdOpened forwards nothing. The NativeAdCallback methods are empty, so
 * calling them directly has no effect.
 */
package ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.core.log.Logger;
import ads.nativead2.NativeAdCallback;
import app.ads.track.AdListener2;

public class NativeAdListener2 extends AdListener implements NativeAdCallback {
    /**
     * May be null, so every forwarding method checks it before calling.
     */
    public AdListener2 listener;
    public String adUnitId;

    public NativeAdListener2(String adUnitId, AdListener2 listener) {
        this.listener = listener;
        this.adUnitId = adUnitId;

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Logger.log("admob clicked " + adUnitId);
        if (listener != null) {
            listener.onClicked(adUnitId);
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Logger.log("admob closed " + adUnitId);
        if (listener != null) {
            listener.onClosed(adUnitId);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Logger.log("admob failed " + adUnitId);
        if (listener != null) {
            listener.onLoadFailed(adUnitId);
        }
    }

    /**
     * An impression, not the ad being opened, is what reports the ad as shown.
     */
    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Logger.log("admob shown " + adUnitId);
        if (listener != null) {
            listener.onShown(adUnitId);
        }
    }

    @Override
    public void onAdLoaded() {
        Logger.log("admob loaded " + adUnitId);
        if (listener != null) {
            listener.onLoaded(adUnitId);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }


    /**
     * These callback methods do nothing; events reach the wrapped listener only through the SDK
     * overrides above.
     */
    @Override
    public void onLoaded(String adUnitId) {
    }

    @Override
    public void onLoadFailed(String adUnitId) {
    }

    @Override
    public void onClicked(String adUnitId) {
    }

    @Override
    public void onClosed(String adUnitId) {
    }

    @Override
    public void onShown(String adUnitId) {
    }
}
