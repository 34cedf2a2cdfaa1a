/*
 * Merges one level's parallel unit loads into a single loaded or failed outcome for the loader's
 * callback. failCount plus successCount is compared with the unit count, finished stops later
 * onLoaded or onFailed calls from reaching callback, and the loader's hasCachedAd decides success;
 * show, close and click events pass straight through.
 */
package app.interstitial;

import com.synovik.mediation.model.Slot;

import app.ads.core.loader.AdLoader2;
import app.ads.core.log.Logger;
import app.ads.track.AdListener2;
import app.listener.AdEventListener;

/**
 * 插页广告请求：负责多广告源的加载调度、结果合并与回调分发
 */
public class InterstitialRequest extends AdListener2 {
    public final InterstitialLoader loader;
    public final long timeoutMillis;
    public final Slot slot;
    public final String[] slotUnitIds;
    public final AdEventListener callback;
    public AdLoader2 fetcher;
    public int failCount;
    public int successCount;
    public boolean finished = false;

    public InterstitialRequest(InterstitialLoader loader, long timeoutMillis, Slot slot, String[] slotUnitIds, AdEventListener callback) {
        this.loader = loader;
        this.timeoutMillis = timeoutMillis;
        this.slot = slot;
        this.slotUnitIds = slotUnitIds;
        this.callback = callback;
        fetcher = new AdLoader2(loader.handler, timeoutMillis, this, true, new InterstitialValidator(this, slot), slotUnitIds);

        failCount = 0;
        successCount = 0;
    }

    @Override
    public void onClosed(String slotId) {
        if (callback != null) {
            callback.onClosed(slotId);
        }
    }

    @Override
    public void onShown(String slotId) {
        if (callback != null) {
            callback.onShown(slotId);
        }
    }

    @Override
    public void onLoadFailed(String slotId) {
        this.failCount++;
        Logger.log("out load failed " + slotId);
        // Acts once every unit has reported; a cached ad still turns the outcome into onLoaded
        // with the first unit id, which also bumps successCount.
        if (failCount + successCount >= slotUnitIds.length) {
            for (String suId : slotUnitIds) {
                if (loader.hasCachedAd(slot.slotId)) {
                    onLoaded(suId);
                    return;
                }
            }
            if (callback != null && !finished) {
                finished = true;
                callback.onFailed(slotId);
            }
        }
    }

    @Override
    public void onLoaded(String suId) {
        successCount++;
        if (callback != null && !finished) {
            // When all units have reported, or while the fetcher is loading, success needs a
            // cached ad and is labelled with the first unit id.
            if (failCount + successCount >= slotUnitIds.length || (this.fetcher != null && this.fetcher.isLoading())) {
                for (String su : slotUnitIds) {
                    if (loader.hasCachedAd(slot.slotId)) {
                        callback.onLoaded(su);
                        finished = true;
                        return;
                    }
                }
            } else {
                // Only reached with a unit pending after a success, so there are at least two ids;
                // with units A, B, C a success from B finishes at once, while one from C alone
                // waits.
                if ((suId.equals(slotUnitIds[0]) || suId.equals(slotUnitIds[1]))) {
                    callback.onLoaded(suId);
                    finished = true;
                }
            }
        }
    }

    @Override
    public void onClicked(String slotId) {
        if (callback != null) {
            callback.onClicked(slotId);
        }
    }
}
