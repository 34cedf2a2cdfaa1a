package app.ads.core.log;

import android.util.Log;

/**
 * The app's one debug log.
 */
public final class Logger {
    private static final String TAG = "StickerApp";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
