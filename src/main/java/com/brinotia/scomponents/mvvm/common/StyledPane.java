package com.brinotia.scomponents.mvvm.common;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.scene.layout.Pane;

/**
 * Pane that tells its view model each time it lays out its children.
 */
public class StyledPane extends Pane {

    private final EventManager2 eventManager;

    public StyledPane(EventManager2 eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    protected void layoutChildren() {
        // Children are laid out first, so listeners of the event see final positions.
        super.layoutChildren();
        // Posted on every layout pass, not only when the size changes.
        eventManager.post(new LayoutRequestEvent());
    }

    public static final class LayoutRequestEvent extends Event2 {
    }
}
