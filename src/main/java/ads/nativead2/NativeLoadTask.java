/*
 * Counts the answers from one request level's units and turns them into one loaded or failed
 * verdict for NativeAdController's callback. Each NativeSlotUnitCallback forwards into this task;
 * the AdLoader2 built here gets the task, a NativeSlotChecker and the same unit ids, and its
 * isLoading state shapes when an early success is reported. The finished flag stops a second
 * verdict; click, show and close events pass through unguarded.
 */
package ads.nativead2;

import com.synovik.mediation.model.Slot;

import app.ads.track.AdListener2;

import app.ads.core.loader.AdLoader2;
import app.ads.core.log.Logger;

public class NativeLoadTask extends AdListener2 {
    public final NativeAdController controller;
    public int failCount;
    public final NativeAdCallback callback;
    public boolean finished = false;
    public AdLoader2 loader;
    public final long requestId;
    public final Slot slot;
    public int successCount;
    public final String[] slotUnitIds;

    public NativeLoadTask(NativeAdController controller, long requestId, Slot slot, String[] unitIds,
                          NativeAdCallback nativeAdCallback) {
        this.controller = controller;
        this.requestId = requestId;
        this.slot = slot;
        this.slotUnitIds = unitIds;
        this.callback = nativeAdCallback;
        this.loader = new AdLoader2(controller.mainHandler, requestId, this, true,
                new NativeSlotChecker(this, slot), unitIds);
        this.failCount = 0;
        this.successCount = 0;
    }

    public void onLoaded(String adUnitId) {
        this.successCount++;
        if (this.callback != null && !this.finished) {
            // While units are pending and the loader is not loading, only a load of the first or
            // second id ends the level early; successCount is at least 1 and the sum is below the
            // length, so index 1 exists. Otherwise a ready ad in the slot is reported under
            // slotUnitIds[0]. With 3 ids and a first answer from the third id, nothing is sent
            // yet.
            if (this.successCount + this.failCount < this.slotUnitIds.length
                    && (this.loader == null || !this.loader.isLoading())) {
                if (adUnitId.equals(this.slotUnitIds[0]) || adUnitId.equals(this.slotUnitIds[1])) {
                    this.callback.onLoaded(adUnitId);
                    this.finished = true;
                    return;
                }
                return;
            }
            for (String unitId : this.slotUnitIds) {
                if (this.controller.hasLoadedAd(this.slot.slotId)) {
                    this.callback.onLoaded(unitId);
                    this.finished = true;
                    return;
                }
            }
        }
    }

    /**
     * Once every unit has answered, a ready ad in the slot turns the level into a load through
     * onLoaded; otherwise the failure is reported once, under the last failing unit's id.
     */
    public void onLoadFailed(String adUnitId) {
        this.failCount++;
        if (this.failCount + this.successCount >= this.slotUnitIds.length) {
            for (String unitId : this.slotUnitIds) {
                if (this.controller.hasLoadedAd(this.slot.slotId)) {
                    onLoaded(unitId);
                    return;
                }
            }
            if (this.callback != null && !this.finished) {
                this.finished = true;
                Logger.log("out load failed " + adUnitId);
                this.callback.onLoadFailed(adUnitId);
            }
        }
    }

    public void onClicked(String adUnitId) {
        if (this.callback != null) {
            this.callback.onClicked(adUnitId);
        }
    }

    public void onShown(String adUnitId) {
        if (this.callback != null) {
            this.callback.onShown(adUnitId);
        }
    }

    public void onClosed(String adUnitId) {
        if (this.callback != null) {
            this.callback.onClosed(adUnitId);
        }
    }
}
