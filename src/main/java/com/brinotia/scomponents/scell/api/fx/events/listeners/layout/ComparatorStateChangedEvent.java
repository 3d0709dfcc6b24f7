/*
 * Event class that carries a Boolean enabled flag through AbstractDataEvent, plus a reference to
 * an IDiffController over JavaFX Node. Both values are fixed at construction, and the event
 * exposes no setters.
 */
package com.brinotia.scomponents.scell.api.fx.events.listeners.layout;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;

import javafx.scene.Node;

public class ComparatorStateChangedEvent extends AbstractDataEvent<Boolean> {
    /**
     * Kept next to the base payload so listeners get the controller that belongs to this state
     * change.
     */
    private final IDiffController<Node> diffController;

    public ComparatorStateChangedEvent(Boolean isEnabled, IDiffController<Node> diffController) {
        super(isEnabled);
        this.diffController = diffController;
    }

    public IDiffController<Node> getDiffController() {
        return diffController;
    }
}
