package com.brinotia.scell.model.editor;

import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

/**
 * The lines of the text an editor shows (wrapped as the editor wraps it): how many, where the caret
 * is, how high.
 */
public final class EditorLineUtils {

    private EditorLineUtils() {
    }

    /** The number of lines shown; an empty text still has its one line. */
    public static int getLineCount(EditorInstance editor) {
        return Math.max(1, editor.getText().lineCount());
    }

    /** The index of the shown line that holds the caret. */
    public static int getCaretLine(EditorInstance editor) {
        RichStringInternal text = editor.getText();
        return text.lineCount() == 0 ? 0 : text.lineIndexOf(editor.getModel().getSelection().getCaret());
    }

    /** The height in points of the shown lines from {@code from} to {@code to}, both included. */
    public static double getLinesHeight(EditorInstance editor, int from, int to) {
        RichStringInternal text = editor.getText();
        double height = 0;
        for (int line = Math.max(0, from); line <= to && line < text.lineCount(); line++) {
            height += DefaultTextMeasurer.lineMaxHeightOf(editor.getModel().getFontProvider(), text.getLine(line));
        }
        return height;
    }
}
