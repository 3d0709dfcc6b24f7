package com.brinotia.scell.integration.utils;

import com.brinotia.scell.menu.MenuElements;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.ListCell;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Font;

public final class FXUtils {

    private static final List<String> FONT_SIZES = List.of("8", "9", "10", "11", "12", "14", "16", "18", "20", "22",
            "24", "26", "28", "36", "48", "72");
    /**
     * Not an angle: the stored value for vertical text, matched exactly in getRotate.
     */
    private static final double VERTICAL_TEXT_ROTATION = 255;

    private FXUtils() {
    }

    /** A coordinate at the middle of a pixel, where a 1px line is drawn crisp. */
    public static double snap(double value) {
        // Floors, so negatives go down as well: 3.7 gives 3.5 and -1.2 gives -1.5.
        return Math.floor(value) + 0.5;
    }

    /** A coordinate on a pixel boundary, for fills and 2px lines. */
    public static double snap2(double value) {
        // Halves round up: 3.5 gives 4 and -2.5 gives -2.
        return Math.round(value);
    }

    public static void runInPlatformIfNecessary(Runnable runnable) {
        // On the FX thread the runnable finishes before this returns; from any other thread it is
        // only queued.
        if (Platform.isFxApplicationThread()) {
            runnable.run();
        } else {
            Platform.runLater(runnable);
        }
    }

    /** Whether a key event types a printable character (not a control character or a shortcut). */
    public static boolean isCharacterKeyTyped(KeyEvent event) {
        if (event.getEventType() != KeyEvent.KEY_TYPED) {
            return false;
        }
        String character = event.getCharacter();
        // Events that carry no character report it as empty or CHAR_UNDEFINED.
        if (character == null || character.isEmpty() || KeyEvent.CHAR_UNDEFINED.equals(character)) {
            return false;
        }
        char c = character.charAt(0);
        // Backspace, Enter, Tab and Delete arrive as control characters here.
        if (Character.isISOControl(c)) {
            return false;
        }
        // AltGr arrives as Ctrl+Alt on Windows and types characters
        return !event.isMetaDown() && !(event.isControlDown() && !event.isAltDown());
    }

    /** The menu element of a stored text rotation (0..90 up, 91..180 down, 255 vertical text). */
    public static MenuElements getRotate(double rotation) {
        if (rotation == VERTICAL_TEXT_ROTATION) {
            return MenuElements.ROTATE_TEXT_VERTICAL;
        }
        // Exact matches only; any other angle, such as 30, shows as the default.
        if (rotation == 45) {
            return MenuElements.ROTATE_ANGLE_UP;
        }
        // A downward turn may be stored as a negative angle or as 90 plus the angle.
        if (rotation == -45 || rotation == 135) {
            return MenuElements.ROTATE_ANGLE_DOWN;
        }
        if (rotation == 90) {
            return MenuElements.ROTATE_VERTICAL_UP;
        }
        if (rotation == -90 || rotation == 180) {
            return MenuElements.ROTATE_VERTICAL_DOWN;
        }
        return MenuElements.ROTATE_DEFAULT;
    }

    public static List<String> fontSizes() {
        // Built with List.of, so callers can't change the list.
        return FONT_SIZES;
    }

    /** A list cell that shows a font family name in that font. */
    public static class FontListCell extends ListCell<String> {
        @Override
        public void updateItem(String item, boolean empty) {
            super.updateItem(item, empty);
            // Cells are reused, so an empty cell needs the default font back or it keeps the last
            // family shown.
            if (empty || item == null) {
                setText(null);
                setFont(Font.getDefault());
            } else {
                setText(item);
                setFont(Font.font(item, Font.getDefault().getSize()));
            }
        }
    }
}
