/*
 * Root type of the conditional formatting rules, which expose their behaviour through a visitor.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.threshold.ColorScale;

public interface Rule
{
    <TResult> TResult accept(Visitor<TResult> visitor);

    /**
     * Has one method per rule family, and all comparator subclasses share one entry; adding a new
     * family means adding a method here and implementing it in every visitor.
     */
    interface Visitor<TResult>
    {
        TResult visitIconSet(IconSetRule r);

        TResult visitDataBar(DataBarRule r);

        TResult visitAverage(AverageRule r);

        TResult visitComparatorRule(ComparatorRule r);

        TResult visitPatternTextRule(PatternTextRule r);

        TResult visitBetweenRule(BetweenRule r);

        TResult visitColorScale(ColorScale r);

        TResult visitExpression(ExpressionRule r);

        TResult visitTop10(Top10Rule r);

        TResult visitUniqueDuplicate(UniqueDuplicateRule r);

        TResult visitTimePeriod(TimePeriodRule r);

        TResult visitErrorsAndBlanks(ErrorsAndBlanksRule r);
    }
}
