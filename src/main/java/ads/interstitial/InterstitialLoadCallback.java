/*
 * Receives the result of one interstitial load for one ad unit id. On success it attaches an
 * InterstitialCallbackForwarder to the ad, stores the ad with its listener in the shared
 * InterstitialAdCache, and then reports the load. On failure it only logs and reports.
 */
package ads.interstitial;

import android.util.Pair;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.core.log.Logger;
import app.ads.track.TimedAdListener;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdCache cache;
    public final String adUnitId;
    public final TimedAdListener listener;

    public InterstitialLoadCallback(InterstitialAdCache cache,
                                    String adUnitId, TimedAdListener listener) {
        this.cache = cache;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Logger.log("admob failed " + adUnitId);
        if (listener != null) {
            listener.onLoadFailed(adUnitId);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Logger.log("admob loaded " + adUnitId);
        // The forwarder is attached before the ad is cached, so show and dismiss events are
        // relayed no matter who later shows the cached ad.
        interstitialAd.setFullScreenContentCallback(new InterstitialCallbackForwarder(this));
        Logger.log("admob put " + adUnitId + " into cache ");
        cache.loadedAds.put(adUnitId, new Pair<>(interstitialAd, listener));
        if (listener != null) {
            listener.onLoaded(adUnitId);
        }
    }
}
