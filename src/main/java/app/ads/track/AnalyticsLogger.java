/*
 * Receives ad events, each keyed by placement, event type and optional extras.
 */
package app.ads.track;

import android.os.Bundle;

public interface AnalyticsLogger {
    void logEvent(String placementId, String type, Bundle bundle);
}
