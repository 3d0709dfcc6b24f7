/*
 * Holds, as nested classes, the events that ToggleButtonView and ToggleButtonViewModel exchange
 * over one event manager. The view posts ToggleChangedEvent when its node's selection changes, and
 * it handles SetValueRequest and BorderRequest, which the view model posts.
 */
package com.brinotia.scomponents.mvvm.common.control.togglebutton;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.events.Event2;

/** Events of the toggle button control. */
public final class ToggleButton {

    /**
     * Private, so the class only groups nested types and cannot be instantiated from outside.
     */
    private ToggleButton() {
    }

    public static final class Events {

        private Events() {
        }

        /** The button was toggled; {@code skip} is set when the view model changed the value itself. */
        public static final class ToggleChangedEvent extends Event2 {
            /**
             * Comes from the JavaFX selected property listener; the view model treats null as
             * false.
             */
            public final Boolean value;
            public final boolean skip;

            public ToggleChangedEvent(Boolean value, boolean skip) {
                this.value = value;
                this.skip = skip;
            }
        }

        /**
         * Posted by ToggleButtonViewModel.setValue; the view selects or clears its node.
         */
        public static final class SetValueRequest extends Event2 {
            public final boolean value;

            public SetValueRequest(boolean value) {
                this.value = value;
            }
        }

        /**
         * The view draws a solid border in this color only when visible is true and color is not
         * null; otherwise it removes the border.
         */
        public static final class BorderRequest extends Event2 {
            public final Rgb color;
            public final boolean visible;

            public BorderRequest(Rgb color, boolean visible) {
                this.color = color;
                this.visible = visible;
            }
        }
    }
}
