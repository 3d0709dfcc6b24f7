package com.brinotia.scell.model.action.action;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Messages are keyed by IMessage, and send hands its params to the consumers subscribed to that
 * message.
 */
public interface ActionBus {
    void send(IMessage message, Object... params);

    void subscribe(IMessage message, Consumer<Object[]> consumer);

    /**
     * Subscribe to given action on the {@link #getExecutor() executor} of this bus.
     */
    void subscribeAsync(IMessage message, Consumer<Object[]> consumer);

    void unsubscribeAll();

    void setExecutor(Executor executor);

    Executor getExecutor();
}
