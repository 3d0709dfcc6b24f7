/*
 * Computes data-bar lengths. The rule's min and max thresholds are resolved over its ranges
 * through EvalContext. Each numeric cell's position between them is mapped linearly onto the
 * rule's bar-length range, given in percent. The result stores each cell's length as a fraction of
 * the cell width.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.CondFormatResults.MapResult;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.model.Address;

import java.util.Collection;

/**
 * The share of its cell's width that the bar of each numeric cell covers: the value's place between the
 * rule's minimum and maximum, spread between the rule's shortest and longest bar (percents of the width).
 */
public class DataBarEvaluator implements RuleEvaluator<DataBarRule> {

    private static final double DEFAULT_MIN_LENGTH = 10D;
    private static final double DEFAULT_MAX_LENGTH = 90D;

    private final ExprEvaluator evaluator;
    private final EvaluationContext values;

    public DataBarEvaluator(ExprEvaluator evaluator, EvaluationContext values) {
        this.evaluator = evaluator;
        this.values = values;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, DataBarRule rule) {
        // Thresholds are resolved over all of the rule's ranges together, not range by range.
        EvalContext thresholds = new EvalContext(addresses, values, evaluator);
        double min = rule.getMinThreshold().accept(thresholds);
        double max = rule.getMaxThreshold().accept(thresholds);
        // A length the rule leaves null defaults to 10% for the shortest bar and 90% for the
        // longest.
        double shortest = rule.getMinLength() != null ? rule.getMinLength() : DEFAULT_MIN_LENGTH;
        double longest = rule.getMaxLength() != null ? rule.getMaxLength() : DEFAULT_MAX_LENGTH;

        MapResult<Double> result = new MapResult<>();
        addresses.forEach(address -> values.evaluateEach(address, (cell, value) -> {
            // When max is not above min, every bar gets the longest length. With min 0, max 100,
            // value 25 and the default lengths: 10 + 0.25 × 80 = 30%, stored as 0.3.
            double ratio = max > min ? (value.getValue() - min) / (max - min) : 1D;
            // Values outside the thresholds are clamped, so a bar never gets shorter than the
            // shortest length or longer than the longest.
            ratio = Math.max(0D, Math.min(1D, ratio));
            result.put(cell, (shortest + ratio * (longest - shortest)) / 100D);
        }));
        return result;
    }
}
