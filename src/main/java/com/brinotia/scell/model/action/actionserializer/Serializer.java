/*
 * Writes an Action as a JSON object with message, userId and a params array, the same keys the
 * Deserializer in this package reads back. Each parameter goes through writeObject, so its JSON
 * form comes from the serializer Jackson finds for its runtime type.
 */
package com.brinotia.scell.model.action.actionserializer;

import com.brinotia.scell.model.action.action.Action;

import external.com.fasterxml.jackson.core.JsonGenerator;
import external.com.fasterxml.jackson.databind.SerializerProvider;
import external.com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class Serializer extends StdSerializer<Action> {

    public Serializer() {
        this(null);
    }

    public Serializer(Class<Action> t) {
        super(t);
    }

    @Override
    public void serialize(
            Action value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        jgen.writeStartObject();
        jgen.writeObjectField("message", value.getMessage());
        jgen.writeNumberField("userId", value.getUserId());
        jgen.writeArrayFieldStart("params");
        // Parameters are written in array order, which the Deserializer keeps when it rebuilds the
        // array slot by slot.
        for (Object param : value.getParams()) {
            jgen.writeObject(param);
        }
        jgen.writeEndArray();
        jgen.writeEndObject();
    }
}
