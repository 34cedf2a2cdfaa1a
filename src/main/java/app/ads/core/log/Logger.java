package app.ads.core.log;

import android.util.Log;

/**
 * The app's one debug log; it writes only while enabled (the ad SDK's debug setting).
 */
public final class Logger {
    private static final String TAG = "StickerApp";
    public static boolean enabled;

    private Logger() {
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
