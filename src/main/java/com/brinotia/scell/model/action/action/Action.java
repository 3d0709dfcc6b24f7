/*
 * Carries one dispatched action: the message, the id of the user who issued it, and its parameter
 * list, all fixed at construction. Jackson reads and writes it through the custom serializer and
 * deserializer, and the annotated creator and getters name the three JSON properties.
 */
package com.brinotia.scell.model.action.action;

import com.brinotia.scell.model.action.actionserializer.Deserializer;
import com.brinotia.scell.model.action.actionserializer.Serializer;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;
import external.com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import external.com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@JsonSerialize(using = Serializer.class)
@JsonDeserialize(using = Deserializer.class)
public class Action implements Serializable {
    private final List<Object> params;
    private final long userId;
    private final IMessage message;

    /**
     * Varargs convenience form; Arrays.asList returns a fixed-size list backed by the given array.
     */
    public Action(IMessage message, long userId, Object... values) {
        this(message, userId, Arrays.asList(values));
    }

    @JsonCreator
    public Action(@JsonProperty("message") IMessage message, @JsonProperty("userId") long userId,
                  @JsonProperty("params") List<Object> params) {
        this.message = message;
        this.userId = userId;
        this.params = params;
    }

    @JsonProperty("params")
    public List<Object> getParams() {
        return params;
    }

    @JsonProperty("userId")
    public long getUserId() {
        return userId;
    }

    @JsonProperty("message")
    public IMessage getMessage() {
        return message;
    }
}
