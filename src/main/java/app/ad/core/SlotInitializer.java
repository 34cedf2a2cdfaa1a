/*
 * Takes the slot list a SlotCallback delivers and installs it into the SDK's SlotStore, as the
 * online or default set chosen at construction. Each slot's units are sorted in place by
 * impressLevel, highest first, and the slot is indexed by slotId.
 */
package app.ad.core;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import app.ads.core.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class SlotInitializer {

    public final AdSdk sdk;
    public final boolean online;

    public SlotInitializer(AdSdk sdk, boolean online) {

        this.sdk = sdk;
        this.online = online;
    }

    /**
     * @param slots slots，NONNULL
     */
    public final void initSlots(List<Slot> slots) {
        AdSdk sdk = this.sdk;
        if (this.online) {
            SlotStore slotStore = sdk.slotStore;
            // Locks the store itself, the same monitor its synchronized getters use, so readers
            // never see a replaced list beside a half-built map.
            synchronized (slotStore) {

                slotStore.onlineSlots = slots;
                slotStore.onlineSlotMap = new HashMap<>();
                for (Slot slot : slots) {
                    Collections.sort(slot.slotUnits, ImpressLevelComparator.INSTANCE);
                    // A repeated slotId keeps the last slot in the map, while the list keeps both.
                    slotStore.onlineSlotMap.put(slot.slotId, slot);
                }
                Logger.log("slot online init success");
            }
        } else {
            SlotStore slotStore = sdk.slotStore;
            synchronized (slotStore) {

                slotStore.defaultSlots = slots;
                slotStore.defaultSlotMap = new HashMap<>();
                for (Slot slot : slots) {
                    Collections.sort(slot.slotUnits, ImpressLevelOrderComparator.INSTANCE);
                    slotStore.defaultSlotMap.put(slot.slotId, slot);
                }
                Logger.log("slot default init success");
            }
        }
        Logger.log(slots.toString());
    }

}
