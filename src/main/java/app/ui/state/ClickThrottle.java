package app.ui.state;

/** When a throttled message was last shown (elapsedRealtime), shared by every screen. */
public final class ClickThrottle {
    public static long lastClickTime;

    private ClickThrottle() {
    }
}
