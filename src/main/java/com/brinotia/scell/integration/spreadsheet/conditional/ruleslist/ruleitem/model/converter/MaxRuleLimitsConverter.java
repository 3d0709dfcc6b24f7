/*
 * Maps a conditional-format threshold onto the maximum limit of a color-scale rule, pairing a
 * MaxValues kind with the threshold's value as text. Number, percent and percentile thresholds use
 * the Double's toString, and formulas go through the injected printer. The max threshold carries
 * no value, and a min threshold yields null, so callers must treat null as no max limit.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MaxValues;
import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;

/**
 * Converter for {@link Threshold} to {@link MaxValues}.
 */
public class MaxRuleLimitsConverter implements Threshold.ThresholdVisitor<RuleLimitResult<MaxValues>> {

    /**
     * Used only by visitFormula to render formula thresholds as text.
     */
    private final IRangeFormulaPrinter printer;

    public MaxRuleLimitsConverter(IRangeFormulaPrinter printer) {
        this.printer = printer;
    }

    @Override
    public RuleLimitResult<MaxValues> visitNum(NumThreshold num) {
        // The Double becomes text through toString, so 10 gives "10.0" and 10.5 gives "10.5".
        return new RuleLimitResult<>(MaxValues.NUMBER, num.getValue().toString());
    }

    @Override
    public RuleLimitResult<MaxValues> visitPercent(PercentThreshold percent) {
        return new RuleLimitResult<>(MaxValues.PERCENT, percent.getValue().toString());
    }

    @Override
    public RuleLimitResult<MaxValues> visitMax(MaxThreshold max) {
        // This limit needs no accompanying text, so the value is left null.
        return new RuleLimitResult<>(MaxValues.HIGHEST, null);
    }

    @Override
    public RuleLimitResult<MaxValues> visitMin(MinThreshold min) {
        // Callers get null for this threshold and must check for it before reading a limit.
        return null; //not a max limit. Do nothing
    }

    @Override
    public RuleLimitResult<MaxValues> visitFormula(FormulaThreshold formula) {
        // The formula is rendered by the printer, so its text depends on the printer given at
        // construction.
        return new RuleLimitResult<>(
                MaxValues.FORMULA,
                printer.print(formula.getValue()));
    }

    @Override
    public RuleLimitResult<MaxValues> visitPercentile(PercentileThreshold percentile) {
        return new RuleLimitResult<>(MaxValues.PERCENTILE, percentile.getValue().toString());
    }
}
