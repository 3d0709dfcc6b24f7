package com.brinotia.scell.model.action.action;

/**
 * An action bus seen from the side that raises actions.
 */
public interface ActionHandler extends ActionBus {

    /**
     * Same as send. The params are passed on as given, including when there are none.
     */
    default void handle(IMessage message, Object... params) {
        send(message, params);
    }
}
