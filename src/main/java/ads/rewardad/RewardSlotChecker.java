/*
 * Condition given to AdLoader2: it ignores the id passed in and reports whether the task's manager
 * has a ready rewarded ad for the task's slot.
 */
package ads.rewardad;

import com.synovik.mediation.model.Slot;

import app.ads.core.loader.AdLoader2;

public final class RewardSlotChecker implements AdLoader2.LoadCondition {
    public final RewardLoadTask controller;
    public final Slot slot;

    @Override
    public final boolean isReady(String slotId) {
        return this.controller.manager.hasLoadedAd(this.slot.slotId);
    }

    public RewardSlotChecker(RewardLoadTask controller, Slot slot) {
        this.controller = controller;
        this.slot = slot;
    }
}
