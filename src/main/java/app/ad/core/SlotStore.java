/*
 * Holds the online and default slot sets, each as a list plus a map keyed by slotId, and answers
 * lookups on them. Online slots take priority once present. The request-level helpers read a
 * slot's units in their stored order.
 */
package app.ad.core;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SlotStore {
    public List<Slot> onlineSlots;
    public List<Slot> defaultSlots;
    public HashMap<String, Slot> onlineSlotMap;
    public HashMap<String, Slot> defaultSlotMap;

    public long getTimeForLevel(Slot slot, int level) {
        if (slot.slotUnits == null || slot.slotUnits.size() < 1) {
            return 2000L;
        }
        // Distinct reqLevels in first-seen order; a level's position in this list is the index
        // read from slot.times.
        List<Integer> reqLevels = new ArrayList<>();
        for (SlotUnit unit : slot.slotUnits) {
            if (!reqLevels.contains(unit.reqLevel)) {
                reqLevels.add(unit.reqLevel);
            }
        }
        int times;
        try {
            // first known request level at or above the given one
            int index;
            do {
                index = reqLevels.indexOf(level);
                level = level + 1;
            } while (index == -1 && level <= Collections.max(reqLevels));
            // Example: unit levels 1, 1, 3 give [1, 3]; level 2 misses, level 3 gives index 1, so
            // times[1] is read. For level 4 the index stays -1 and get throws, which is caught
            // below as 2000.
            times = slot.times.get(index);
        } catch (Exception e) {
            return 2000L;
        }
        return times;
    }

    /**
     * Returns the first unit's reqLevel above currentReqLevel in list order, not the smallest such
     * level. It returns -1 for a null or empty slot, or when no level is higher.
     */
    public int nextReqLevel(Slot slot, int currentReqLevel) {
        if (slot == null || slot.slotUnits == null || slot.slotUnits.size() < 1) {
            return -1;
        }
        for (SlotUnit unit : slot.slotUnits) {
            if (unit.reqLevel > currentReqLevel) {
                return unit.reqLevel;
            }
        }
        return -1;
    }

    public synchronized Slot getSlot(String slotId) {
        Slot slot;
        // When online slots exist, a slotId missing from them yields null without checking the
        // defaults.
        if (hasOnlineSlots()) {
            slot = onlineSlotMap.get(slotId);
        } else if (hasDefaultSlots()) {
            slot = defaultSlotMap.get(slotId);
        } else {
            return null;
        }
        return slot;
    }

    public final synchronized boolean hasDefaultSlots() {
        return defaultSlots != null && defaultSlots.size() > 0 &&
                defaultSlotMap != null && !defaultSlotMap.isEmpty();
    }
    public synchronized boolean hasSlots() {
        return hasDefaultSlots() || hasOnlineSlots();
    }

    public final synchronized boolean hasOnlineSlots() {
        return onlineSlots != null && onlineSlots.size() > 0
                && onlineSlotMap != null && !onlineSlotMap.isEmpty();
    }

}
