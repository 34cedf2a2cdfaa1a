/*
 * Readiness test given to AdLoader2: it ignores its argument and asks the task's controller
 * whether the task's slot has any ready ad.
 */
package ads.nativead2;

import com.synovik.mediation.model.Slot;

import app.ads.core.loader.AdLoader2;

public final class NativeSlotChecker implements AdLoader2.LoadCondition {
    public final Slot slot;
    public final NativeLoadTask task;

    @Override
    public final boolean isReady(String slotId) {
        return this.task.controller.hasLoadedAd(this.slot.slotId);
    }

    public NativeSlotChecker(NativeLoadTask task, Slot slot) {
        this.task = task;
        this.slot = slot;
    }
}
