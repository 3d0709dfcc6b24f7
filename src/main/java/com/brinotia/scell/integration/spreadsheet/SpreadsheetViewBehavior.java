package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.behavior.Behavior;
import com.brinotia.scell.integration.input.utils.EventDataConverter;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.ArrayDeque;
import java.util.Deque;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.ScrollEvent;

/**
 * Performs the spreadsheet key bindings and scrolls the grid on mouse wheel / touch pad events.
 */
public class SpreadsheetViewBehavior extends Behavior<SpreadsheetView> {

    /**
     * Sent to the book's notifier before the grid is scrolled.
     */
    public static class BeforeScrollActionNotify {
    }

    /**
     * Read-only by default, so typed characters start no editing until setReadOnly(false).
     */
    private boolean readOnly = true;

    /**
     * Keys that came while the actions sent by an earlier key still waited on the action bus's executor.
     */
    private final Deque<KeyEvent> waitingKeys = new ArrayDeque<>();
    private boolean actionsQueued;
    private boolean replaying;

    public SpreadsheetViewBehavior(SpreadsheetView control) {
        super(control, true);
        // such keys are handled after those actions, in the order typed, by the node focused then (e.g. the next cell)
        control.addEventFilter(KeyEvent.ANY, event -> {
            // The filter runs before the handlers. The replaying flag lets replayed keys through;
            // otherwise every key event, whether pressed, typed or released, is held while actions
            // are queued or earlier keys are still waiting.
            if (!replaying && (actionsQueued || !waitingKeys.isEmpty())) {
                waitingKeys.add(event);
                event.consume();
            }
        });
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    protected void callActionForEvent(KeyEvent event) {
        if (event.isConsumed()) {
            return;
        }
        IMessage message = getControl().getKeyBindingManager().matchActionForEvent(EventDataConverter.from(event));
        if (message != null) {
            getControl().getMediator().getActionBus().send(message);
            event.consume();
            // Keys are held from here until the replay task below runs on the bus's executor.
            actionsQueued = true;
            getControl().getMediator().getActionBus().getExecutor().execute(this::replayWaitingKeys);
        } else if (!readOnly && FXUtils.isCharacterKeyTyped(event)) {
            // a character typed into the selected cell replaces its content, as in Excel
            getControl().getMediator().getActionBus().send(TextEditAction.CLEAR_AND_START_EDIT);
            getControl().getMediator().getActionBus().send(TextEditAction.INPUT_CHARACTER, event.getCharacter());
            event.consume();
        }
    }

    private void replayWaitingKeys() {
        actionsQueued = false;
        replaying = true;
        // This stops when a replayed key queues actions again. The remaining keys are then left
        // for the replay that key schedules.
        while (!actionsQueued && !waitingKeys.isEmpty()) {
            Node focused = getControl().getScene().getFocusOwner();
            // Each held key is retargeted to whatever has focus now, so it can reach the editor or
            // the next cell.
            Event.fireEvent(focused, waitingKeys.poll().copyFor(focused, focused));
        }
        replaying = false;
    }

    @Override
    public void scroll(ScrollEvent event) {
        // An event with no movement is left unconsumed and sends no notification.
        if (event.getDeltaX() == 0 && event.getDeltaY() == 0) {
            return;
        }
        // Listeners are told before the grid moves.
        getControl().getMediator().getNotifier().notify(new BeforeScrollActionNotify());
        getControl().getProvider().getGridModel().scroll(event.getDeltaX(), event.getDeltaY());
        event.consume();
    }
}
