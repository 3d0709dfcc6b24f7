package com.brinotia.scell.service.selection;

import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.List;
import java.util.Objects;

/**
 * A selection in an editor's text, as character offsets: from the anchor to the caret. Start and end are the
 * smaller and the larger offset.
 */
public final class SelectionRange {
    private final int anchor;
    private final int caret;

    private SelectionRange(int anchor, int caret) {
        this.anchor = anchor;
        this.caret = caret;
    }

    /**
     * Nothing is checked. The anchor may be after the caret for a backward selection, and negative
     * offsets are kept as given.
     */
    public static SelectionRange of(int anchor, int caret) {
        return new SelectionRange(anchor, caret);
    }

    public int getAnchor() {
        return anchor;
    }

    public int getCaret() {
        return caret;
    }

    /**
     * With anchor 7 and caret 3 the start is 3 and the end is 7, whichever way the selection was
     * made.
     */
    public int getStart() {
        return Math.min(anchor, caret);
    }

    public int getEnd() {
        return Math.max(anchor, caret);
    }

    public boolean isEmpty() {
        return anchor == caret;
    }

    /** Line and column of the caret in the text. */
    public TextPosition getCaretPosition(RichStringInternal text) {
        return positionAt(text, caret);
    }

    /** Line and column of the character offset in the text. */
    public static TextPosition positionAt(RichStringInternal text, int offset) {
        List<Integer> starts = text.lineStartOffsets();
        // Text with no line starts gives (0, 0) for any offset.
        if (starts.isEmpty()) {
            return new TextPosition(0, 0);
        }
        int line = text.lineIndexOf(offset);
        return new TextPosition(line, Math.max(0, offset - starts.get(line)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectionRange)) return false;
        SelectionRange that = (SelectionRange) o;
        // Equality compares the anchor and the caret, not start and end. So [2 -> 5] and [5 -> 2]
        // are not equal.
        return anchor == that.anchor && caret == that.caret;
    }

    @Override
    public int hashCode() {
        return Objects.hash(anchor, caret);
    }

    @Override
    public String toString() {
        return "[" + anchor + " -> " + caret + "]";
    }
}
