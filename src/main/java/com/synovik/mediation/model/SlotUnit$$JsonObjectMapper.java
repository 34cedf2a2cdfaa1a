/*
 * LoganSquare mapper between SlotUnit and JSON over Jackson's streaming API. parse checks that the
 * value is an object, then hands each field value to parseField, which fills the three string
 * fields and the two int fields; serialize writes them back.
 */
package com.synovik.mediation.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SlotUnit$$JsonObjectMapper extends JsonMapper<SlotUnit> {
    @Override
    public SlotUnit parse(JsonParser jsonParser) throws IOException {
        SlotUnit newInstance = new SlotUnit();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Keys not matched in parseField are ignored, and skipChildren passes over their nested
        // values.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(newInstance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return newInstance;
    }

    @Override
    public void parseField(SlotUnit slotUnit, String fieldName, JsonParser jsonParser) throws IOException {
        if ("adSource".equals(fieldName)) {
            // getValueAsString(null) leaves the field null for a JSON null or a non-scalar value.
            slotUnit.adSource = jsonParser.getValueAsString(null);
        } else if ("adtype".equals(fieldName)) {
            slotUnit.adtype = jsonParser.getValueAsString(null);
        } else if ("impressLevel".equals(fieldName)) {
            // getValueAsInt yields 0 for null or for text that is not a number, and the same holds
            // for reqLevel.
            slotUnit.impressLevel = jsonParser.getValueAsInt();
        } else if ("reqLevel".equals(fieldName)) {
            slotUnit.reqLevel = jsonParser.getValueAsInt();
        } else if ("unitId".equals(fieldName)) {
            slotUnit.unitId = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(SlotUnit slotUnit, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (slotUnit.adSource != null) {
            jsonGenerator.writeFieldName("adSource");
            jsonGenerator.writeString(slotUnit.adSource);
        }
        if (slotUnit.adtype != null) {
            jsonGenerator.writeFieldName("adtype");
            jsonGenerator.writeString(slotUnit.adtype);
        }
        // The int fields are always written, unlike the strings, which are omitted when null. A
        // unit parsed without impressLevel keeps 0 and is written back with impressLevel 0.
        jsonGenerator.writeFieldName("impressLevel");
        jsonGenerator.writeNumber(slotUnit.impressLevel);
        jsonGenerator.writeFieldName("reqLevel");
        jsonGenerator.writeNumber(slotUnit.reqLevel);
        if (slotUnit.unitId != null) {
            jsonGenerator.writeFieldName("unitId");
            jsonGenerator.writeString(slotUnit.unitId);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
