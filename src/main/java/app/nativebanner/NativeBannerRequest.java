/*
 * Combines one level's parallel native and banner unit loads into a single outcome for the
 * loader's listener, using the same counting rules as the interstitial request. failCount plus
 * successCount is compared with the unit count, finished stops later onLoaded or onFailed calls
 * from reaching the callback, and the loader's hasCachedAd decides success; show, close and click
 * events pass through unchanged.
 */
package app.nativebanner;

import com.synovik.mediation.model.Slot;

import app.ads.core.loader.AdLoader2;
import app.ads.core.log.Logger;
import app.ads.track.AdListener2;

/**
 * 信息流/横幅广告请求：负责多广告源的加载调度、结果合并与回调分发
 */
public class NativeBannerRequest extends AdListener2 {
    public final NativeBannerLoader loader;
    public final long timeoutMillis;
    public final Slot slot;
    public final String[] slotUnitIds;
    public final AdListener2 callback;
    public AdLoader2 fetcher;
    public int failCount;
    public int successCount;
    public boolean finished = false;

    public NativeBannerRequest(NativeBannerLoader loader, long timeoutMillis, Slot slot, String[] slotUnitIds, AdListener2 callback) {
        this.loader = loader;
        this.timeoutMillis = timeoutMillis;
        this.slot = slot;
        this.slotUnitIds = slotUnitIds;
        this.callback = callback;
        fetcher = new AdLoader2(loader.handler, timeoutMillis, this, true, new NativeBannerValidator(this, slot), slotUnitIds);
        failCount = 0;
        successCount = 0;
    }

    @Override
    public void onClosed(String slotId) {
        if (callback != null) {
            this.callback.onClosed(slotId);
        }
    }

    @Override
    public void onShown(String slotId) {
        if (callback != null) {
            this.callback.onShown(slotId);
        }
    }

    @Override
    public void onLoadFailed(String slotId) {
        failCount++;
        // Nothing happens until every unit has reported; then a cached ad turns the outcome into
        // onLoaded with the first unit id, and only without one is the failure logged and sent.
        if (failCount + successCount >= slotUnitIds.length) {
            for (String suId : slotUnitIds) {
                if (loader.hasCachedAd(slot.slotId)) {
                    this.onLoaded(suId);
                    return;
                }
            }
            if (callback != null && !finished) {
                finished = true;
                Logger.log("out load failed " + slotId);
                callback.onFailed(slotId);
            }
        }
    }

    @Override
    public void onLoaded(String suId) {
        successCount++;
        if (callback != null && !finished) {
            // Once all units have reported, or while the fetcher is loading, success depends only
            // on the slot having a cached ad.
            if (failCount + successCount >= slotUnitIds.length || (this.fetcher != null && this.fetcher.isLoading())) {
                for (String su : slotUnitIds) {
                    if (loader.hasCachedAd(slot.slotId)) {
                        callback.onLoaded(su);
                        finished = true;
                        return;
                    }
                }
            } else {
                // Only reachable with a unit still pending after a success, so there are at least
                // two unit ids; an early success from either of the first two units finishes the
                // request.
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
            this.callback.onClicked(slotId);
        }
    }
}
