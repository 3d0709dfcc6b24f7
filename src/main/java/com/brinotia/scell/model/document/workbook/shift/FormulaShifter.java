package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.references.ReferenceShifter;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.FormulaContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.ReferenceOffset;

/**
 * Rewrites the references of a formula of one sheet when cells of another (or the same) sheet are
 * inserted or deleted at an address: the cells beyond the address move by the shift.
 */
public class FormulaShifter {
    private final Sheet3 formulaSheet;
    private final Sheet3 shiftedSheet;
    private final Address address;

    public FormulaShifter(Sheet3 formulaSheet, Sheet3 shiftedSheet, Address address) {
        this.formulaSheet = formulaSheet;
        this.shiftedSheet = shiftedSheet;
        this.address = address;
    }

    /** The area whose cells move: from the insertion point, or past the deleted cells, to the sheet edge. */
    private Address movedArea(int columns, int rows) {
        // Columns take precedence when both counts are non-zero. Inserting at C:D moves everything
        // from C to the last column.
        if (columns > 0) {
            return address.withRight(Address.MAX_COLUMN);
        }
        if (columns < 0) {
            // Deleting C:D moves everything from E on. The min keeps the left edge inside the
            // sheet when the deleted cells reach the last column.
            return address.withRight(Address.MAX_COLUMN).withLeft(Math.min(Address.MAX_COLUMN, address.getRight() + 1));
        }
        if (rows > 0) {
            return address.withBottom(Address.MAX_ROW);
        }
        return address.withBottom(Address.MAX_ROW).withTop(Math.min(Address.MAX_ROW, address.getBottom() + 1));
    }

    /**
     * The formula of the cell at {@code at} (its place after the shift) with references into the moved
     * cells following them.
     */
    public Formula shiftFormula(PointAddress at, FormulaContent<?> content, int columns, int rows) {
        Formula formula = content.getFormula();
        if (columns == 0 && rows == 0) {
            return formula;
        }
        Address moved = movedArea(columns, rows);
        // On the shifted sheet the formula cell may itself have moved. Its place before the shift
        // becomes the origin when that place was in the moved area, so relative references resolve
        // from where the formula was.
        PointAddress origin = at;
        if (formulaSheet.getId() == shiftedSheet.getId()) {
            int row = at.getRowIndex() - rows;
            int column = at.getColumnIndex() - columns;
            // A place before the shift that falls outside the sheet keeps the given cell as the
            // origin.
            if (row >= Address.MIN_ROW && row <= Address.MAX_ROW && column >= Address.MIN_COLUMN && column <= Address.MAX_COLUMN) {
                PointAddress before = Address.point(row, column);
                if (moved.contains(before)) {
                    origin = before;
                }
            }
        }
        ReferenceShifter shifter = new ReferenceShifter(formulaSheet.getId(), shiftedSheet.getId(), shiftedSheet.getId(),
                origin, moved, new ReferenceOffset(columns, rows), true);
        // The original formula is left as is; a copy with the new expression is returned.
        EvalExpr shifted = formula.getExpr().accept(shifter);
        return formula.withExpr(shifted);
    }
}
