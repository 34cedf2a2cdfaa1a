package app.ads.core.loader;

import android.os.Handler;

import app.ads.track.AdListener2;

/**
 * The wait timer of one waterfall level. Until it runs out only the level's first two units may
 * report a load early; once it has (isLoading), the request reports any cached ad, and if one is
 * ready at that moment the request hears onLoaded for the level's first unit.
 */
public class AdLoader2 implements Runnable {
    public final Handler mainHandler;
    public final long timeoutMillis;
    public final AdListener2 task;
    public final boolean reportOnTimeout;
    public final LoadCondition condition;
    public final String[] unitIds;
    private volatile boolean timedOut;

    public AdLoader2(Handler mainHandler, long timeoutMillis, AdListener2 task, boolean reportOnTimeout,
                     LoadCondition condition, String[] unitIds) {
        this.mainHandler = mainHandler;
        this.timeoutMillis = timeoutMillis;
        this.task = task;
        this.reportOnTimeout = reportOnTimeout;
        this.condition = condition;
        this.unitIds = unitIds;
    }

    public boolean isLoading() {
        return timedOut;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(timeoutMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mainHandler.post(() -> {
            timedOut = true;
            if (reportOnTimeout && unitIds.length > 0 && condition.isReady(unitIds[0])) {
                task.onLoaded(unitIds[0]);
            }
        });
    }

    public interface LoadCondition {
        boolean isReady(String id);
    }
}
