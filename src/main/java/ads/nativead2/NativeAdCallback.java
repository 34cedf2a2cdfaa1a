/*
 * Events a native ad load reports, each keyed by a string id.
 */
package ads.nativead2;

public interface NativeAdCallback {
    void onClicked(String id);

    void onClosed(String id);

    void onLoadFailed(String id);

    void onLoaded(String id);

    void onShown(String id);
}
