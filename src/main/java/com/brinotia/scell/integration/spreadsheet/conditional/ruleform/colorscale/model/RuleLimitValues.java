/*
 * Maps each kind of color-scale limit to a display label and to a factory that builds the matching
 * Threshold from a number and an inverse flag. FORMULA has no factory; getRuleLimit builds its
 * threshold by parsing the text instead.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;

import java.util.function.BiFunction;

public enum RuleLimitValues {
    /**
     * The extreme limits ignore the value argument and pass on only the flag.
     */
    HIGHEST("Highest value", (value, isReverse) -> new MaxThreshold(isReverse)),
    LOWEST("Lowest value", (value, isReverse) -> new MinThreshold(isReverse)),
    NUMBER("Number", NumThreshold::new),
    PERCENT("Percent", PercentThreshold::new),
    PERCENTILE("Percentile", PercentileThreshold::new),
    /**
     * The null factory relies on getRuleLimit checking for FORMULA before it calls
     * ruleLimitFactory; without that check this constant would throw NullPointerException.
     */
    FORMULA("Formula", null);

    private final String label;
    private final BiFunction<Double, Boolean, Threshold> ruleLimitFactory;

    RuleLimitValues(String label, BiFunction<Double, Boolean, Threshold> ruleLimitFactory) {
        this.label = label;
        this.ruleLimitFactory = ruleLimitFactory;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Text such as "25" becomes the Double 25.0 before it reaches the factory. Null text is passed
     * on as null without parsing, and non-numeric text makes Double.valueOf throw
     * NumberFormatException.
     */
    public Threshold getRuleLimit(final String value, final Boolean isInverse, final IRangeFormulaParser formulaParser){
        if (this==FORMULA)
            return new  FormulaThreshold(formulaParser.parse(value), isInverse);
        return ruleLimitFactory.apply(value==null ? null : Double.valueOf(value), isInverse);
    }
}
