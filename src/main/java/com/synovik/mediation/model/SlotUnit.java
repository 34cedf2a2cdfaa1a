/*
 * Data holder for one unit of a slot: source and type strings, an id and two integer levels;
 * toString prints all five fields.
 */
package com.synovik.mediation.model;

public class SlotUnit {
    @AdSource
    public String adSource;
    @AdType
    public String adtype;
    public int impressLevel;
    public int reqLevel;
    public String unitId;
    @Override
    public String toString() {
        return "SlotUnit{reqLevel=" + this.reqLevel + ", adSource='" + this.adSource + '\'' + ", adtype='" + this.adtype + '\'' + ", unitId='" + this.unitId + '\'' + ", impressLevel=" + this.impressLevel + '}';
    }
}
