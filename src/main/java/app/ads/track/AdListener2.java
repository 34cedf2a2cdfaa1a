package app.ads.track;

/**
 * Base of every ad listener. Loaders and adapters report through onLoaded, onLoadFailed (onFailed
 * is the same event), onShown, onClicked and onClosed; what a listener does not override reaches
 * the caller-facing onAd* methods, and onAdLoaded / onAdFailed reach onSuccess / onFailure.
 */
public class AdListener2 {
    public void onLoaded(String id) {
        onAdLoaded(id);
    }

    public void onFailed(String id) {
        onLoadFailed(id);
    }

    public void onLoadFailed(String id) {
        onAdFailed(id);
    }

    public void onShown(String id) {
        onAdShown(id);
    }

    public void onClicked(String id) {
        onAdClicked(id);
    }

    public void onClosed(String id) {
        onAdClosed(id);
    }

    public void onAdLoaded(String id) {
        onSuccess(id);
    }

    public void onAdFailed(String id) {
        onFailure(id);
    }

    public void onAdShown(String id) {
    }

    public void onAdClicked(String id) {
    }

    public void onAdClosed(String id) {
    }

    public void onSuccess(String id) {
    }

    public void onFailure(String id) {
    }
}
