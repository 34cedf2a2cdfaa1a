/*
 * Forwards ad events to AppUtils, shortening the placement id to its final segment and using the
 * extras variant only when params is non-null.
 */
package ad.manager;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.track.AnalyticsLogger;
import app.billing.AppUtils;


/**
 * AdEventReporter for log event.
 */

public final class AdEventReporter implements AnalyticsLogger {
    public AdEventReporter() { }

    @Override
    public void logEvent(String adPlacementId, String event,
        Bundle params) {
        String placement;
        // For example "x/y_z" keeps "z"; with neither separator both indexes are -1, so the whole
        // id is kept. Empty or null ids log a null placement.
        if (!TextUtils.isEmpty(adPlacementId)) {
            // Keeps the text after the last "/" or "_".
            placement = adPlacementId.substring(
                Math.max(adPlacementId.lastIndexOf("/"), adPlacementId.lastIndexOf("_")) + 1);
        } else {
            placement = null;
        }
        if (params == null) {
            AppUtils.logAdAction(placement, event);
        } else {
            AppUtils.logAdActionWithExtras(placement, event, params);
        }
    }
}
