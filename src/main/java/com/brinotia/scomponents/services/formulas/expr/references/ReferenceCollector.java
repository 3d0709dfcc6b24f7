/*
 * Walks a formula expression and gathers the references it meets into one list owned by the
 * collector, which every shown visit method returns. Cell, range and variable references are
 * appended as they are found. ROW and COLUMN calls add nothing, while each INDEX or IF call is
 * summarized by one composite item built from sub-collectors of its own. The direct flag tells
 * whether the expression being visited is itself used as a reference. Operators and ordinary
 * functions clear that flag for their operands and restore it afterwards, and the composite items
 * record its value. A collector accumulates across calls, so reusing one keeps adding to the same
 * list.
 */
package com.brinotia.scomponents.services.formulas.expr.references;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.If;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.Column;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.Index;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference.Row;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.FunctionReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.IfReferenceExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ReferenceItem;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VarRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReferenceCollector extends ExprVisitorAdapter<List<ReferenceItem>> {
    /**
     * Shared accumulator: each visit appends here and returns this same list, so the caller sees
     * every reference found so far, in visiting order.
     */
    private final List<ReferenceItem> references = new LinkedList<>();

    /**
     * True if the result of the visited expression is used as a reference itself, as the first argument of INDEX is.
     * Operands of operators and arguments of other functions are not used directly.
     */
    private boolean direct;

    /**
     * A top-level expression starts as not direct.
     */
    public ReferenceCollector() {
        this(false);
    }

    /**
     * Used for sub-collectors that either inherit the current direct flag or force it.
     */
    private ReferenceCollector(boolean direct) {
        this.direct = direct;
    }

    /**
     * Nodes routed here add nothing and just hand back the list.
     */
    @Override
    protected List<ReferenceItem> visitDefault(EvalExpr expr) {
        return getReferences();
    }

    /**
     * Operands of an operator are never direct. The previous flag is saved and restored, so an
     * enclosing INDEX or IF branch still sees its own value after the operands are visited.
     */
    @Override
    public List<ReferenceItem> visitBinary(BinaryExpression<?, ?> expression) {
        boolean currentDirect = direct;
        direct = false;
        expression.getLeft().accept(this);
        expression.getRight().accept(this);
        direct = currentDirect;
        return getReferences();
    }

    @Override
    public List<ReferenceItem> visitFunction(FunctionEvalExpr<?, ?> expr) {
        // ROW and COLUMN calls are skipped entirely: none of their arguments are visited, so
        // references inside them are not collected.
        if (expr.getFunction() instanceof Row || expr.getFunction() instanceof Column) {
            return getReferences();
        } else if (expr.getFunction() instanceof Index) {
            return collectIndexRefs(expr);
        } else if (expr.getFunction() instanceof If) {
            return collectIfRefs(expr);
        } else {
            // Arguments of any other function are not direct; the flag is restored afterwards, as
            // in visitBinary.
            boolean cur = direct;
            direct = false;
            for (EvalExpr argExpr : expr.getExpressions()) {
                argExpr.accept(this);
            }
            direct = cur;
            return getReferences();
        }
    }

    /**
     * Added whatever the direct flag says; the flag only matters to the composite INDEX and IF
     * items.
     */
    @Override
    public List<ReferenceItem> visitVarRef(VarRefEvalExpr expr) {
        getReferences().add(expr.getReference());
        return getReferences();
    }

    @Override
    public List<ReferenceItem> visitCellRef(CellRefEvalExpr expr) {
        getReferences().add(expr.getReference());
        return getReferences();
    }

    @Override
    public List<ReferenceItem> visitRangeRef(RangeRefEvalExpr expr) {
        getReferences().add(expr.getReference());
        return getReferences();
    }

    /**
     * The inherited handling runs first, and this collector's list is returned either way.
     */
    @Override
    public List<ReferenceItem> visitExternalRef(final ExternalRefEvalExpr expr) {
        super.visitExternalRef(expr);
        return getReferences();
    }

    public List<ReferenceItem> getReferences() {
        return references;
    }

    // The first argument of INDEX is the indexed area, the remaining arguments are collected separately.
    private List<ReferenceItem> collectIndexRefs(FunctionEvalExpr<?, ?> expr) {
        // Separate collectors keep INDEX arguments out of this list. A first argument that is not
        // a plain reference (for example a nested IF choosing between two ranges) is visited as
        // direct, because its result is the indexed area.
        ReferenceCollector directCollector = new ReferenceCollector(true);
        ReferenceCollector indirectCollector = new ReferenceCollector();
        boolean first = true;
        List<ReferenceItem> indexRefs = new ArrayList<>();
        for (EvalExpr argExpr : expr.getExpressions()) {
            // Only the first argument is treated as the indexed area; every later argument goes to
            // the indirect collector.
            if (first) {
                if (argExpr instanceof RefEvalExpr) {
                    indexRefs.add(((RefEvalExpr) argExpr).getReference());
                } else {
                    argExpr.accept(directCollector);
                }
                first = false;
            } else {
                argExpr.accept(indirectCollector);
            }
        }
        // Every reference found inside the arguments is merged, first-argument ones before the
        // rest. indexRefs holds only a first argument that is itself a reference, and the item
        // records whether this INDEX call is used directly.
        List<ReferenceItem> allRefs = new LinkedList<>(directCollector.getReferences());
        allRefs.addAll(indirectCollector.getReferences());
        getReferences().add(new FunctionReference(expr, allRefs, indexRefs, direct));
        return getReferences();
    }

    /**
     * Expects at least a condition and a then argument, because next() is called twice without a
     * check; with fewer arguments the iterator throws NoSuchElementException.
     */
    private List<ReferenceItem> collectIfRefs(FunctionEvalExpr<?, ?> expr) {
        Iterator<EvalExpr> i = expr.getExpressions().iterator();
        EvalExpr ifExpr = i.next();
        // The condition is never direct, since only its value is tested.
        List<ReferenceItem> ifExprRefs = ifExpr.accept(new ReferenceCollector(false));
        EvalExpr thenExpr = i.next();
        // Branches inherit this call's direct flag, because the IF result is one of them;
        // directThenExpr notes when the branch is a bare reference.
        List<ReferenceItem> thenExprRefs = thenExpr.accept(new ReferenceCollector(direct));
        boolean directThenExpr = thenExpr instanceof RefEvalExpr;
        List<ReferenceItem> elseExprRefs;
        boolean directElseExpr;
        if (i.hasNext()) {
            EvalExpr elseExpr = i.next();
            elseExprRefs = elseExpr.accept(new ReferenceCollector(direct));
            directElseExpr = elseExpr instanceof RefEvalExpr;
        } else {
            elseExprRefs = Collections.emptyList();
            directElseExpr = false;
        }
        // One composite item stands for the whole IF, holding the condition and the three lists
        // separately instead of flattening them into this list.
        getReferences().add(
                new IfReferenceExpr(ifExpr, ifExprRefs, thenExprRefs, elseExprRefs, direct, directThenExpr, directElseExpr)
        );
        return getReferences();
    }
}
