/*
 * Wraps an AdListener2 so that every event is first logged to an AnalyticsLogger and then
 * forwarded. Construction marks the request: it logs a request event and stamps the start time
 * that the loaded and shown events measure from, so each instance times a single request.
 */
package app.ads.track;

import android.os.Bundle;

public class TimedAdListener extends AdListener2 {

    public AnalyticsLogger logger;
    public AdListener2 listener;
    /**
     * Overwritten in the constructor, so -1 is never seen by the event methods.
     */
    public long startTime = -1;
    public TimedAdListener(String placementId, AdListener2 listener, AnalyticsLogger logger) {
        this.listener = listener;
        this.logger = logger;
        startTime = System.currentTimeMillis();
        // Either the logger or the wrapped listener may be null; each call checks both.
        if(logger != null) {
            logger.logEvent(placementId, "request", null);
        }
    }
    @Override
    public void onClicked(String placementId) {
        if(logger != null) {
            logger.logEvent(placementId, "clicked", null);
        }
        if(listener != null) {
            listener.onClicked(placementId);
        }
    }

    @Override
    public void onClosed(String placementId) {
        if(logger != null) {
            logger.logEvent(placementId, "closed", null);
        }
        if(listener != null) {
            listener.onClosed(placementId);
        }
    }

    @Override
    public void onLoadFailed(String placementId) {
        if(logger != null) {
            logger.logEvent(placementId, "failed", null);
        }
        if(listener != null) {
            listener.onLoadFailed(placementId);
        }
    }

    @Override
    public void onLoaded(String placementId) {

        Bundle bundle = new Bundle();
        // Elapsed milliseconds since construction; built at 1000 and loaded at 1850 gives 850.
        bundle.putLong("toLoadTime",System.currentTimeMillis() - startTime);
        if(logger != null) {
            logger.logEvent(placementId, "loaded", bundle);
        }
        if(listener != null) {
            listener.onLoaded(placementId);
        }
    }

    @Override
    public void onShown(String placementId) {

        Bundle bundle = new Bundle();
        // Also measured from the request, not from the load, so it includes the load time.
        bundle.putLong("toImpressionTime",System.currentTimeMillis() - startTime);
        if(logger != null) {
            logger.logEvent(placementId, "shown", bundle);
        }
        if(listener != null) {
            listener.onShown(placementId);
        }
    }
};
