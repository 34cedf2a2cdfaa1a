package com.synovik.mediation.model;

import f.f.a.a;
import f.f.a.b;
import f.h.a.a.d;
import f.h.a.a.g;
import f.h.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Slot$$JsonObjectMapper extends a<Slot> {
    /**
     * Looked up once and reused for every element of slotUnits.
     */
    private static final a<SlotUnit> COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER = b.a(SlotUnit.class);

    @Override
    public Slot parse(g gVar) throws IOException {
        Slot newInstance = new Slot();
        if (gVar.m() == null) {
            gVar.R();
        }
        // Any top-level value that is not an object yields null instead of a Slot.
        if (gVar.m() != j.START_OBJECT) {
            gVar.T();
            return null;
        }
        // Each pass takes one field name and hands its value to parseField. Names it does not
        // match leave the Slot unchanged.
        while (gVar.R() != j.END_OBJECT) {
            String e2 = gVar.e();
            gVar.R();
            parseField(newInstance, e2, gVar);
            gVar.T();
        }
        return newInstance;
    }

    @Override
    public void parseField(Slot slot, String str, g gVar) throws IOException {
        if ("slotId".equals(str)) {
            slot.slotId = gVar.K(null);
        } else if ("slotUnits".equals(str)) {
            // Any value other than an array sets the list to null, not to an empty list.
            if (gVar.m() == j.START_ARRAY) {
                ArrayList arrayList = new ArrayList();
                while (gVar.R() != j.END_ARRAY) {
                    arrayList.add(COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER.parse(gVar));
                }
                slot.slotUnits = arrayList;
                return;
            }
            slot.slotUnits = null;
        } else if ("times".equals(str)) {
            if (gVar.m() == j.START_ARRAY) {
                ArrayList arrayList2 = new ArrayList();
                while (gVar.R() != j.END_ARRAY) {
                    // A JSON null element is kept as a null entry in times.
                    arrayList2.add(gVar.m() == j.VALUE_NULL ? null : Integer.valueOf(gVar.E()));
                }
                slot.times = arrayList2;
                return;
            }
            slot.times = null;
        }
    }

    @Override
    public void serialize(Slot slot, d dVar, boolean z) throws IOException {
        // With z false only the fields are written, without the calls that open and close the
        // object. Nested units are always written with true.
        if (z) {
            dVar.I();
        }
        // Null fields are left out entirely instead of being written as null.
        if (slot.slotId != null) {
            dVar.m("slotId");
            dVar.K(slot.slotId);
        }
        List<SlotUnit> list = slot.slotUnits;
        if (list != null) {
            dVar.m("slotUnits");
            dVar.E();
            for (SlotUnit slotUnit : list) {
                // Null entries are dropped on write, so times [1, null, 3] is written as two
                // values and reads back shorter.
                if (slotUnit != null) {
                    COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER.serialize(slotUnit, dVar, true);
                }
            }
            dVar.b();
        }
        List<Integer> list2 = slot.times;
        if (list2 != null) {
            dVar.m("times");
            dVar.E();
            for (Integer num : list2) {
                if (num != null) {
                    dVar.v(num);
                }
            }
            dVar.b();
        }
        if (z) {
            dVar.e();
        }
    }
}
