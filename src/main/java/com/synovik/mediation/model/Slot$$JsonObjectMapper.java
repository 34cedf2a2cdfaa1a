package com.synovik.mediation.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Slot$$JsonObjectMapper extends JsonMapper<Slot> {
    /**
     * Looked up once and reused for every element of slotUnits.
     */
    private static final JsonMapper<SlotUnit> COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER = LoganSquare.mapperFor(SlotUnit.class);

    @Override
    public Slot parse(JsonParser gVar) throws IOException {
        Slot newInstance = new Slot();
        if (gVar.getCurrentToken() == null) {
            gVar.nextToken();
        }
        // Any top-level value that is not an object yields null instead of a Slot.
        if (gVar.getCurrentToken() != JsonToken.START_OBJECT) {
            gVar.skipChildren();
            return null;
        }
        // Each pass takes one field name and hands its value to parseField. Names it does not
        // match leave the Slot unchanged.
        while (gVar.nextToken() != JsonToken.END_OBJECT) {
            String e2 = gVar.getCurrentName();
            gVar.nextToken();
            parseField(newInstance, e2, gVar);
            gVar.skipChildren();
        }
        return newInstance;
    }

    @Override
    public void parseField(Slot slot, String str, JsonParser gVar) throws IOException {
        if ("slotId".equals(str)) {
            slot.slotId = gVar.getValueAsString(null);
        } else if ("slotUnits".equals(str)) {
            // Any value other than an array sets the list to null, not to an empty list.
            if (gVar.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList arrayList = new ArrayList();
                while (gVar.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER.parse(gVar));
                }
                slot.slotUnits = arrayList;
                return;
            }
            slot.slotUnits = null;
        } else if ("times".equals(str)) {
            if (gVar.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList arrayList2 = new ArrayList();
                while (gVar.nextToken() != JsonToken.END_ARRAY) {
                    // A JSON null element is kept as a null entry in times.
                    arrayList2.add(gVar.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(gVar.getValueAsInt()));
                }
                slot.times = arrayList2;
                return;
            }
            slot.times = null;
        }
    }

    @Override
    public void serialize(Slot slot, JsonGenerator dVar, boolean z) throws IOException {
        // With z false only the fields are written, without the calls that open and close the
        // object. Nested units are always written with true.
        if (z) {
            dVar.writeStartObject();
        }
        // Null fields are left out entirely instead of being written as null.
        if (slot.slotId != null) {
            dVar.writeFieldName("slotId");
            dVar.writeString(slot.slotId);
        }
        List<SlotUnit> list = slot.slotUnits;
        if (list != null) {
            dVar.writeFieldName("slotUnits");
            dVar.writeStartArray();
            for (SlotUnit slotUnit : list) {
                // Null entries are dropped on write, so times [1, null, 3] is written as two
                // values and reads back shorter.
                if (slotUnit != null) {
                    COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER.serialize(slotUnit, dVar, true);
                }
            }
            dVar.writeEndArray();
        }
        List<Integer> list2 = slot.times;
        if (list2 != null) {
            dVar.writeFieldName("times");
            dVar.writeStartArray();
            for (Integer num : list2) {
                if (num != null) {
                    dVar.writeNumber(num);
                }
            }
            dVar.writeEndArray();
        }
        if (z) {
            dVar.writeEndObject();
        }
    }
}
