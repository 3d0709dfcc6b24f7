/*
 * Makes the comparator rule that matches cells greater than the expression; the expression and
 * style are kept by the base class.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;

public class GreaterRule extends ComparatorRule
{
    public GreaterRule(EvalExpr expr, DxfStyle style)
    {
        super(expr, style);
    }

    @Override
    public ComparisonOperation getOperation()
    {
        return ComparisonOperation.GREATER;
    }
}
