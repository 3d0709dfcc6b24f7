/*
 * Translates key codes and key event types in both directions between JavaFX and the
 * toolkit-neutral key model. Two lookup maps, built once when the class loads, index each neutral
 * Key and each JavaFX KeyCode by an integer code, so each code conversion is one map lookup. A
 * null code converts to null.
 */
package com.brinotia.scell.integration.input.utils;

import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;
import com.brinotia.scomponents.mvvm.events.view.Key;
import com.brinotia.scomponents.scell.support.fx.input.KeyCodes;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.event.EventType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public final class KeyEventDataConverter {

    /**
     * Collectors.toMap throws on duplicate keys, so class loading fails if two Key constants share
     * a code.
     */
    private static final Map<Integer, IKeysCombination.KeyCode2> keyCodeToKeyMap = Arrays.stream(Key.values())
            .collect(Collectors.toMap(Key::getCode, code -> code));

    /**
     * Each JavaFX KeyCode is keyed by the number KeyCodes.getKeyCode gives it, and the same
     * duplicate rule applies.
     */
    private static final Map<Integer, KeyCode> keyCodeToKeyFxMap = Arrays.stream(KeyCode.values())
            .collect(Collectors.toMap(KeyCodes::getKeyCode, code -> code));

    /**
     * Returns null both for a null input and for a code that has no JavaFX key in the map.
     */
    public static KeyCode from(IKeysCombination.KeyCode2 keyCode) {
        if (keyCode == null) {
            return null;
        }
        return keyCodeToKeyFxMap.get(keyCode.getCode());
    }

    /**
     * The lookup uses the KeyCodes number. The fallback is a method reference, which means
     * KeyCode2 has a single abstract method supplying the code.
     */
    public static IKeysCombination.KeyCode2 from(KeyCode keyCode) {
        if (keyCode == null) {
            return null;
        }
        // a key no combination names still has its own code, so that it matches no combination
        return keyCodeToKeyMap.getOrDefault(KeyCodes.getKeyCode(keyCode), keyCode::getCode);
    }

    /**
     * Compares by identity against four JavaFX constants; any other event type gives null.
     */
    public static IKeysCombination.KeyEvent from(EventType<KeyEvent> eventType) {
        if (eventType == KeyEvent.KEY_PRESSED) {
            return IKeysCombination.KeyEvent.KEY_PRESSED;
        } else if (eventType == KeyEvent.ANY) {
            return IKeysCombination.KeyEvent.ANY;
        } else if (eventType == KeyEvent.KEY_TYPED) {
            return IKeysCombination.KeyEvent.KEY_TYPED;
        } else if (eventType == KeyEvent.KEY_RELEASED) {
            return IKeysCombination.KeyEvent.KEY_RELEASED;
        }
        return null;
    }

    /**
     * KEY_PRESSED and any value not listed map to KEY_PRESSED; a null argument makes the switch
     * throw NullPointerException.
     */
    public static EventType<KeyEvent> from(IKeysCombination.KeyEvent keyEvent) {
        switch (keyEvent) {
            case ANY:
                return KeyEvent.ANY;
            case KEY_TYPED:
                return KeyEvent.KEY_TYPED;
            case KEY_RELEASED:
                return KeyEvent.KEY_RELEASED;
            case KEY_PRESSED:
            default:
                return KeyEvent.KEY_PRESSED;
        }
    }

}
