/*
 * A threshold whose value is a formula expression, dispatched through visitFormula; ValueThreshold
 * stores the value and inclusivity and compares them.
 */
package com.brinotia.scomponents.services.condformat.threshold;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

public class FormulaThreshold extends ValueThreshold<EvalExpr>
{
    public FormulaThreshold(EvalExpr expr, boolean isInclusive)
    {
        super(expr, isInclusive);
    }

    @Override
    public <TResult> TResult accept(ThresholdVisitor<TResult> visitor)
    {
        return visitor.visitFormula(this);
    }
}
