package com.brinotia.scell.integration.input;

import com.brinotia.scomponents.mvvm.events.view.IKeysCombination.OptionalBoolean;

import javafx.event.EventType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * A key (or, without a key code, any typed character) with the modifier states it needs, bound to an
 * action name. A disabled binding matches nothing unless it is allowed while blocked.
 */
public class NamedKeyBinding implements INamedKeyBinding {
    private final KeyCode code;
    private final EventType<KeyEvent> eventType;
    private final String name;
    private final boolean allowBlocked;
    private OptionalBoolean shift = OptionalBoolean.ANY;
    private OptionalBoolean ctrl = OptionalBoolean.ANY;
    private OptionalBoolean alt = OptionalBoolean.ANY;
    private OptionalBoolean meta = OptionalBoolean.ANY;
    private boolean disabled;

    public NamedKeyBinding(KeyCode code, EventType<KeyEvent> eventType, String name, boolean allowBlocked) {
        this.code = code;
        this.eventType = eventType;
        this.name = name;
        this.allowBlocked = allowBlocked;
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public INamedKeyBinding shift(OptionalBoolean shift) {
        this.shift = shift;
        return this;
    }

    @Override
    public INamedKeyBinding ctrl(OptionalBoolean ctrl) {
        this.ctrl = ctrl;
        return this;
    }

    @Override
    public INamedKeyBinding alt(OptionalBoolean alt) {
        this.alt = alt;
        return this;
    }

    @Override
    public INamedKeyBinding meta(OptionalBoolean meta) {
        this.meta = meta;
        return this;
    }

    /**
     * 0 when the event does not match; otherwise the higher, the more the binding specifies (a key
     * beats any typed character, each modifier required or excluded adds one).
     */
    @Override
    public int getSpecificity(KeyEvent keyEvent) {
        // A binding that allows blocking keeps matching while disabled.
        if (disabled && !allowBlocked) {
            return 0;
        }
        // KeyEvent.ANY matches pressed, released and typed events alike.
        if (eventType != KeyEvent.ANY && keyEvent.getEventType() != eventType) {
            return 0;
        }
        // Without a key code, any key matches.
        if (code != null && keyEvent.getCode() != code) {
            return 0;
        }
        if (!shift.eq(keyEvent.isShiftDown()) || !ctrl.eq(keyEvent.isControlDown())
                || !alt.eq(keyEvent.isAltDown()) || !meta.eq(keyEvent.isMetaDown())) {
            return 0;
        }
        // A match is never 0, so 0 always means no match. For example, a key with ctrl TRUE, shift
        // FALSE and the rest ANY gives 2 + 2 = 4. A typed binding with all four modifiers ANY
        // gives 1. The maximum is 6.
        int specificity = code != null ? 2 : 1;
        for (OptionalBoolean modifier : new OptionalBoolean[] {shift, ctrl, alt, meta}) {
            if (modifier != OptionalBoolean.ANY) {
                specificity++;
            }
        }
        return specificity;
    }

    @Override
    public String toString() {
        return name + "[" + (code == null ? "typed" : code) + "]";
    }
}
