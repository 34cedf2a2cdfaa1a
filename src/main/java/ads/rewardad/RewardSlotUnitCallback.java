/*
 * Listener an adapter gets for one slot unit. It forwards each event, reward included, to the
 * shared RewardLoadTask under the unit's configured id rather than the id the adapter passes,
 * which keeps the task's first-and-second-id check and its counts tied to the level's units.
 */
package ads.rewardad;

import com.synovik.mediation.model.SlotUnit;

public class RewardSlotUnitCallback extends RewardCallback {
    public final RewardLoadTask task;
    public final SlotUnit unit;

    public RewardSlotUnitCallback(RewardAdManager manager, RewardLoadTask task, SlotUnit slotUnit) {
        this.task = task;
        this.unit = slotUnit;
    }

    public void onLoaded(String adUnitId) {
        this.task.onLoaded(this.unit.unitId);
    }

    public void onLoadFailed(String adUnitId) {
        this.task.onLoadFailed(this.unit.unitId);
    }

    public void onShown(String adUnitId) {
        this.task.onShown(this.unit.unitId);
    }

    public void onClicked(String adUnitId) {
        this.task.onClicked(this.unit.unitId);
    }

    public void onRewarded(String adUnitId) {
        this.task.onRewarded(this.unit.unitId);
    }

    public void onClosed(String adUnitId) {
        this.task.onClosed(this.unit.unitId);
    }
}
