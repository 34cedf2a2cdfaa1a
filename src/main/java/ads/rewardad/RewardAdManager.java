/*
 * Loads rewarded ads for a slot level by level and shows a ready one. loadRewardAd checks the
 * store and gate, loadSlot requests the units of one level through the supporting adapters, and a
 * shared RewardLoadTask collects their answers into one verdict for the callback built in
 * loadSlot, which reports success or starts the next level. hasLoadedAd and showRewardAd scan the
 * slot's units against the adapters using isReady.
 */
package ads.rewardad;

import android.content.Context;
import android.os.Handler;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import app.ad.core.AdConfig;
import app.ad.core.SlotStore;
import app.ads.adapter.base.AdAdapter;

import app.ads.core.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class RewardAdManager {
    public AdConfig adConfig;
    public Handler handler;
    public Executor executor;
    public SlotStore slotStore;

    public RewardAdManager(Handler handler, Executor executor, SlotStore slotStore, AdConfig adConfig, Context context) {
        this.handler = handler;
        this.executor = executor;
        this.slotStore = slotStore;
        this.adConfig = adConfig;
    }

    /**
     * No store, no slots, an open gate or a slot without units are all reported as onLoadFailed
     * under the caller's slot id; otherwise loading starts at the level nextReqLevel returns for
     * -1.
     */
    public void loadRewardAd(Context context, String slotId, RewardCallback listener) {
        Logger.log("sdk loadRewardAd " + slotId);
        if (this.slotStore != null && this.slotStore.hasSlots() && !adConfig.isGateOpen()) {
            Slot slot = this.slotStore.getSlot(slotId);
            if (slot == null || slot.slotUnits == null || slot.slotUnits.isEmpty()) {
                Logger.log("sdk slotUnit is null");
                if (listener != null) {
                    listener.onLoadFailed(slotId);
                    return;
                }
                return;
            }
            loadSlot(context, slot, this.slotStore.nextReqLevel(slot, -1), listener);
            return;
        }
        Logger.log("sdk mSlots null");
        if (listener != null) {
            listener.onLoadFailed(slotId);
        }
    }

    /**
     * The callback built here receives the task's verdict and forwards every event, rewards
     * included, under the slot id rather than a unit id.
     */
    public final void loadSlot(final Context context, final Slot slot, final int level, final RewardCallback listener) {
        Logger.log("load " + slot.slotId + " level " + level);
        RewardCallback rewardCallback = new RewardCallback() {
            public void onLoaded(String adUnitId) {
                Logger.log("loaded " + slot.slotUnits + " level " + level);
                if (listener != null) {
                    listener.onLoaded(slot.slotId);
                }
            }

            public void onLoadFailed(String adUnitId) {
                // Any ready unit of the slot, even from another level, turns a failed level into
                // success.
                if (RewardAdManager.this.hasLoadedAd(slot.slotId)) {
                    if (listener != null) {
                        listener.onLoaded(slot.slotId);
                    }
                    return;
                }
                // Moves on to the next level; -1 means none is left, so the caller gets
                // onLoadFailed.
                int nextLevel = RewardAdManager.this.slotStore.nextReqLevel(slot, level);
                if (nextLevel != -1) {
                    RewardAdManager.this.loadSlot(context, slot, nextLevel, listener);
                } else if (listener != null) {
                    listener.onLoadFailed(slot.slotId);
                }
            }

            public void onClosed(String adUnitId) {
                if (listener != null) {
                    listener.onClosed(slot.slotId);
                }
            }

            public void onClicked(String adUnitId) {
                if (listener != null) {
                    listener.onClicked(slot.slotId);
                }
            }

            public void onShown(String adUnitId) {
                if (listener != null) {
                    listener.onShown(slot.slotId);
                }
            }

            public void onRewarded(String adUnitId) {
                if (listener != null) {
                    listener.onRewarded(slot.slotId);
                }
            }
        };
        long requestId = this.slotStore.getTimeForLevel(slot, level);
        String slotId = slot.slotId;
        // The unit list comes from the store's current slot, so the slot id must still resolve
        // there.
        List<SlotUnit> slotUnits = this.slotStore.getSlot(slotId).slotUnits;
        // With units at levels 0, 1, 1 and level 1, only the last two ids go to the task.
        List<SlotUnit> levelUnits = new ArrayList<>();
        for (SlotUnit slotUnit : slotUnits) {
            if (level == slotUnit.reqLevel) {
                levelUnits.add(slotUnit);
            }
        }
        String[] unitIds = new String[levelUnits.size()];
        for (int i = 0; i < levelUnits.size(); i++) {
            unitIds[i] = levelUnits.get(i).unitId;
        }
        // The task gets all ids up front, so its answer count is compared with the full level
        // size.
        final RewardLoadTask loadTask = new RewardLoadTask(this, requestId, slot, unitIds, rewardCallback);
        this.executor.execute(loadTask.loader);
        for (int i = 0; i < levelUnits.size(); i++) {
            SlotUnit unit = levelUnits.get(i);
            RewardSlotUnitCallback rewardSlotUnitCallback = new RewardSlotUnitCallback(this, loadTask, unit);
            boolean loadSuccess = false;
            if (!(this.slotStore == null || !this.slotStore.hasSlots())) {
                Logger.log("sdk loadRewardAdBySlotUnit " + unit);
                Iterator<AdAdapter> it = this.adConfig.adapters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AdAdapter adapter = it.next();
                    // The request goes to the first supporting adapter only.
                    if (adapter.isSupported(unit.adSource)) {
                        Logger.log("real fetch sdk slotUnit " + unit);
                        adapter.loadRewardAd(context, unit.unitId, rewardSlotUnitCallback);
                        loadSuccess = true;
                        break;
                    }
                }
            }
            // An unsupported unit fails straight away so the task can still count every unit as
            // answered.
            if (!loadSuccess) {
                Logger.log("sdk mSlots null");
                rewardSlotUnitCallback.onLoadFailed(unit.unitId);
            }
        }
    }

    /**
     * True when any unit of the slot, at any level, has a supporting adapter reporting it ready;
     * false while the gate is open.
     */
    public boolean hasLoadedAd(String slotId) {
        if (this.slotStore == null || !this.slotStore.hasSlots() || adConfig.isGateOpen()) {
            return false;
        }
        Slot slot = this.slotStore.getSlot(slotId);
        if (slot == null || slot.slotUnits == null || slot.slotUnits.size() <= 0) {
            return false;
        }
        for (SlotUnit slotUnit : slot.slotUnits) {
            Iterator<AdAdapter> it = adConfig.adapters.iterator();
            while (it.hasNext()) {
                AdAdapter next = it.next();
                if (next.isSupported(slotUnit.adSource) && next.isReady(slotUnit.unitId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the first ready unit in slot order through the first supporting adapter that reports
     * it ready; with nothing ready, or loading not allowed, the call does nothing and raises no
     * event.
     */
    public void showRewardAd(Context context, String slotId) {
        if (this.slotStore != null && this.slotStore.hasSlots() && !adConfig.isGateOpen()) {
            Slot slot = this.slotStore.getSlot(slotId);
            if (!(slot == null || slot.slotUnits == null || slot.slotUnits.size() <= 0)) {
                for (SlotUnit slotUnit : slot.slotUnits) {
                    Iterator<AdAdapter> it = adConfig.adapters.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AdAdapter next = it.next();
                        if (next.isSupported(slotUnit.adSource) && next.isReady(slotUnit.unitId)) {
                            next.showRewardAd(context, slotUnit.unitId);
                            return;
                        }
                    }
                }
            }
        }
    }
}
