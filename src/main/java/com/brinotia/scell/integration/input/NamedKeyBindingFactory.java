/*
 * Creates named key bindings either straight from a JavaFX key code and event type, or from a
 * toolkit-neutral key combination and key event that KeyEventDataConverter first turns into their
 * JavaFX equivalents.
 */
package com.brinotia.scell.integration.input;

import com.brinotia.scell.integration.input.utils.KeyEventDataConverter;
import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;

import javafx.event.EventType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class NamedKeyBindingFactory implements INamedKeyBindingFactory {

	@Override
	public INamedKeyBinding create(final KeyCode code, final EventType<KeyEvent> eventType, final String name) {
		// This overload always passes false for consume; only the combination overload lets the
		// caller choose.
		return new NamedKeyBinding(code, eventType, name, false);
	}

	@Override
	public INamedKeyBinding create(final IKeysCombination keysCombination, final IKeysCombination.KeyEvent keyEvent, final String name, final boolean consume) {
		// Only the combination's main key is converted here.
		final KeyCode code = KeyEventDataConverter.from(keysCombination.getKey());
		final EventType<KeyEvent> eventType = KeyEventDataConverter.from(keyEvent);
		return new NamedKeyBinding(code, eventType, name, consume);
	}
}
