/*
 * Converts JavaFX mouse and key events into the toolkit-neutral event data that view models
 * consume. Button, modifier, click and position values are copied when the event is converted.
 * Each result also keeps the source event's consume method, so a handler can still consume the
 * original JavaFX event. Key codes and event types are translated through KeyEventDataConverter,
 * and the typed character is read lazily through a supplier.
 */
package com.brinotia.scell.integration.input.utils;

import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scomponents.mvvm.events.view.ModifierState;
import com.brinotia.scomponents.mvvm.events.view.MouseEventData;
import com.brinotia.scomponents.mvvm.events.view.PendingKeyEvent;

import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public final class EventDataConverter {
    private EventDataConverter() {
    }

    /**
     * Positions are copied in three coordinate spaces: local to the source node, the scene, and
     * the screen.
     */
    public static MouseEventData from(MouseEvent event) {
        return new MouseEventData(
                convertMouseButton(event.getButton()),
                event.isMiddleButtonDown(),
                event.isPrimaryButtonDown(),
                event.isSecondaryButtonDown(),
                new ModifierState(event.isControlDown(), event.isAltDown(), event.isShiftDown(), event.isMetaDown()),
                event.getClickCount(),
                event.getX(),
                event.getY(),
                event.getSceneX(),
                event.getSceneY(),
                event.getScreenX(),
                event.getScreenY(),
                event::consume
        );
    }

    /**
     * Each named JavaFX button maps to its neutral counterpart, and NONE and any other value map
     * to NONE; a null button makes the switch throw NullPointerException.
     */
    private static MouseEventData.MouseButton convertMouseButton(MouseButton button) {
        switch (button) {
            case MIDDLE:
                return MouseEventData.MouseButton.MIDDLE;
            case PRIMARY:
                return MouseEventData.MouseButton.PRIMARY;
            case SECONDARY:
                return MouseEventData.MouseButton.SECONDARY;
            case NONE:
            default:
                return MouseEventData.MouseButton.NONE;
        }
    }

    public static PendingKeyEvent from(KeyEvent event) {
        return new PendingKeyEvent(
                new ModifierState(event.isControlDown(), event.isAltDown(), event.isShiftDown(), event.isMetaDown()),
                KeyEventDataConverter.from(event.getCode()),
                KeyEventDataConverter.from(event.getEventType()),
                () -> getCharacter(event),
                event::consume
        );
    }

    /**
     * Returns the character only when FXUtils classifies the event as a typed character key; for
     * every other event the supplier yields null.
     */
    private static String getCharacter(KeyEvent event) {
        String character = event.getCharacter();
        if (FXUtils.isCharacterKeyTyped(event)) {
            return character;
        } else {
            return null;
        }
    }
}
