/*
 * Plain data holder for a slot's id, its units and a list of integer times; toString prints all
 * three.
 */
package com.synovik.mediation.model;

import java.util.List;

public class Slot {
    public String slotId;
    public List<SlotUnit> slotUnits;
    public List<Integer> times;
    @Override
    public String toString() {
        return "Slot{slotId='" + this.slotId + '\'' + ", slotUnits=" + this.slotUnits + ", times=" + this.times + '}';
    }
}
