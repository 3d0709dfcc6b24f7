package com.brinotia.scomponents.services.model.drawing;

import java.util.Objects;

/**
 * Anchored between two cells: the top left corner at {@code from}, the bottom right corner at {@code to}.
 */
public class TwoCellAnchor extends Anchor {

    /** How the drawing follows the cells when they move or resize (names as in OOXML ST_EditAs). */
    public enum EditAs {
        TWO_CELL,
        ONE_CELL,
        ABSOLUTE
    }

    private final CellPosition from;
    private final CellPosition to;
    private final EditAs editAs;

    public TwoCellAnchor(Drawing content, CellPosition from, CellPosition to, EditAs editAs) {
        super(content);
        // From and to must be given, so a builder without them fails in build with
        // NullPointerException.
        this.from = Objects.requireNonNull(from, "from");
        this.to = Objects.requireNonNull(to, "to");
        // A null editAs becomes TWO_CELL, the same default the builder starts with.
        this.editAs = editAs != null ? editAs : EditAs.TWO_CELL;
    }

    public static TwoCellAnchorBuilder builder() {
        return new TwoCellAnchorBuilder();
    }

    public static TwoCellAnchorBuilder toBuilder(TwoCellAnchor anchor) {
        return new TwoCellAnchorBuilder(anchor);
    }

    @Override
    public CellPosition getFrom() {
        return from;
    }

    public CellPosition getTo() {
        return to;
    }

    public EditAs getEditAs() {
        return editAs;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        // The cast relies on super.equals returning false for an object of another class.
        TwoCellAnchor that = (TwoCellAnchor) o;
        return from.equals(that.from) && to.equals(that.to) && editAs == that.editAs;
    }

    @Override
    public int hashCode() {
        // Includes the content hash from super, so equal anchors get equal hashes.
        return Objects.hash(super.hashCode(), from, to, editAs);
    }
}
