/*
 * Slot-level ad events; InterstitialLoader's per-level listener implements it.
 */
package app.listener;

/**
 * 广告事件回调，参数为 slotId
 */
public interface AdEventListener {
    void onShown(String slotId);

    void onClosed(String slotId);

    void onFailed(String slotId);

    void onLoaded(String slotId);

    void onClicked(String slotId);
}
