/*
 * LoganSquare mapper that turns a Slot into JSON and back using Jackson's streaming parser and
 * generator. parse walks the object's fields and hands each value to parseField. Units in
 * slotUnits are parsed and written by the SlotUnit mapper, which is fetched once into a static
 * field, and times is read as a list of integers.
 */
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
    private static final JsonMapper<SlotUnit> COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER = LoganSquare.mapperFor(SlotUnit.class);

    @Override
    public Slot parse(JsonParser jsonParser) throws IOException {
        Slot newInstance = new Slot();
        // A fresh parser has no current token yet, so it is advanced once to reach the object's
        // start.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object, such as an array or null, is skipped as a whole and
        // gives null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value so that parseField sees the value token, not the field name.
            jsonParser.nextToken();
            parseField(newInstance, fieldName, jsonParser);
            // For an unknown key whose value is an object or an array, this skips the whole value.
            // After a handled field the current token is a scalar or END_ARRAY, so nothing is
            // skipped.
            jsonParser.skipChildren();
        }
        return newInstance;
    }

    @Override
    public void parseField(Slot slot, String fieldName, JsonParser jsonParser) throws IOException {
        if ("slotId".equals(fieldName)) {
            // A JSON null or a non-scalar value gives null.
            slot.slotId = jsonParser.getValueAsString(null);
        } else if ("slotUnits".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList arrayList = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each element goes through the SlotUnit mapper, so an element that is not an
                    // object adds a null entry.
                    arrayList.add(COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER.parse(jsonParser));
                }
                slot.slotUnits = arrayList;
                return;
            }
            // Any non-array value, including null, sets the list to null.
            slot.slotUnits = null;
        } else if ("times".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList arrayList2 = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // A JSON null stays a null entry. Other values go through getValueAsInt, which
                    // gives 0 for anything it cannot convert, so [1, null, "3"] becomes [1, null,
                    // 3].
                    arrayList2.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
                }
                slot.times = arrayList2;
                return;
            }
            slot.times = null;
        }
    }

    @Override
    public void serialize(Slot slot, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false only the fields are written, without the calls that open and
        // close the object. Nested units are always written with true.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null fields are omitted entirely rather than written as JSON null.
        if (slot.slotId != null) {
            jsonGenerator.writeFieldName("slotId");
            jsonGenerator.writeString(slot.slotId);
        }
        List<SlotUnit> slotUnits = slot.slotUnits;
        if (slotUnits != null) {
            jsonGenerator.writeFieldName("slotUnits");
            jsonGenerator.writeStartArray();
            for (SlotUnit slotUnit : slotUnits) {
                // Null units are dropped from the array.
                if (slotUnit != null) {
                    COM_SYNOVIK_MEDIATION_MODEL_SLOTUNIT__JSONOBJECTMAPPER.serialize(slotUnit, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<Integer> times = slot.times;
        if (times != null) {
            jsonGenerator.writeFieldName("times");
            jsonGenerator.writeStartArray();
            for (Integer num : times) {
                // Null entries are dropped, so [1, null, 3] is written as [1, 3] and reads back
                // without the null.
                if (num != null) {
                    jsonGenerator.writeNumber(num);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
