/*
 * Sorts default-slot units by impressLevel, highest first: comparing the second argument to the
 * first reverses the natural order, so 5, 9, 7 becomes 9, 7, 5.
 */
package app.ad.core;

import com.synovik.mediation.model.SlotUnit;

import java.util.Comparator;

public final class ImpressLevelOrderComparator implements Comparator {

    public static final ImpressLevelOrderComparator INSTANCE = new ImpressLevelOrderComparator();

    /**
     * slotUnits sort，impressLevel from top to down
     */
    @Override
    public final int compare(Object o1, Object o2) {
        SlotUnit slotUnit1 = (SlotUnit) o1;
        SlotUnit slotUnit2 = (SlotUnit) o2;
        return Integer.compare(slotUnit2.impressLevel, slotUnit1.impressLevel);
    }

}
