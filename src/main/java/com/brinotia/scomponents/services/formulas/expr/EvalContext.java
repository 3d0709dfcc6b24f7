package com.brinotia.scomponents.services.formulas.expr;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VariableReference;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;

/**
 * What a formula is evaluated against: the cell it sits in and the values its references point at.
 */
public interface EvalContext {

    ValueExpr<?> evalCellReference(CellReference reference);

    TableEvalExpr<?> evalRange(RangeReference reference);

    ValueExpr<?> evalVariable(VariableReference reference);

    ValueExpr<?> evalExternal(ExternalReference reference);

    /**
     * Range that starts at {@code to} and has the size of {@code from}.
     */
    Reference rangeBetween(Reference from, Reference to);

    /**
     * The cell being evaluated (absolute coordinates).
     */
    CellAddress currentCell();

    boolean hasValidTarget(Reference reference);

    /**
     * @return true if the cell the reference points at holds a formula
     */
    boolean isFormula(Reference reference);

    /**
     * getOrigin, getAddress and currentCell name the same cell; overriding currentCell changes all
     * three.
     */
    default CellAddress getOrigin() {
        return currentCell();
    }

    default CellAddress getAddress() {
        return currentCell();
    }

    /**
     * These defaults only forward to the eval* methods, so overriding an eval* method changes them
     * as well.
     */
    default ValueExpr<?> resolve(CellReference reference) {
        return evalCellReference(reference);
    }

    default ValueExpr<?> resolve(VariableReference reference) {
        return evalVariable(reference);
    }

    default TableEvalExpr<?> resolveRange(RangeReference reference) {
        return evalRange(reference);
    }

    default ValueExpr<?> evaluate(ExternalReference reference) {
        return evalExternal(reference);
    }

    /**
     * Evaluates any kind of reference: a cell gives its value, a range a table.
     */
    default ValueExpr<?> resolve(Reference reference) {
        // Dispatches on the kind of reference. A range yields a TableEvalExpr, which is returned
        // here as a ValueExpr.
        return reference.acceptVisitor(new Reference.Visitor<ValueExpr<?>>() {
            @Override
            public ValueExpr<?> visitCell(CellReference cell) {
                return evalCellReference(cell);
            }

            @Override
            public ValueExpr<?> visitVariable(VariableReference variable) {
                return evalVariable(variable);
            }

            @Override
            public ValueExpr<?> visitRange(RangeReference range) {
                return evalRange(range);
            }

            @Override
            public ValueExpr<?> visitExternal(ExternalReference external) {
                return evalExternal(external);
            }
        });
    }

    /**
     * Same as resolve(Reference).
     */
    default ValueExpr<?> resolveReference(Reference reference) {
        return resolve(reference);
    }
}
