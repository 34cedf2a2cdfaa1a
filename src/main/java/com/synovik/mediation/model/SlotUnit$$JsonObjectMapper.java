package com.synovik.mediation.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SlotUnit$$JsonObjectMapper extends JsonMapper<SlotUnit> {
    @Override
    public SlotUnit parse(JsonParser gVar) throws IOException {
        SlotUnit newInstance = new SlotUnit();
        if (gVar.getCurrentToken() == null) {
            gVar.nextToken();
        }
        // Any value that is not an object yields null. As in Slot's mapper, fields that are not
        // matched are ignored.
        if (gVar.getCurrentToken() != JsonToken.START_OBJECT) {
            gVar.skipChildren();
            return null;
        }
        while (gVar.nextToken() != JsonToken.END_OBJECT) {
            String e2 = gVar.getCurrentName();
            gVar.nextToken();
            parseField(newInstance, e2, gVar);
            gVar.skipChildren();
        }
        return newInstance;
    }

    @Override
    public void parseField(SlotUnit slotUnit, String str, JsonParser gVar) throws IOException {
        if ("adSource".equals(str)) {
            slotUnit.adSource = gVar.getValueAsString(null);
        } else if ("adtype".equals(str)) {
            slotUnit.adtype = gVar.getValueAsString(null);
        } else if ("impressLevel".equals(str)) {
            // Int fields are assigned directly. A field missing from the JSON keeps its default of
            // 0.
            slotUnit.impressLevel = gVar.getValueAsInt();
        } else if ("reqLevel".equals(str)) {
            slotUnit.reqLevel = gVar.getValueAsInt();
        } else if ("unitId".equals(str)) {
            slotUnit.unitId = gVar.getValueAsString(null);
        }
    }

    @Override
    public void serialize(SlotUnit slotUnit, JsonGenerator dVar, boolean z) throws IOException {
        if (z) {
            dVar.writeStartObject();
        }
        if (slotUnit.adSource != null) {
            dVar.writeFieldName("adSource");
            dVar.writeString(slotUnit.adSource);
        }
        if (slotUnit.adtype != null) {
            dVar.writeFieldName("adtype");
            dVar.writeString(slotUnit.adtype);
        }
        // Both int fields are always written, even when 0. The string fields are omitted when
        // null, so a missing level reads back as an explicit 0.
        String str = "impressLevel";
        int i = slotUnit.impressLevel;
        dVar.writeFieldName(str);
        dVar.writeNumber(i);
        String str2 = "reqLevel";
        int i2 = slotUnit.reqLevel;
        dVar.writeFieldName(str2);
        dVar.writeNumber(i2);
        if (slotUnit.unitId != null) {
            dVar.writeFieldName("unitId");
            dVar.writeString(slotUnit.unitId);
        }
        if (z) {
            dVar.writeEndObject();
        }
    }
}
