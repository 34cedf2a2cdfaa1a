/*
 * Relays the show and dismiss events of a loaded interstitial to the TimedAdListener and ad unit
 * id kept in the InterstitialLoadCallback that created it, logging each event.
 */
package ads.interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.core.log.Logger;

public class InterstitialCallbackForwarder extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialCallbackForwarder(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Logger.log("admob closed " + loadCallback.adUnitId);
        // The listener can be null, and then only the log line is written.
        if (loadCallback.listener != null) {
            loadCallback.listener.onClosed(loadCallback.adUnitId);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Logger.log("admob shown " + loadCallback.adUnitId);
        if (loadCallback.listener != null) {
            loadCallback.listener.onShown(loadCallback.adUnitId);
        }
    }
}
