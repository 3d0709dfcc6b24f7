/*
 * Pairs the sending user with an Action for exchange with the collaboration server as JSON.
 * Jackson builds it through the annotated constructor from the user and action fields, then sets
 * actionIndex through its setter.
 */
package com.brinotia.scell.model.collaboration;

import com.brinotia.scell.model.action.action.Action;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ActionStorage implements Serializable {
    private static final long serialVersionUID = -4665625846698723577L;
    private final User user;
    private final Action action;
    /**
     * Not set by the constructor, so it stays 0 until setActionIndex is called or the JSON carries
     * a value.
     */
    private int actionIndex;

    @JsonCreator
    public ActionStorage(@JsonProperty("user") User user, @JsonProperty("action") Action action) {
        this.user = user;
        this.action = action;
    }

    @JsonProperty("actionIndex")
    public int getActionIndex() {
        return actionIndex;
    }

    @JsonProperty("actionIndex")
    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("action")
    public Action getAction() {
        return action;
    }
}
