/*
 * Turns the JSON object that Serializer writes back into an Action. It reads the whole object as a
 * tree, rebuilds each element of the params array, then reads userId and message and passes all
 * three to the Action constructor. A parameter that carries an "@class" name of a
 * SerializableObject type is read as that type. Every other parameter, and any that fails that
 * typed read, is read as a plain Jackson value. A parameter that cannot be read at all becomes
 * null in its slot, so every parameter keeps its position.
 */
package com.brinotia.scell.model.action.actionserializer;

import com.brinotia.scell.model.action.action.Action;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.core.JsonParser;
import external.com.fasterxml.jackson.core.JsonProcessingException;
import external.com.fasterxml.jackson.databind.DeserializationContext;
import external.com.fasterxml.jackson.databind.JsonNode;
import external.com.fasterxml.jackson.databind.ObjectMapper;
import external.com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.Objects;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Deserializer extends StdDeserializer<Action> {
    private static final Logger LOG = LoggerFactory.getLogger(Deserializer.class);

    public Deserializer() {
        this(null);
    }

    public Deserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public Action deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        // Nested values are read by this new mapper with default settings, not by the codec of p.
        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = p.getCodec().readTree(p);
        // params, userId and message must all be present: node.get returns null for a missing
        // field, and the call made on that null then throws.
        Object[] os = StreamSupport.stream(node.get("params").spliterator(), false)
                .map(jsonNode -> {
                    if (jsonNode.isObject() && (jsonNode.get("@class") != null)) {
                        if (isSerializableObjectType(jsonNode.get("@class")))
                            try {
                                return mapper.readValue(jsonNode.toString(), SerializableObject.class);
                            } catch (JsonProcessingException e) {
                                // A failed typed read is only logged; control falls through to the
                                // generic read below, as it also does for an unsupported "@class".
                                LOG.error(e.getMessage());
                            }
                        else
                            LOG.error("Unsupported parameter type {}", jsonNode.get("@class"));
                    }
                    try {
                        return mapper.readValue(jsonNode.toString(), Object.class);
                    } catch (JsonProcessingException e) {
                        LOG.error(e.getMessage());
                    }
                    // Reached only when the generic read also failed, leaving a null element in
                    // the array.
                    return null;
                })
                .toArray();

        // asLong gives 0 when the value is neither a number nor numeric text.
        long userId = node.get("userId").asLong();
        IMessage message = mapper.readValue(node.get("message").toString(), IMessage.class);
        return new Action(message, userId, os);
    }

    /**
     * Resolves the class name without initializing the class, using the thread's context loader
     * and falling back to this class's loader. A non-text node, an unknown class or a linkage
     * failure all count as not a SerializableObject.
     */
    private static boolean isSerializableObjectType(JsonNode typeNode) {
        if (!typeNode.isTextual())
            return false;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = Deserializer.class.getClassLoader();
        try {
            Class<?> type = Class.forName(typeNode.asText(), false, loader);
            return SerializableObject.class.isAssignableFrom(type);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
