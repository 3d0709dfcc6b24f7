/*
 * Routes input for an UnmanagedLikeControl. When listening is enabled, every key event on the
 * control goes to callActionForEvent, and a mouse press asks the control's provider to hide all
 * context menus. The other mouse and scroll methods do nothing here. Callers must invoke them,
 * because the constructor registers only the key handler.
 */
package com.brinotia.scell.integration.control.behavior;

import com.brinotia.scell.integration.control.UnmanagedLikeControl;

import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Behavior<C extends UnmanagedLikeControl> {

    private static final Logger LOG = LoggerFactory.getLogger(Behavior.class);

    private final C control;
    /**
     * Fixed at construction, this flag decides both whether the key handler is registered and
     * whether mousePressed acts.
     */
    private final boolean listenEvents;

    public Behavior(C control, boolean listenEvents) {
        this.control = control;
        this.listenEvents = listenEvents;

        if (listenEvents) {
            control.addEventHandler(KeyEvent.ANY, this::callActionForEvent);
        }
    }

    public final C getControl() {
        return control;
    }

    /**
     * Empty hook. The constructor's method reference dispatches to a subclass override.
     */
    protected void callActionForEvent(KeyEvent event) {

    }

    public void mousePressed(MouseEvent event) {
        if (!listenEvents) {
            return;
        }
        LOG.debug("Handling mouse pressed event");
        control.getProvider().getContextMenuStorage().hideAll();
    }

    public void mouseDragged(MouseEvent event) {

    }

    public void mouseReleased(MouseEvent event) {

    }

    public void mouseEntered(MouseEvent event) {

    }

    public void mouseExited(MouseEvent event) {

    }

    public void mouseClicked(MouseEvent event) {

    }

    public void scroll(ScrollEvent event) {

    }

}
