/*
 * A named key binding that can be disabled and set per modifier, with chainable modifier setters;
 * getSpecificity scores an event so callers can keep the highest-scoring binding.
 */
package com.brinotia.scell.integration.input;

import com.brinotia.scomponents.mvvm.events.view.IKeysCombination;

import javafx.scene.input.KeyEvent;

public interface INamedKeyBinding {
    void setDisabled(boolean disabled);

    String getName();

    INamedKeyBinding shift(IKeysCombination.OptionalBoolean shift);

    INamedKeyBinding ctrl(IKeysCombination.OptionalBoolean ctrl);

    INamedKeyBinding alt(IKeysCombination.OptionalBoolean alt);

    INamedKeyBinding meta(IKeysCombination.OptionalBoolean meta);

    int getSpecificity(KeyEvent keyEvent);
}
