/*
 * Converts between sheet model objects and formula expressions. An Address becomes an absolute
 * reference expression with no sheet, and a stored cell Value becomes a constant value expression
 * of the matching kind.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;

public class ExprConverter {

    /**
     * A single-cell address becomes a cell reference; any other address becomes a range from
     * top-left to bottom-right. Every coordinate is absolute and the sheet part is
     * WorksheetRange.EMPTY. Example: columns 2 to 3 and rows 4 to 6 give a range from (column 2,
     * row 4) to (column 3, row 6).
     */
    public static RefEvalExpr toReference(Address address) {
        CellAddress from = new CellAddress(new AbsRefCoord(address.getLeft()), new AbsRefCoord(address.getTop()));
        if (address.isPoint()) {
            return new CellRefEvalExpr(new CellReference(WorksheetRange.EMPTY, from));
        } else {
            CellAddress to = new CellAddress(new AbsRefCoord(address.getRight()), new AbsRefCoord(address.getBottom()));
            return new RangeRefEvalExpr(new RangeReference(WorksheetRange.EMPTY, from, to));
        }
    }

    /**
     * Rich strings keep only their plain string, so formatting is lost. Error values are mapped to
     * their formula error type.
     */
    public static ValueExpr<?> toValueExpr(Value<?> value) {
        switch (value.getValueType()) {
            case NUMERIC:
            {
                return ConstEvalExpr.num(((NumericValue) value).getValue());
            }
            case STRING:
            {
                return ConstEvalExpr.text(((StringValue) value).getValue());
            }
            case RICH_STRING:
            {
                return ConstEvalExpr.text(((RichStringValue) value).getValue().string());
            }
            case BOOLEAN:
            {
                return ConstEvalExpr.logic(((BooleanValue) value).getValue());
            }
            case ERROR:
            {
                return ConstEvalExpr.error(((ErrorValue) value).getValue().getFormulasErrorType());
            }
            case BLANK:
            {
                return ConstEvalExpr.BLANK;
            }
        }
        // Reached only when the value type matches none of the cases above, since the switch has
        // no default.
        throw new UnsupportedOperationException("Unknown value type: " + value.getValueType());
    }
}
