/*
 * Passes the expression and style to the ComparatorRule base and supplies the less-or-equal
 * comparison for this rule.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;

public class LessEqualRule extends ComparatorRule
{
    public LessEqualRule(EvalExpr expr, DxfStyle style)
    {
        super(expr, style);
    }

    @Override
    public ComparisonOperation getOperation()
    {
        return ComparisonOperation.LESS_EQUAL;
    }
}
