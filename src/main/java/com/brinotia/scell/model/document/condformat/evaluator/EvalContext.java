/*
 * Resolves each kind of scale-rule threshold to a number through the visitor pattern. Min, max,
 * percent and percentile thresholds are taken from the numeric cells of all the rule's ranges. A
 * number threshold is used as given, and a formula threshold is evaluated by the ExprEvaluator.
 * Ranges with no numbers resolve min, max and percentile to 0.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scomponents.services.condformat.threshold.FormulaThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MaxThreshold;
import com.brinotia.scomponents.services.condformat.threshold.MinThreshold;
import com.brinotia.scomponents.services.condformat.threshold.NumThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentThreshold;
import com.brinotia.scomponents.services.condformat.threshold.PercentileThreshold;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Collection;

/**
 * The value a threshold of a scale rule stands for over the numeric cells of the rule's ranges.
 */
public class EvalContext implements Threshold.ThresholdVisitor<Double> {

    private final Collection<Address> addresses;
    private final EvaluationContext values;
    private final ExprEvaluator evaluator;

    public EvalContext(Collection<Address> addresses, EvaluationContext values, ExprEvaluator evaluator) {
        this.addresses = addresses;
        this.values = values;
        this.evaluator = evaluator;
    }

    @Override
    public Double visitNum(NumThreshold t) {
        return t.getValue();
    }

    @Override
    public Double visitPercent(PercentThreshold t) {
        // The percent is taken along the span from min to max: with min 10, max 50 and 25%, the
        // result is 10 + 40 × 0.25 = 20.
        double min = min();
        return min + (max() - min) * t.getValue() / 100D;
    }

    @Override
    public Double visitMax(MaxThreshold t) {
        return max();
    }

    @Override
    public Double visitMin(MinThreshold t) {
        return min();
    }

    // formulas of a rule are relative to the top-left cell of its first range
    @Override
    public Double visitFormula(FormulaThreshold t) {
        // With no ranges the formula is evaluated at PointAddress.TOP_LEFT.
        PointAddress origin = addresses.isEmpty() ? PointAddress.TOP_LEFT : addresses.iterator().next().getTopLeft();
        Object value = evaluator.evaluate(origin, t.getValue()).getValue();
        // A result that is not a number, such as text or an error, becomes NaN.
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    // inclusive percentile with linear interpolation between the ranked values, as PERCENTILE.INC
    @Override
    public Double visitPercentile(PercentileThreshold t) {
        // Numbers from every range are pooled and sorted in ascending order.
        double[] sorted = addresses.stream().flatMapToDouble(values::doubleStream).sorted().toArray();
        if (sorted.length == 0) {
            return 0D;
        }
        // The percent is clamped to 0–100. For [1, 2, 4, 8] at 50, the rank is 0.5 × 3 = 1.5,
        // which interpolates to 2 + 0.5 × (4 − 2) = 3.
        double rank = Math.max(0D, Math.min(100D, t.getValue())) / 100D * (sorted.length - 1);
        int lower = (int) Math.floor(rank);
        // At 100% the rank equals the last index, so upper is capped to stay inside the array.
        int upper = Math.min(lower + 1, sorted.length - 1);
        return sorted[lower] + (rank - lower) * (sorted[upper] - sorted[lower]);
    }

    private double min() {
        // Without numeric cells the minimum and maximum fall back to 0.
        return values.minValue(addresses).orElse(0D);
    }

    private double max() {
        return values.maxValue(addresses).orElse(0D);
    }
}
