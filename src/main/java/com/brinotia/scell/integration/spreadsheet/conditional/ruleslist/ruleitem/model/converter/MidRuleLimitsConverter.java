/*
 * Maps a threshold onto the midpoint limit of a color scale, returning a MidValues kind with the
 * threshold's value as text. Number, percent and percentile values go through the shared getValue
 * helper, and formulas are rendered by the injected printer. Both min and max thresholds return
 * null, so only the four value-bearing threshold kinds produce a mid limit.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MidValues;
import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;
import com.brinotia.scomponents.services.condformat.threshold.ValueThreshold;

/**
 * Converter for {@link Threshold} to {@link MidValues}.
 */
public class MidRuleLimitsConverter implements Threshold.ThresholdVisitor<RuleLimitResult<MidValues>> {

    /**
     * Used only by visitFormula.
     */
    private final IRangeFormulaPrinter printer;

    public MidRuleLimitsConverter(IRangeFormulaPrinter printer) {
        this.printer = printer;
    }

    @Override
    public RuleLimitResult<MidValues> visitNum(NumThreshold num) {
        // A value of 50.0 becomes the text "50.0"; a missing value becomes null text.
        return new RuleLimitResult<>(MidValues.NUMBER, getValue(num));
    }

    @Override
    public RuleLimitResult<MidValues> visitPercent(PercentThreshold percent) {
        return new RuleLimitResult<>(MidValues.PERCENT, getValue(percent));
    }

    @Override
    public RuleLimitResult<MidValues> visitMax(MaxThreshold max) {
        // A null return tells the caller this threshold gives no midpoint.
        return null; //not a mid limit. Do nothing
    }

    @Override
    public RuleLimitResult<MidValues> visitMin(MinThreshold min) {
        return null; //not a mid limit. Do nothing
    }

    @Override
    public RuleLimitResult<MidValues> visitFormula(FormulaThreshold formula) {
        return new RuleLimitResult<>(
                MidValues.FORMULA,
                printer.print(formula.getValue()));
    }

    @Override
    public RuleLimitResult<MidValues> visitPercentile(PercentileThreshold percentile) {
        return new RuleLimitResult<>(MidValues.PERCENTILE, getValue(percentile));
    }

    /**
     * Shared by the number, percent and percentile visits, which all pass a ValueThreshold holding
     * a Double.
     */
    private static String getValue(ValueThreshold<Double> threshold) {
        final Double d = threshold.getValue();
        // A null Double maps to null text instead of calling toString on it, so a threshold
        // without a value still yields a result with its kind set.
        return d == null ? null : d.toString();
    }
}
