/*
 * Builds an average rule whose comparison is fixed to GREATER, so the caller supplies only the
 * style and the stdDev count.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;

public class AboveAverageRule extends AverageRule
{
    public AboveAverageRule(DxfStyle style, int stdDev)
    {
         super(ComparisonOperation.GREATER, style, stdDev);
    }
}
