/*
 * Maps a threshold onto the minimum limit of a color-scale rule, pairing a MinValues kind with the
 * threshold's value as text. Number, percent and percentile values use the Double's toString, and
 * formulas go through the injected printer. The min threshold maps to LOWEST with no value, and a
 * max threshold yields null, so callers must treat null as no min limit.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MinValues;
import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;

/**
 * Converter for {@link Threshold} to {@link MinValues}.
 */
public class MinRuleLimitsConverter implements Threshold.ThresholdVisitor<RuleLimitResult<MinValues>> {

    /**
     * Used only by visitFormula to render formula thresholds as text.
     */
    private final IRangeFormulaPrinter printer;

    public MinRuleLimitsConverter(IRangeFormulaPrinter printer) {
        this.printer = printer;
    }

    @Override
    public RuleLimitResult<MinValues> visitNum(NumThreshold num) {
        // The Double becomes text through toString, so 0 gives "0.0".
        return new RuleLimitResult<>(MinValues.NUMBER, num.getValue().toString());
    }

    @Override
    public RuleLimitResult<MinValues> visitPercent(PercentThreshold percent) {
        return new RuleLimitResult<>(MinValues.PERCENT, percent.getValue().toString());
    }

    @Override
    public RuleLimitResult<MinValues> visitMax(MaxThreshold max) {
        // Callers get null for this threshold and must check for it before reading a limit.
        return null; //not a min limit. Do nothing
    }

    @Override
    public RuleLimitResult<MinValues> visitMin(MinThreshold min) {
        // The lowest limit needs no accompanying text, so the value is null.
        return new RuleLimitResult<>(MinValues.LOWEST, null);
    }

    @Override
    public RuleLimitResult<MinValues> visitFormula(FormulaThreshold formula) {
        // The formula's text comes from the printer given at construction, not from toString.
        return new RuleLimitResult<>(
                MinValues.FORMULA,
                printer.print(formula.getValue()));
    }

    @Override
    public RuleLimitResult<MinValues> visitPercentile(PercentileThreshold percentile) {
        return new RuleLimitResult<>(MinValues.PERCENTILE, percentile.getValue().toString());
    }
}
