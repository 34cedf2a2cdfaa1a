package com.synovik.mediation.model;

import f.f.a.a;
import f.h.a.a.d;
import f.h.a.a.g;
import f.h.a.a.j;

import java.io.IOException;

public final class SlotUnit$$JsonObjectMapper extends a<SlotUnit> {
    @Override
    public SlotUnit parse(g gVar) throws IOException {
        SlotUnit newInstance = new SlotUnit();
        if (gVar.m() == null) {
            gVar.R();
        }
        // Any value that is not an object yields null. As in Slot's mapper, fields that are not
        // matched are ignored.
        if (gVar.m() != j.START_OBJECT) {
            gVar.T();
            return null;
        }
        while (gVar.R() != j.END_OBJECT) {
            String e2 = gVar.e();
            gVar.R();
            parseField(newInstance, e2, gVar);
            gVar.T();
        }
        return newInstance;
    }

    @Override
    public void parseField(SlotUnit slotUnit, String str, g gVar) throws IOException {
        if ("adSource".equals(str)) {
            slotUnit.adSource = gVar.K(null);
        } else if ("adtype".equals(str)) {
            slotUnit.adtype = gVar.K(null);
        } else if ("impressLevel".equals(str)) {
            // Int fields are assigned directly. A field missing from the JSON keeps its default of
            // 0.
            slotUnit.impressLevel = gVar.E();
        } else if ("reqLevel".equals(str)) {
            slotUnit.reqLevel = gVar.E();
        } else if ("unitId".equals(str)) {
            slotUnit.unitId = gVar.K(null);
        }
    }

    @Override
    public void serialize(SlotUnit slotUnit, d dVar, boolean z) throws IOException {
        if (z) {
            dVar.I();
        }
        if (slotUnit.adSource != null) {
            dVar.m("adSource");
            dVar.K(slotUnit.adSource);
        }
        if (slotUnit.adtype != null) {
            dVar.m("adtype");
            dVar.K(slotUnit.adtype);
        }
        // Both int fields are always written, even when 0. The string fields are omitted when
        // null, so a missing level reads back as an explicit 0.
        String str = "impressLevel";
        int i = slotUnit.impressLevel;
        dVar.m(str);
        dVar.v(i);
        String str2 = "reqLevel";
        int i2 = slotUnit.reqLevel;
        dVar.m(str2);
        dVar.v(i2);
        if (slotUnit.unitId != null) {
            dVar.m("unitId");
            dVar.K(slotUnit.unitId);
        }
        if (z) {
            dVar.e();
        }
    }
}
