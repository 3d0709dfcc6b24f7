/*
 * Rebuilds a formula after a block of cells moves, rewriting its cell and range references while
 * every other node goes through the inherited copy. Coordinates that are not AbsRefCoord are
 * offsets from origin, the formula's own cell, so every area check first resolves them against
 * origin. Two facts decide how coordinates and sheet prefixes change: whether the formula lies in
 * the moved area, and whether the referenced cells do. With resize set, references inside the band
 * swept by an insert or delete are instead stretched edge by edge. A reference that loses all its
 * cells, or a shifted one that covers the formula's own cell, becomes ErrorExpr.REF.
 */
package com.brinotia.scomponents.services.formulas.expr.references;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceOffset;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Shifts the references of a formula when an area of cells is moved.
 */
public class ReferenceShifter extends ExprCopyVisitor {

    /**
     * Sheet the area is taken from; a reference without a sheet prefix counts as being on
     * sheetIndex.
     */
    private final int fromSheet;
    /**
     * Cell holding the formula, as it was before the move; relative coordinates are resolved
     * against it.
     */
    private final PointAddress origin;
    /**
     * Block of cells that moves, in absolute coordinates on fromSheet.
     */
    private final Address area;
    /**
     * Columns and rows the area moves by; isRangeInShiftedBand treats any non-zero row offset as a
     * row shift and otherwise uses columns.
     */
    private final ReferenceOffset offset;
    /**
     * Sheet holding the formula.
     */
    private final int sheetIndex;
    /**
     * Sheet the moved area is placed on.
     */
    private final int toSheet;
    private final boolean resize;

    /**
     * @param resize true for cells inserted or deleted, where the area runs to the sheet's edge and a range
     *               with one edge in it grows or shrinks; false for a moved (cut) area, which leaves such ranges
     */
    public ReferenceShifter(int sheetIndex, int toSheet, int fromSheet, PointAddress origin, Address area, ReferenceOffset offset,
                            boolean resize) {
        this.sheetIndex = sheetIndex;
        this.toSheet = toSheet;
        this.fromSheet = fromSheet;
        this.origin = origin;
        this.area = area;
        this.offset = offset;
        this.resize = resize;
    }

    /**
     * A single cell is handled as a one-cell range so the resize rules are shared. If that cell is
     * deleted, resizeRange returns null and the reference becomes ErrorExpr.REF.
     */
    @Override
    public EvalExpr visitCellRef(CellRefEvalExpr expr) {
        CellReference cell = (CellReference) expr.getReference();
        RangeReference point = new RangeReference(cell.getPrefix(), cell.getFrom(), cell.getFrom());
        if (resize && isRangeInShiftedBand(point)) {
            RangeReference resized = resizeRange(point);
            return resized == null ? ErrorExpr.REF : new CellRefEvalExpr(new CellReference(cell.getPrefix(), resized.getFrom()));
        }
        Reference reference = shiftCellRef(expr);

        // A shifted reference that lands on the formula's own cell on the formula's sheet would
        // make the formula refer to itself, so it is replaced by ErrorExpr.REF.
        if (coversOrigin(reference)) {
            return ErrorExpr.REF;
        }
        return new CellRefEvalExpr(reference);
    }

    /**
     * Chooses one of three cases from whether the formula and the referenced cell lie in the moved
     * area. When neither does, the prefix and address stay as they were.
     */
    private Reference shiftCellRef(CellRefEvalExpr expr) {
        CellReference reference = (CellReference) expr.getReference();
        CellAddress from = reference.getFrom();
        WorksheetRange prefix = reference.getPrefix();

        // Formula and target move together, so relative distances still hold; only absolute
        // coordinates and the sheet prefix need adjusting.
        if (isCellInArea(reference) && isOriginInMovedArea()) { // cell inside moved area
            prefix = movedPrefix(reference.getPrefix()); // change sheet
            from = shiftAddress(reference.getFrom(), offset); // change address coordinates
        } else if (isOriginInMovedArea() && !isCellInArea(reference)) {
            // cell outside moved area, but referenced from cell inside moved area
            prefix = sourcePrefix(reference.getPrefix()); // change sheet
            // The target stays put while the formula moves. For example, a relative row of -1 from
            // B2, pointing at row 1, must become -4 once an offset of 3 rows puts the formula in
            // B5, hence the negated offset.
            from = reference.getFrom().add(-offset.getColumnOffset(), -offset.getRowOffset()); // slide coordinates
        } else if (!isOriginInMovedArea() && isCellInArea(reference)) {
            // cell inside moved area, but referenced from cell outside moved area
            prefix = targetPrefix(reference.getPrefix()); // change sheet
            from = reference.getFrom().addForced(offset.getColumnOffset(), offset.getRowOffset()); // slide coordinates in the other direction
        }

        return new CellReference(prefix, from);
    }

    /**
     * Same order as visitCellRef: resize first for insertion or deletion, otherwise shift, then
     * reject a range that now covers the formula's cell.
     */
    @Override
    public EvalExpr visitRangeRef(RangeRefEvalExpr expr) {
        if (resize && isRangeInShiftedBand(expr.getReference())) {
            RangeReference resized = resizeRange(expr.getReference());
            return resized == null ? ErrorExpr.REF : new RangeRefEvalExpr(resized);
        }
        RangeReference reference = shiftRangeRef(expr);

        if (coversOrigin(reference)) {
            // when range covers cell with formula
            return ErrorExpr.REF;
        }
        return new RangeRefEvalExpr(reference);
    }

    /**
     * Uses the same three cases as shiftCellRef, judged with isRangeInArea on the range's resolved
     * bounds rather than on a single cell.
     */
    private RangeReference shiftRangeRef(RangeRefEvalExpr expr) {
        RangeReference reference = expr.getReference();
        CellAddress from = reference.getFrom();
        CellAddress to = reference.getTo();
        WorksheetRange prefix = reference.getPrefix();

        if (isRangeInArea(reference) && isOriginInMovedArea()) { // range inside moved area
            prefix = movedPrefix(reference.getPrefix()); // change sheet
            from = shiftAddress(reference.getFrom(), offset); // change range start
            to = shiftAddress(reference.getTo(), offset); // change range end
        } else if (isOriginInMovedArea() && !isRangeInArea(reference)) {
            // range outside moved area, but referenced from inside moved area
            prefix = sourcePrefix(reference.getPrefix()); // change sheet
            // Both corners get the same compensation, so the range keeps its size.
            from = reference.getFrom().add(-offset.getColumnOffset(), -offset.getRowOffset()); // slide range start
            to = reference.getTo().add(-offset.getColumnOffset(), -offset.getRowOffset()); // slide range end
        } else {
            if (!isOriginInMovedArea() && isRangeInArea(reference)) {
                // range inside moved area, but referenced from outside moved area
                prefix = targetPrefix(reference.getPrefix()); // change sheet
                from = reference.getFrom().addForced(offset.getColumnOffset(), offset.getRowOffset()); // slide coordinates in the other direction
                to = reference.getTo().addForced(offset.getColumnOffset(), offset.getRowOffset());
            }
        }

        return new RangeReference(prefix, from, to);
    }

    private boolean isRangeInShiftedBand(RangeReference reference) {
        // A row shift stretches the area up to MIN_ROW, and a column shift stretches it left to
        // MIN_COLUMN. This way ranges that start before the insertion or deletion point but reach
        // into the shifted cells are resized too; only ranges on fromSheet qualify.
        Address band = offset.getRowOffset() != 0 ? area.withTop(Address.MIN_ROW) : area.withLeft(Address.MIN_COLUMN);
        return matchesSheet(reference.getPrefix().getStart()) && band.contains(toAddress(reference));
    }

    // the edges of the range in the moved area move with it, those in deleted cells to the deletion's edge;
    // null when all its cells are deleted
    @Nullable
    private RangeReference resizeRange(RangeReference reference) {
        // Each edge moves on its own, so a range that straddles the start grows or shrinks while
        // its outer edge stays. For an axis with a zero offset, shiftEdge returns the index
        // unchanged.
        Address range = toAddress(reference);
        int top = shiftEdge(range.getTop(), area.getTop(), offset.getRowOffset(), 0);
        int left = shiftEdge(range.getLeft(), area.getLeft(), offset.getColumnOffset(), 0);
        int bottom = shiftEdge(range.getBottom(), area.getTop(), offset.getRowOffset(), 1);
        int right = shiftEdge(range.getRight(), area.getLeft(), offset.getColumnOffset(), 1);
        // Example: deleting rows 5 to 7 gives area top 8 and row offset -3. A range over rows 6 to
        // 7 then gets top 5 and bottom 4, so it becomes null, while rows 4 to 6 become 4 to 4.
        if (top > bottom || left > right) {
            return null;
        }
        // When the formula itself moves, it gets the same compensation as in shiftRangeRef, and
        // then each corner is moved by its edge's change.
        int columns = isOriginInMovedArea() ? offset.getColumnOffset() : 0;
        int rows = isOriginInMovedArea() ? offset.getRowOffset() : 0;
        CellAddress from = reference.getFrom().add(-columns, -rows).addForced(left - range.getLeft(), top - range.getTop());
        CellAddress to = reference.getTo().add(-columns, -rows).addForced(right - range.getRight(), bottom - range.getBottom());
        return new RangeReference(reference.getPrefix(), from, to);
    }

    /**
     * The row or column of an edge after {@code amount} of them are inserted at {@code start}, or deleted
     * before it: an edge in the deleted ones goes to the first past them, or to the last before them for
     * the end of a range ({@code last} 1).
     */
    private static int shiftEdge(int index, int start, int amount, int last) {
        // Edges at or past start move by amount. For an insertion (amount above zero) nothing lies
        // between start + amount and start, so only this branch or the unchanged case applies. For
        // example, inserting 2 rows at 5 sends row 5 to 7 and leaves row 4 where it is.
        if (index >= start) {
            return index + amount;
        }
        // A negative amount means the rows from start + amount to start - 1 are deleted. With
        // start 8 and amount -3, a row-6 edge goes to 5 if it starts a range and to 4 if it ends
        // one.
        return index >= start + amount ? start + amount - last : index;
    }

    /**
     * Used when formula and target move together. A reference without a prefix stays without one,
     * and a prefix naming another sheet is kept. A prefix naming the formula's old sheet is
     * dropped, because the target now lies on the same sheet as the formula.
     */
    private WorksheetRange movedPrefix(WorksheetRange prefix) {
        if (sheetIndex == toSheet) {
            return prefix; // not moving to another sheet
        }
        if (!Objects.equals(sheetIndex, prefix.getStart())) {
            return prefix; // not changing sheet for referenced area
        }
        if (Objects.equals(sheetIndex, prefix.getStart())) {
            return WorksheetRange.EMPTY; // referencing sheet in which moved
        }
        return new WorksheetRange(toSheet, toSheet); // referencing another sheet
    }

    /**
     * The formula leaves for toSheet but the target stays, so an unprefixed or own-sheet reference
     * gets an explicit sheetIndex prefix to keep pointing at the old sheet.
     */
    private WorksheetRange sourcePrefix(WorksheetRange prefix) {
        if ((prefix.getStart() == null || sheetIndex == prefix.getStart()) && sheetIndex != toSheet) {
            return new WorksheetRange(sheetIndex, sheetIndex);
        }
        return prefix;
    }

    /**
     * Mirror case: the target goes to toSheet while the formula stays, so an unprefixed or
     * own-sheet reference is pointed at toSheet.
     */
    private WorksheetRange targetPrefix(WorksheetRange prefix) {
        if ((prefix.getStart() == null || sheetIndex == prefix.getStart()) && sheetIndex != toSheet) {
            return new WorksheetRange(toSheet, toSheet);
        }
        return prefix;
    }

    /**
     * Only absolute coordinates take the offset; relative ones keep their distance, because
     * formula and target move by the same amount.
     */
    private CellAddress shiftAddress(CellAddress address, ReferenceOffset offset) {
        return new CellAddress(
                address.getColumn() instanceof AbsRefCoord ? address.getColumn().addForced(offset.getColumnOffset()) : address.getColumn(),
                address.getRow() instanceof AbsRefCoord ? address.getRow().addForced(offset.getRowOffset()) : address.getRow()
        );
    }

    /**
     * A missing sheet prefix means the formula's own sheet.
     */
    private boolean matchesSheet(@Nullable Integer sheet) {
        if (sheet == null) {
            return sheetIndex == fromSheet;
        }
        return sheet == fromSheet;
    }

    private boolean isCellInArea(CellReference reference) {
        return matchesSheet(reference.getPrefix().getStart()) && area.contains(toPointAddress(reference));
    }

    /**
     * Resolves relative coordinates against origin (origin row 4 with relative row -2 gives row
     * 2); absolute ones are used as stored.
     */
    private PointAddress toPointAddress(CellReference reference) {
        return Address.point(
                reference.getFrom().getRow() instanceof AbsRefCoord ?
                        reference.getFrom().getRow().getValue() : origin.getRowIndex() + reference.getFrom().getRow().getValue(),
                reference.getFrom().getColumn() instanceof AbsRefCoord ?
                        reference.getFrom().getColumn().getValue() : origin.getColumnIndex() + reference.getFrom().getColumn().getValue()
        );
    }

    private boolean isRangeInArea(RangeReference reference) {
        return matchesSheet(reference.getPrefix().getStart()) && area.contains(toAddress(reference));
    }

    /**
     * Whole-row references span MIN_COLUMN to MAX_COLUMN, and whole-column ones span MIN_ROW to
     * MAX_ROW, so area checks see their full extent.
     */
    private Address toAddress(RangeReference reference) {
        boolean rows = reference.isEntireRows();
        boolean columns = reference.isEntireColumns();
        return Address.address(
                columns ? Address.MIN_ROW : reference.getFrom().getRow() instanceof AbsRefCoord ?
                        reference.getFrom().getRow().getValue() : origin.getRowIndex() + reference.getFrom().getRow().getValue(),
                rows ? Address.MIN_COLUMN : reference.getFrom().getColumn() instanceof AbsRefCoord ?
                        reference.getFrom().getColumn().getValue() : origin.getColumnIndex() + reference.getFrom().getColumn().getValue(),
                columns ? Address.MAX_ROW : reference.getTo().getRow() instanceof AbsRefCoord ?
                        reference.getTo().getRow().getValue() : origin.getRowIndex() + reference.getTo().getRow().getValue(),
                rows ? Address.MAX_COLUMN : reference.getTo().getColumn() instanceof AbsRefCoord ?
                        reference.getTo().getColumn().getValue() : origin.getColumnIndex() + reference.getTo().getColumn().getValue()
        );
    }

    /**
     * The formula counts as moving only if it is on fromSheet and inside area.
     */
    private boolean isOriginInMovedArea() {
        return sheetIndex == fromSheet && area.contains(origin);
    }

    /**
     * Runs after shifting, against the unmoved origin. A reference that is neither a range nor a
     * cell never covers it. The sheet must be the formula's: toSheet if it moved, otherwise
     * sheetIndex. An unprefixed reference matches only when the formula is on fromSheet.
     */
    private boolean coversOrigin(Reference reference) {
        boolean covers = false;
        if (reference instanceof RangeReference) {
            RangeReference range = (RangeReference) reference;
            covers = rangeCoversOrigin(range.getFrom(), range.getTo());
        }
        if (reference instanceof CellReference) {
            covers = pointsAtOrigin(reference.getFrom());
        }
        Integer sheet = reference.getPrefix().getStart();
        int formulaSheet = isOriginInMovedArea() ? toSheet : sheetIndex;
        return covers && (sheet == null ? sheetIndex == fromSheet : sheet == formulaSheet);
    }

    /**
     * A relative address of 0,0 always points at origin; an absolute one does only if both indexes
     * equal origin's.
     */
    private boolean pointsAtOrigin(CellAddress address) {
        int columnIndex = address.getColumn() instanceof AbsRefCoord ?
                address.getColumn().getValue() :
                origin.getColumnIndex() + address.getColumn().getValue();
        int rowIndex = address.getRow() instanceof AbsRefCoord ?
                address.getRow().getValue() :
                origin.getRowIndex() + address.getRow().getValue();

        return columnIndex == origin.getColumnIndex() && rowIndex == origin.getRowIndex();
    }

    /**
     * Resolves both corners the way pointsAtOrigin does and requires origin to lie within them,
     * inclusive on both axes. For example, origin C3 is covered by A1:C3 but not by A1:B5.
     */
    protected boolean rangeCoversOrigin(CellAddress addressFrom, CellAddress addressTo) {
        int pastOriginColumn = origin.getColumnIndex();
        int pastOriginRow = origin.getRowIndex();

        int rangeStartColumnIndex = addressFrom.getColumn() instanceof AbsRefCoord ?
                addressFrom.getColumn().getValue() :
                pastOriginColumn + addressFrom.getColumn().getValue();
        int rangeStartRowIndex = addressFrom.getRow() instanceof AbsRefCoord ?
                addressFrom.getRow().getValue() :
                pastOriginRow + addressFrom.getRow().getValue();

        int rangeEndColumnIndex = addressTo.getColumn() instanceof AbsRefCoord ?
                addressTo.getColumn().getValue() :
                pastOriginColumn + addressTo.getColumn().getValue();
        int rangeEndRowIndex = addressTo.getRow() instanceof AbsRefCoord ?
                addressTo.getRow().getValue() :
                pastOriginRow + addressTo.getRow().getValue();

        return (rangeStartColumnIndex <= pastOriginColumn && pastOriginColumn <= rangeEndColumnIndex)
                && (rangeStartRowIndex <= pastOriginRow && pastOriginRow <= rangeEndRowIndex);
    }
}
