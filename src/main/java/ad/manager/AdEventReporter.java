package ad.manager;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.track.AnalyticsLogger;
import app.billing.AppUtils;

import q.t.c.h;
import q.y.g;

/**
 * AdEventReporter for log event.
 */

public final class AdEventReporter implements AnalyticsLogger {
    public AdEventReporter() { }

    @Override
    public void logEvent(String adPlacementId, String event,
        Bundle params) {
        h.e(adPlacementId, "adId");
        h.e(event, "action");
        String placement;
        // An empty id gives a null placement.
        if (!TextUtils.isEmpty(adPlacementId)) {
            // Keeps the text after the larger of the two g.l results for "/" and "_".
            placement = adPlacementId.substring(
                Math.max(g.l(adPlacementId, "/",
                    0, false, 6), g.l(adPlacementId,
                    "_", 0, false, 6)) + 1);
        } else {
            placement = null;
        }
        // Without params the event is logged without extras.
        if (params == null) {
            AppUtils.logAdAction(placement, event);
        } else {
            AppUtils.logAdActionWithExtras(placement, event, params);
        }
    }
}
