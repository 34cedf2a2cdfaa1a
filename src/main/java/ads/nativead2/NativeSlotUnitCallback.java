/*
 * Listener an adapter gets for a single slot unit. Each event it receives goes to the shared
 * NativeLoadTask under the unit's configured id, whatever id the adapter gives, so the task's
 * counts and id checks work on the level's unit ids.
 */
package ads.nativead2;

import com.synovik.mediation.model.SlotUnit;

import app.ads.track.AdListener2;

public class NativeSlotUnitCallback extends AdListener2 {
    public final NativeLoadTask task;
    public final SlotUnit unit;

    public NativeSlotUnitCallback(NativeAdController manager, NativeLoadTask task, SlotUnit unit) {
        this.task = task;
        this.unit = unit;
    }

    public void onLoaded(String adUnitId) {
        this.task.onLoaded(unit.unitId);
    }

    public void onLoadFailed(String adUnitId) {
        this.task.onLoadFailed(unit.unitId);
    }

    public void onShown(String adUnitId) {
        this.task.onShown(unit.unitId);
    }

    public void onClicked(String adUnitId) {
        this.task.onClicked(unit.unitId);
    }

    public void onClosed(String adUnitId) {
        this.task.onClosed(unit.unitId);
    }
}
