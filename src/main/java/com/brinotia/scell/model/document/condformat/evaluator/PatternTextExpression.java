/*
 * Builds, for each of the four text-matching kinds, the formula tree a text rule is checked with,
 * so the expression evaluator can run it from each cell of the rule's ranges. fromRuleKind maps
 * the rule's kind to a constant. That constant's toExpression wraps the rule's text in constants
 * and combines them with a reference to the current cell through the private builders cell,
 * search, length and fn. Each call returns a new tree, and nothing is shared between calls.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.info.IsError;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.Not;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Left;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Len;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Right;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text.Search;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RelRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;

import java.util.Arrays;
import java.util.Collections;

/**
 * The formula Excel stores for a text rule, relative to the cell: NOT(ISERROR(SEARCH(t,A1))),
 * ISERROR(SEARCH(t,A1)), LEFT(A1,LEN(t))=t and RIGHT(A1,LEN(t))=t.
 */
public enum PatternTextExpression {
    CONTAINS {
        @Override
        public EvalExpr toExpression(String text) {
            // SEARCH gives an error when the text is absent from the cell, so ISERROR is true on a
            // miss and NOT makes the result true only when the text is found; with text "ab", a
            // cell holding "cab" gives NOT(ISERROR(2)), which is true.
            return fn(new Not(), fn(new IsError(), search(text)));
        }
    },
    NOT_CONTAINS {
        @Override
        public EvalExpr toExpression(String text) {
            return fn(new IsError(), search(text));
        }
    },
    BEGINS_WITH {
        @Override
        public EvalExpr toExpression(String text) {
            // LEN(t) sets how many leading characters are compared: with t "ab" and a cell holding
            // "abc", LEFT gives "ab" and the comparison with the constant holds.
            return new BinaryExpression<>(fn(new Left(), cell(), length(text)), ConstEvalExpr.text(text), ComparisonOperation.EQUAL);
        }
    },
    ENDS_WITH {
        @Override
        public EvalExpr toExpression(String text) {
            return new BinaryExpression<>(fn(new Right(), cell(), length(text)), ConstEvalExpr.text(text), ComparisonOperation.EQUAL);
        }
    };

    public abstract EvalExpr toExpression(String text);

    public static PatternTextExpression fromRuleKind(PatternTextRule.Kind kind) {
        switch (kind) {
            case CONTAINS:
                return CONTAINS;
            case NOT_CONTAINS:
                return NOT_CONTAINS;
            case BEGINS_WITH:
                return BEGINS_WITH;
            case ENDS_WITH:
                return ENDS_WITH;
            default:
                // Any kind not listed here ends in this exception; a null kind fails earlier,
                // since a switch on a null enum throws NullPointerException.
                throw new IllegalArgumentException("Unknown kind: " + kind);
        }
    }

    private static EvalExpr cell() {
        // Both coordinates are relative with offset zero, so the reference names whichever cell
        // the expression is evaluated from rather than a fixed cell.
        return new CellRefEvalExpr(new CellReference(WorksheetRange.EMPTY, new CellAddress(new RelRefCoord(0), new RelRefCoord(0))));
    }

    private static EvalExpr search(String text) {
        // The searched text comes first and the cell second, in the argument order of SEARCH(find,
        // within).
        return fn(new Search(), ConstEvalExpr.text(text), cell());
    }

    private static EvalExpr length(String text) {
        return fn(new Len(), ConstEvalExpr.text(text));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EvalExpr fn(com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition function, EvalExpr... args) {
        // Arrays.asList wraps the argument array itself in a fixed-size list; the suppressed
        // warnings cover the raw FunctionDefinition type passed to the generic constructor.
        return new FunctionEvalExpr<>(function, args.length == 0 ? Collections.emptyList() : Arrays.asList(args));
    }
}
