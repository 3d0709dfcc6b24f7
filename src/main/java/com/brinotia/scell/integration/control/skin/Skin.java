/*
 * Bridges a control to its Behavior. The constructor registers one mouse handler for six mouse
 * event types and one scroll handler on the control, and each handler forwards the event to the
 * matching behavior method. The skin works on the control's child list, and subclasses place those
 * children in layoutChildren. Subclasses call addRequestLayoutListener or
 * addRequestLayoutOnColorChange so that a change in any listed value asks the control for a new
 * layout.
 */
package com.brinotia.scell.integration.control.skin;

import com.brinotia.scell.integration.control.UnmanagedLikeControl;
import com.brinotia.scell.integration.control.behavior.Behavior;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Paint;

public abstract class Skin<C extends UnmanagedLikeControl, B extends Behavior<C>> {

    private final C control;
    private final B behavior;
    /**
     * Captured once from getControlChildren in the constructor and returned as is by getChildren.
     */
    private final ObservableList<Node> children;

    protected Skin(C control, B behavior) {
        if (control == null || behavior == null) {
            throw new IllegalArgumentException("Cannot pass null for control or behavior");
        }
        this.control = control;
        this.behavior = behavior;
        children = control.getControlChildren();

        // The handlers are field initializers, which run before this constructor body, so they are
        // already set here. mouseHandler only receives these six types, and it maps each one to
        // exactly one behavior callback.
        control.addEventHandler(MouseEvent.MOUSE_ENTERED, mouseHandler);
        control.addEventHandler(MouseEvent.MOUSE_EXITED, mouseHandler);
        control.addEventHandler(MouseEvent.MOUSE_PRESSED, mouseHandler);
        control.addEventHandler(MouseEvent.MOUSE_RELEASED, mouseHandler);
        control.addEventHandler(MouseEvent.MOUSE_DRAGGED, mouseHandler);
        control.addEventHandler(MouseEvent.MOUSE_CLICKED, mouseHandler);
        control.addEventHandler(ScrollEvent.SCROLL, scrollHandler);

        // Keyboard focus traversal skips the control.
        control.setFocusTraversable(false);
    }

    public final C getControl() {
        return control;
    }

    public B getBehavior() {
        return behavior;
    }

    public final ObservableList<Node> getChildren() {
        return children;
    }

    /**
     * Subclasses position children inside the area at x, y with width w and height h.
     */
    public abstract void layoutChildren(double x, double y, double w, double h);

    protected void requestLayout() {
        getControl().requestLayout();
    }

    /**
     * Shared by every Paint value passed to addRequestLayoutOnColorChange; any change calls
     * requestLayout whatever the old or new value is.
     */
    private final ChangeListener<Paint> requestLayoutOnCssChange = new ChangeListener<Paint>() {
        @Override
        public void changed(ObservableValue<? extends Paint> observable, Paint oldValue, Paint newValue) {
            requestLayout();
        }
    };

    private final ChangeListener<Object> requestLayoutOnPropChange = new ChangeListener<Object>() {

        @Override
        public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
            requestLayout();
        }
    };

    /**
     * Adds the one shared listener to each value; with no arguments nothing is registered.
     */
    protected void addRequestLayoutListener(ObservableValue<?>... propList) {
        for (ObservableValue<?> prop : propList) {
            prop.addListener(requestLayoutOnPropChange);
        }
    }

    /**
     * SafeVarargs on an instance method requires a method that cannot be overridden, such as this
     * final one.
     */
    @SafeVarargs
    protected final void addRequestLayoutOnColorChange(ObservableValue<Paint>... propList) {
        for (ObservableValue<Paint> prop : propList) {
            prop.addListener(requestLayoutOnCssChange);
        }
    }

    private final EventHandler<MouseEvent> mouseHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            final EventType type = event.getEventType();

            if (type == MouseEvent.MOUSE_ENTERED) behavior.mouseEntered(event);
            else if (type == MouseEvent.MOUSE_EXITED) behavior.mouseExited(event);
            else if (type == MouseEvent.MOUSE_PRESSED) behavior.mousePressed(event);
            else if (type == MouseEvent.MOUSE_RELEASED) behavior.mouseReleased(event);
            else if (type == MouseEvent.MOUSE_DRAGGED) behavior.mouseDragged(event);
            else if (type == MouseEvent.MOUSE_CLICKED) behavior.mouseClicked(event);
            else throw new AssertionError("Unsupported event type received");
        }
    };

    private final EventHandler<ScrollEvent> scrollHandler = new EventHandler<ScrollEvent>() {
        @Override
        public void handle(ScrollEvent event) {
            final EventType type = event.getEventType();

            if (type == ScrollEvent.SCROLL) behavior.scroll(event);
            else throw new AssertionError("Unsupported event type received");
        }
    };

}
