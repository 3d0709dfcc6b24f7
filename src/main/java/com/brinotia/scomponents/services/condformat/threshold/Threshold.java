/*
 * Common contract for color scale stop thresholds: each one reports whether it is inclusive and
 * dispatches to one of six visitor methods according to its kind.
 */
package com.brinotia.scomponents.services.condformat.threshold;

public interface Threshold
{
    boolean isInclusive();

    <TResult> TResult accept(ThresholdVisitor<TResult> visitor);

    interface ThresholdVisitor<TResult>
    {
        TResult visitNum(NumThreshold t);

        TResult visitPercent(PercentThreshold t);

        TResult visitMax(MaxThreshold t);

        TResult visitMin(MinThreshold t);

        TResult visitFormula(FormulaThreshold t);

        TResult visitPercentile(PercentileThreshold t);
    }
}
