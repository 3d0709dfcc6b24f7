/*
 * Groups, as nested classes, the events a view posts about its root node. These are mouse events
 * wrapping a MouseEventData, a key event wrapping a PendingKeyEvent, focus gain and loss, and
 * changes of width, height, visibility and disabled state. Subscribers are chosen by exact class,
 * and MouseEvent2 is abstract, so no posted event has that class. A handler must subscribe to each
 * mouse kind it needs.
 */
package com.brinotia.scomponents.mvvm.events.view;

import com.brinotia.scomponents.mvvm.events.Event2;

/**
 * Events that a view posts to its view model about its root node (see {@code ViewModelAbstract.Events}).
 */
public final class PopupEvents {

    /**
     * Private, so the class only groups nested types.
     */
    private PopupEvents() {
    }

    /** Base of the mouse events: the data of the JavaFX event, whose {@code fire()} consumes it. */
    public abstract static class MouseEvent2 extends Event2 {
        /**
         * Shared by all mouse subclasses; the subclass alone tells which mouse action happened.
         */
        public final MouseEventData data;

        protected MouseEvent2(MouseEventData data) {
            this.data = data;
        }
    }

    public static final class MouseClickedEvent extends MouseEvent2 {
        public MouseClickedEvent(MouseEventData data) {
            super(data);
        }
    }

    /**
     * A class distinct from MouseClickedEvent, so subscribers of one do not receive the other.
     */
    public static final class MouseDoubleClickedEvent extends MouseEvent2 {
        public MouseDoubleClickedEvent(MouseEventData data) {
            super(data);
        }
    }

    public static final class MousePressedEvent extends MouseEvent2 {
        public MousePressedEvent(MouseEventData data) {
            super(data);
        }
    }

    public static final class MouseReleasedEvent extends MouseEvent2 {
        public MouseReleasedEvent(MouseEventData data) {
            super(data);
        }
    }

    public static final class MouseDraggedEvent extends MouseEvent2 {
        public MouseDraggedEvent(MouseEventData data) {
            super(data);
        }
    }

    /**
     * Distinct from MouseDraggedEvent, so a handler for drag movement does not receive drag
     * detection.
     */
    public static final class MouseDragDetectedEvent extends MouseEvent2 {
        public MouseDragDetectedEvent(MouseEventData data) {
            super(data);
        }
    }

    public static final class MouseMovedEvent extends MouseEvent2 {
        public MouseMovedEvent(MouseEventData data) {
            super(data);
        }
    }

    public static final class MouseEnteredEvent extends MouseEvent2 {
        public MouseEnteredEvent(MouseEventData data) {
            super(data);
        }
    }

    public static final class MouseExitedEvent extends MouseEvent2 {
        public MouseExitedEvent(MouseEventData data) {
            super(data);
        }
    }

    /** A key event reached the root node; {@code keyEvent.fire()} consumes it. */
    public static final class AnyKeyPressEvent extends Event2 {
        /**
         * KeyBindings.duplicateTo re-posts this same event object to another manager, so both see
         * one PendingKeyEvent.
         */
        public final PendingKeyEvent keyEvent;

        public AnyKeyPressEvent(PendingKeyEvent keyEvent) {
            this.keyEvent = keyEvent;
        }
    }

    /** The root node gained the focus. */
    public static final class PopupOpenRequest extends Event2 {
    }

    /** The root node lost the focus. */
    public static final class LostFocusEvent extends Event2 {
    }

    /**
     * Carries only the new width, not the old one.
     */
    public static final class WidthChangedEvent extends Event2 {
        public final double width;

        public WidthChangedEvent(double width) {
            this.width = width;
        }
    }

    /**
     * Carries only the new height, not the old one.
     */
    public static final class HeightChangedEvent extends Event2 {
        public final double height;

        public HeightChangedEvent(double height) {
            this.height = height;
        }
    }

    public static final class VisibleChangedEvent extends Event2 {
        public final boolean visible;

        public VisibleChangedEvent(boolean visible) {
            // The new visibility of the root node.
            this.visible = visible;
        }
    }

    /**
     * Carries the new disabled state; distinct from DisableRequest, which goes the other way, from
     * view model to view.
     */
    public static final class DisabledStateChangedEvent extends Event2 {
        public final boolean disabled;

        public DisabledStateChangedEvent(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
