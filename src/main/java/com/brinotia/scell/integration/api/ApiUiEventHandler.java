/*
 * Connects host events to spreadsheet UI reactions through a RestorePointEventManager built on the
 * host's event manager. A redraw request sends three action results on the action bus unless
 * redraw is disabled. Loading start and finish events start and end the preloader on the
 * spreadsheet view. unsubscribe asks the wrapper to remove its stored subscribers.
 */
package com.brinotia.scell.integration.api;

import com.brinotia.scell.integration.spreadsheet.SpreadsheetPreloader;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.common.core.event.manager.addons.RestorePointEventManager;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

public class ApiUiEventHandler {
    /**
     * An AtomicBoolean makes a change made on one thread visible to the redraw handler when it
     * runs on another.
     */
    private final AtomicBoolean disableRedraw = new AtomicBoolean(false);
    private final RestorePointEventManager eventManager;

    public ApiUiEventHandler(IEventManager hostEventManager, ActionBus actionBus, SpreadsheetPreloader spreadsheetPreloader, SpreadsheetView spreadsheet) {
        this.eventManager = new RestorePointEventManager(hostEventManager);

        this.eventManager.subscribe(RedrawRequest.class, () -> {
            if (!this.disableRedraw.get()) {
                // The three results are sent in this order: cell style, full relayout, then tabs.
                // While redraw is disabled, requests are dropped, not queued.
                actionBus.send(SheetActionResult.CELL_STYLE_CHANGED);
                actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
                actionBus.send(SheetActionResult.TABS_CHANGED);
            }
        });

        this.eventManager.subscribe(com.brinotia.scell.service.handlers.LoadingEvents.Started.class, () -> {
            // Platform.runLater moves the preloader work onto the JavaFX application thread,
            // whichever thread publishes the event.
            Platform.runLater(() -> spreadsheetPreloader.start(spreadsheet));
        });

        this.eventManager.subscribe(com.brinotia.scell.service.handlers.LoadingEvents.Finished.class, () -> {
            Platform.runLater(() -> spreadsheetPreloader.end(spreadsheet));
        });
    }

    public void unsubscribe() {
        this.eventManager.removeStoredSubscribers();
    }

    public void setDisableRedraw(boolean disableRedraw) {
        this.disableRedraw.set(disableRedraw);
    }

    public boolean isRedrawDisabled() {
        return this.disableRedraw.get();
    }
}
