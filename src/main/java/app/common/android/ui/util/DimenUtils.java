/*
 * Converts dp to pixels with the system-wide display density, not an activity's.
 */
package app.common.android.ui.util;

import android.content.res.Resources;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
