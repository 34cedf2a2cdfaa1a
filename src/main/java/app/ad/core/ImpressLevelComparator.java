/*
 * Orders online slot units by impressLevel, highest first: the arguments are swapped in
 * Integer.compare, so levels 1, 3, 2 sort to 3, 2, 1 with no subtraction overflow.
 */
package app.ad.core;

import com.synovik.mediation.model.SlotUnit;

import java.util.Comparator;

public final class ImpressLevelComparator implements Comparator {

    public static final ImpressLevelComparator INSTANCE = new ImpressLevelComparator();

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
