package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;

/**
 * Properties of a parsed formula that are kept with it: whether it must be recalculated on every
 * change (a volatile function such as NOW or RAND) and whether it contains errors.
 */
public class FormulaFlags extends ErrorCollector {
    private boolean volatileFunction;

    @Override
    public Void visitFunction(FunctionEvalExpr<?, ?> expr) {
        // One volatile function anywhere makes the whole formula volatile.
        if (expr.getFunction().isAutoUpdatable()) {
            volatileFunction = true;
        }
        // The super call still runs, so errors inside the function's arguments are collected.
        return super.visitFunction(expr);
    }

    public boolean hasVolatile() {
        return volatileFunction;
    }

    /**
     * @return true if the formula contains errors
     */
    public boolean hasSharedFormula() {
        return hasErrors();
    }
}
