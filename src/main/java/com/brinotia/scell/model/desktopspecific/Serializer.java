/*
 * Jackson serializer for a workbook view. It writes an object holding the active sheet id as a
 * number and a nested "sheetsViewsStorage" object. That nested object's single "map" field holds
 * the sheet views keyed by sheet id.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scell.model.document.WorkbookViewModel;

import external.com.fasterxml.jackson.core.JsonGenerator;
import external.com.fasterxml.jackson.databind.SerializerProvider;
import external.com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

/**
 * Writes a workbook view as {@link Deserializer} reads it: the active sheet id and the sheet views by id.
 */
public class Serializer extends StdSerializer<WorkbookViewModel> {
    public Serializer() {
        this(null);
    }

    public Serializer(Class<WorkbookViewModel> t) {
        super(t);
    }

    @Override
    public void serialize(WorkbookViewModel value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeNumberField("activeSheetId", value.getActiveWorksheetId());
        gen.writeObjectFieldStart("sheetsViewsStorage");
        gen.writeFieldName("map");
        // The map is handed back to the provider, so its keys and sheet views are written by
        // whatever serializers the provider has registered for those types.
        provider.defaultSerializeValue(value.getSheetViews().getSheetViews(), gen);
        // The two end calls close the nested storage object first and then the outer object,
        // mirroring the two starts.
        gen.writeEndObject();
        gen.writeEndObject();
    }
}
