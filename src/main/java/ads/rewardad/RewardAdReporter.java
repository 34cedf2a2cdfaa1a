/*
 * Wraps a rewarded ad callback to log each ad event and record it with an AnalyticsLogger before
 * passing it on. Construction marks the request: it records the start time and logs a request
 * event, so one reporter stands for one load. Loaded, shown and reward events carry the
 * milliseconds since that start; failed, clicked and closed events carry no extra data.
 */
package ads.rewardad;

import android.os.Bundle;

import app.ads.track.AnalyticsLogger;

import app.ads.core.log.Logger;

public class RewardAdReporter extends RewardCallback {
    public RewardCallback callback;
    public long startTime = -1;
    public AnalyticsLogger tracker;

    public RewardAdReporter(String unit, RewardCallback listener, AnalyticsLogger adMobTracker) {
        this.callback = listener;
        this.tracker = adMobTracker;
        // Replaces the initial -1, so every elapsed time is measured from construction.
        this.startTime = System.currentTimeMillis();
        Logger.log("adm request " + unit);
        if (this.tracker != null) {
            this.tracker.logEvent(unit, "request", null);
        }
    }

    public void onLoaded(String adUnitId) {
        Logger.log("adm loaded " + adUnitId);
        Bundle bundle = new Bundle();
        // If the load completes 1200 ms after construction, toLoadTime is 1200.
        bundle.putLong("toLoadTime", System.currentTimeMillis() - this.startTime);
        if (this.tracker != null) {
            this.tracker.logEvent(adUnitId, "loaded", bundle);
        }
        if (this.callback != null) {
            this.callback.onLoaded(adUnitId);
        }
    }

    public void onLoadFailed(String adUnitId) {
        Logger.log("adm load failed " + adUnitId);
        if (this.tracker != null) {
            this.tracker.logEvent(adUnitId, "failed", null);
        }
        if (this.callback != null) {
            this.callback.onLoadFailed(adUnitId);
        }
    }

    public void onShown(String adUnitId) {
        Logger.log("adm shown " + adUnitId);
        Bundle bundle = new Bundle();
        bundle.putLong("toImpressionTime",
                System.currentTimeMillis() - this.startTime);
        if (this.tracker != null) {
            this.tracker.logEvent(adUnitId, "shown", bundle);
        }
        if (this.callback != null) {
            this.callback.onShown(adUnitId);
        }
    }

    public void onClicked(String adUnitId) {
        Logger.log("adm click " + adUnitId);
        if (this.tracker != null) {
            this.tracker.logEvent(adUnitId, "clicked", null);
        }
        if (this.callback != null) {
            this.callback.onClicked(adUnitId);
        }
    }

    public void onClosed(String adUnitId) {
        Logger.log("adm closed ");
        if (this.tracker != null) {
            this.tracker.logEvent(adUnitId, "closed", null);
        }
        if (this.callback != null) {
            this.callback.onClosed(adUnitId);
        }
    }

    public void onRewarded(String adUnitId) {
        Logger.log("adm reward " + adUnitId);
        // The reward event reuses the toImpressionTime key, measured from the request, not from
        // the show.
        Bundle bundle = new Bundle();
        bundle.putLong("toImpressionTime",
                System.currentTimeMillis() - this.startTime);
        if (this.tracker != null) {
            this.tracker.logEvent(adUnitId, "reward", bundle);
        }
        if (this.callback != null) {
            this.callback.onRewarded(adUnitId);
        }
    }
}
