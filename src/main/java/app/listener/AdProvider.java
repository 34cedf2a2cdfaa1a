/*
 * Binds an AnalyticsLogger and reports whether an ad type can show.
 */
package app.listener;

import app.ads.track.AnalyticsLogger;

public interface AdProvider {
    void bindSession(AnalyticsLogger logger);

    boolean canShow(String adtype);
}
