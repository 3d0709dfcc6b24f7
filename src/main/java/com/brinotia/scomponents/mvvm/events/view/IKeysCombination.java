/*
 * Describes a key combination as an optional key code plus a three-state requirement for each
 * modifier: the modifier must be down, must be up, or is ignored. The nested enums supply the
 * terms: Modifier pairs a modifier key with a Position, and implementations turn that into the
 * OptionalBoolean that each getter returns.
 */
package com.brinotia.scomponents.mvvm.events.view;

public interface IKeysCombination {

    KeyCode2 getKey();
    OptionalBoolean getShift();
    OptionalBoolean getCtrl();
    OptionalBoolean getAlt();
    OptionalBoolean getMeta();
    OptionalBoolean getShortcut();

    boolean doNotGetMetaInsteadOfCtrl();

    interface KeyCode2 {
        int getCode();
    }

    enum OptionalBoolean {
        TRUE,
        FALSE,
        ANY;

        /**
         * ANY accepts either state, TRUE accepts only true and FALSE accepts only false, so
         * FALSE.eq(true) is false.
         */
        public boolean eq(boolean b) {
            if (this == ANY) return true;
            if (b && this == TRUE) return true;
            if (!b && this == FALSE) return true;
            return false;
        }
    }

    enum Position {
        ANY,
        UP,
        DOWN;
    }

    enum KeyEvent {
        ANY,
        KEY_PRESSED,
        KEY_RELEASED,
        KEY_TYPED
    }

    enum Modifier {
        SHIFT_DOWN(Key.SHIFT, Position.DOWN),
        SHIFT_ANY(Key.SHIFT, Position.ANY),
        CTRL_DOWN(Key.CONTROL, Position.DOWN),
        CTRL_ANY(Key.CONTROL, Position.ANY),
        ALT_DOWN(Key.ALT, Position.DOWN),
        ALT_ANY(Key.ALT, Position.ANY),
        META_DOWN(Key.META, Position.DOWN),
        META_ANY(Key.META, Position.ANY),
        SHORTCUT_DOWN(Key.SHORTCUT, Position.DOWN),
        SHORTCUT_ANY(Key.SHORTCUT, Position.ANY);

        private final Key key;

        public Key getKey() {
            return key;
        }

        public Position getPosition() {
            return position;
        }

        private final Position position;

        Modifier(Key key, Position position) {
            this.key = key;
            this.position = position;
        }
    }

}
