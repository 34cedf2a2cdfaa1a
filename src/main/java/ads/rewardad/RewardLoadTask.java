/*
 * Collects the answers of one rewarded request level into one verdict for RewardAdManager's
 * callback. RewardSlotUnitCallback forwards each unit's events here; the AdLoader2 made in the
 * constructor shares this task, a RewardSlotChecker and the unit ids, and its isLoading state
 * decides when an early success may go out. The finished flag stops a second loaded or failed
 * verdict; show, click, reward and close pass straight on.
 */
package ads.rewardad;

import com.synovik.mediation.model.Slot;

import app.ads.core.loader.AdLoader2;
import app.ads.core.log.Logger;

public class RewardLoadTask extends RewardCallback {
    public final RewardCallback callback;
    public boolean finished = false;
    public int failCount;
    public AdLoader2 loader;
    public final RewardAdManager manager;
    public final long requestId;
    public final Slot slot;
    public int successCount;
    public final String[] slotUnitIds;

    public RewardLoadTask(RewardAdManager manager, long requestId, Slot slot, String[] unitIds, RewardCallback listener) {
        this.manager = manager;
        this.requestId = requestId;
        this.slot = slot;
        this.slotUnitIds = unitIds;
        this.callback = listener;
        this.loader = new AdLoader2(manager.handler, requestId, this, true, new RewardSlotChecker(this, slot), unitIds);
        this.failCount = 0;
        this.successCount = 0;
    }

    public void onLoaded(String adUnitId) {
        this.successCount = this.successCount + 1;
        if (this.callback != null && !this.finished) {
            // With units pending and the loader not loading, only the first or second unit id can
            // end the level early; successCount is at least 1 and the total is below the length,
            // so slotUnitIds[1] exists. Otherwise a ready ad in the slot is reported under
            // slotUnitIds[0]. With 3 ids and a first answer from the third, nothing is sent yet.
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
                if (this.manager.hasLoadedAd(this.slot.slotId)) {
                    this.callback.onLoaded(unitId);
                    this.finished = true;
                    return;
                }
            }
        }
    }

    /**
     * Each failure is logged, but the level fails only once every unit has answered and the slot
     * has no ready ad; a ready ad turns the outcome into a load.
     */
    public void onLoadFailed(String adUnitId) {
        this.failCount++;
        Logger.log("out load failed " + adUnitId);
        if (this.failCount + this.successCount >= this.slotUnitIds.length) {
            for (String unitId : this.slotUnitIds) {
                if (this.manager.hasLoadedAd(this.slot.slotId)) {
                    onLoaded(unitId);
                    return;
                }
            }
            if (this.callback != null && !this.finished) {
                this.finished = true;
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

    public void onRewarded(String adUnitId) {
        if (this.callback != null) {
            this.callback.onRewarded(adUnitId);
        }
    }

    public void onClosed(String adUnitId) {
        if (this.callback != null) {
            this.callback.onClosed(adUnitId);
        }
    }
}
