package ads.nativead2;

/**
 * Native ad events. Each method receives a slot id or a unit id, depending on the caller.
 */
public interface NativeAdCallback {
    void onClicked(String str);

    void onClosed(String str);

    void onLoadFailed(String str);

    void onLoaded(String str);

    void onShown(String str);
}
