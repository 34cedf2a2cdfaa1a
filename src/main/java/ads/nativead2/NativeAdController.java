/*
 * Loads a native ad slot level by level, then finds and shows the ad that loaded. loadNativeAd
 * checks the store and gate, and loadSlot requests every unit of one request level. Each adapter
 * gets a NativeSlotUnitCallback that feeds one shared NativeLoadTask, whose verdict reaches the
 * callback built in loadSlot; that callback either reports success to the caller or starts the
 * next level. hasLoadedAd and getLoadedAd scan the slot's units against the configured adapters,
 * and showNativeAd routes a holder from getLoadedAd to an adapter and container.
 */
package ads.nativead2;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import app.ad.core.AdConfig;
import app.ad.core.SlotStore;
import app.ads.adapter.base.AdAdapter;
import app.ads.track.AdListener2;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import app.ads.core.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class NativeAdController {
    /**
     * NativeLoadTask reads mainHandler for its loader, and slotStore and adConfig back every
     * readiness check.
     */
    public AdConfig adConfig;
    public Executor executor;
    public Handler mainHandler;
    public SlotStore slotStore;

    public NativeAdController(Handler mainHandler, Executor executor, SlotStore slotStore,
                              AdConfig adConfig, Context context) {
        this.slotStore = slotStore;
        this.adConfig = adConfig;
        this.mainHandler = mainHandler;
        this.executor = executor;
    }

    /**
     * Refusals (no store, no slots, gate open, or a slot without units) are all reported as
     * onLoadFailed under the caller's slot id, and no load task is made. Otherwise loading begins
     * at the level nextReqLevel returns for -1.
     */
    public void loadNativeAd(Context context, String slotId, AdListener2 listener) {
        Logger.log("sdk loadNativeAd " + slotId);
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
     * Loads one request level and chains to later levels on failure; the callback built here
     * renames every event to the slot id before passing it to the caller.
     */
    public final void loadSlot(final Context context, final Slot slot, final int level,
                               final AdListener2 listener) {
        Logger.log("load " + slot.slotId + " level " + level);
        NativeAdCallback nativeAdCallback = new NativeAdCallback() {
            public void onLoaded(String slotId) {
                Logger.log("loaded " + slot.slotUnits + " level " + level);
                if (listener != null) {
                    listener.onLoaded(slot.slotId);
                }
            }

            public void onLoadFailed(String slotId) {
                // A failed level still counts as success if any unit of the slot, at any level,
                // has an ad ready.
                if (NativeAdController.this.hasLoadedAd(slot.slotId)) {
                    if (listener != null) {
                        listener.onLoaded(slot.slotId);
                    }
                    return;
                }
                // A result of -1 means no level is left, so the whole slot fails.
                int nextLevel = NativeAdController.this.slotStore.nextReqLevel(slot, level);
                if (nextLevel != -1) {
                    NativeAdController.this.loadSlot(context, slot, nextLevel, listener);
                } else if (listener != null) {
                    listener.onLoadFailed(slot.slotId);
                }
            }

            public void onClosed(String slotId) {
                if (listener != null) {
                    listener.onClosed(slot.slotId);
                }
            }

            public void onClicked(String slotId) {
                if (listener != null) {
                    listener.onClicked(slot.slotId);
                }
            }

            public void onShown(String slotId) {
                if (listener != null) {
                    listener.onShown(slot.slotId);
                }
            }
        };
        long requestId = this.slotStore.getTimeForLevel(slot, level);
        String slotId = slot.slotId;
        // Units come from the slot the store holds now, not the argument, so the slot id must
        // still resolve in the store.
        List<SlotUnit> slotUnits = this.slotStore.getSlot(slotId).slotUnits;
        // With units at levels 0, 0 and 1 and level 0, unitIds gets the two level-0 ids in list
        // order.
        List<SlotUnit> levelUnits = new ArrayList<>();
        for (SlotUnit next : slotUnits) {
            if (level == next.reqLevel) {
                levelUnits.add(next);
            }
        }
        String[] unitIds = new String[levelUnits.size()];
        for (int i = 0; i < levelUnits.size(); i++) {
            unitIds[i] = levelUnits.get(i).unitId;
        }
        // The task gets every id before any unit request goes out, so its answer count is compared
        // with the full level size.
        final NativeLoadTask nativeLoadTask = new NativeLoadTask(this, requestId, slot,
                unitIds, nativeAdCallback);
        this.executor.execute(nativeLoadTask.loader);
        for (int i = 0; i < levelUnits.size(); i++) {
            SlotUnit unit = levelUnits.get(i);
            NativeSlotUnitCallback nativeSlotUnitCallback = new NativeSlotUnitCallback(this,
                    nativeLoadTask, unit);
            boolean fetched = false;
            if (this.slotStore != null && this.slotStore.hasSlots()) {
                Logger.log("sdk loadNativeAdBySlotUnit " + unit);
                // Only the first adapter in config order that supports the unit's ad source gets
                // the request.
                Iterator<AdAdapter> it = this.adConfig.adapters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AdAdapter adapter = it.next();
                    if (adapter.isSupported(unit.adSource)) {
                        Logger.log("real fetch sdk slotUnit " + unit);
                        adapter.loadNativeAd(context, unit.unitId, nativeSlotUnitCallback);
                        fetched = true;
                        break;
                    }
                }
            }
            // An unsupported unit fails at once, so the task's answer count can still reach the
            // number of units.
            if (!fetched) {
                Logger.log("sdk mSlots null");
                nativeSlotUnitCallback.onLoadFailed(unit.unitId);
            }
        }
    }

    /**
     * Scans units in slot order and, for each, adapters in config order; the first adapter that
     * supports the unit's source and reports it ready supplies the holder. Null when loading is
     * not allowed or nothing is ready.
     */
    public ValueHolder getLoadedAd(String slotId) {
        if (this.slotStore != null && this.slotStore.hasSlots() && !adConfig.isGateOpen()) {
            Slot slot = this.slotStore.getSlot(slotId);
            if (!(slot == null || slot.slotUnits == null || slot.slotUnits.size() <= 0)) {
                for (SlotUnit slotUnit : slot.slotUnits) {
                    Iterator<AdAdapter> it = adConfig.adapters.iterator();
                    while (it.hasNext()) {
                        AdAdapter next = it.next();
                        if (next.isSupported(slotUnit.adSource) && next.isNativeAdReady(slotUnit.unitId)) {
                            return next.getAd(slotUnit.unitId);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan and gate as getLoadedAd, used by the load task and the checker, so it looks at
     * every level of the slot.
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
                if (next.isSupported(slotUnit.adSource) && next.isNativeAdReady(slotUnit.unitId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the first adapter that can show the holder and the first container whose ad source it
     * supports; if that adapter matches no container the next adapter is tried. With no fit, an
     * empty list or the gate open, nothing is shown and no event is raised.
     */
    public void showNativeAd(Context context, ValueHolder valueHolder, ViewGroup viewGroup,
                             List<AdContainer> list) {
        if (this.slotStore != null && this.slotStore.hasSlots() && list.size() >= 1
                && !adConfig.isGateOpen()) {
            Iterator<AdAdapter> it = this.adConfig.adapters.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AdAdapter next = it.next();
                if (next.canShow(valueHolder)) {
                    Iterator<AdContainer> containers = list.iterator();
                    while (true) {
                        if (containers.hasNext()) {
                            AdContainer container = containers.next();
                            if (next.isSupported(container.adSource)) {
                                next.showNativeAd(context, valueHolder, viewGroup, container);
                                return;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }
}
