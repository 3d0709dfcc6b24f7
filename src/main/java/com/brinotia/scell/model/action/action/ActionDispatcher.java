/*
 * Implements the action bus as an in-memory registry that maps each message to the consumers
 * subscribed to it. Sending passes the params to every registered consumer in subscription order,
 * under a profiler measurement. Asynchronous subscribers are wrapped so that their work is handed
 * to the current executor.
 */
package com.brinotia.scell.model.action.action;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.io.TrialException;
import com.brinotia.scomponents.profiling.Profiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionDispatcher implements ActionBus {
    private static final Logger LOGGER = LoggerFactory.getLogger(ActionDispatcher.class);

    /**
     * Consumer lists keep insertion order; subscribing the same consumer twice makes it run twice
     * per send.
     */
    private final HashMap<IMessage, List<Consumer<Object[]>>> handlers = new HashMap<>();
    private Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void send(IMessage message, Object... params) {
        dispatch(message, params);
    }

    /**
     * A message with no subscribers is silently ignored, and the profiler label is the message
     * name.
     */
    private void dispatch(IMessage message, Object[] params) {
        Profiler.runMeasured(() -> {
            if (!handlers.containsKey(message)) return;

            handlers.get(message).forEach(handler -> {
                LOGGER.debug("Processing action {}.{}", message.getClass().getSimpleName(), message);
                handler.accept(params);
            });
        }, message.name());
    }

    @Override
    public void subscribe(IMessage message, Consumer<Object[]> consumer) {
        handlers.putIfAbsent(message, new ArrayList<>());
        handlers.get(message).add(consumer);
    }

    @Override
    public void unsubscribeAll() {
        handlers.clear();
    }

    @Override
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void subscribeAsync(IMessage message, Consumer<Object[]> consumer) {
        // The executor field is read each time the message is sent, so setExecutor also affects
        // later sends. Failures are not rethrown: a TrialException becomes a translated warning
        // message on this bus, and any other exception is logged.
        subscribe(message, params -> CompletableFuture.runAsync(() -> {
                try {
                    consumer.accept(params);
                } catch (TrialException e) {
                    send(SpreadsheetAction.WARNING_MESSAGE, Translations.TRIAL_EXCEPTION.translate());
                } catch (Exception e) {
                    LOGGER.error("Error occurred during processing action: " + message.name(), e);
                }
        }, executor));
    }
}
