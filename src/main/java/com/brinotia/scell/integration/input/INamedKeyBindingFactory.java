/*
 * Builds named key bindings either from a raw key code and JavaFX event type, or from a
 * combination, its event kind and an allow-while-blocked flag.
 */
package com.brinotia.scell.integration.input;

import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;

import javafx.event.EventType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public interface INamedKeyBindingFactory {
    INamedKeyBinding create(KeyCode codeName, EventType<KeyEvent> type, String name);

    INamedKeyBinding create(IKeysCombination combination, IKeysCombination.KeyEvent event, String name, boolean allowBlocked);
}
