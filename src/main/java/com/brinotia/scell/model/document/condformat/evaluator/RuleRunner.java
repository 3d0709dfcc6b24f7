/*
 * Shared two-pass matching for Boolean rules: a subclass gets a CellValues source and a
 * RuleContext holding the rule and its ranges, and implements checkValue and checkBlank, which run
 * calls. The first pass visits the stored values of every range and records which cells hold a
 * non-blank value. The second pass runs only when checkBlank is true and marks every other cell of
 * the ranges.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.CondFormatResults.MapResult;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs a rule over its ranges: cells with a value go through {@link #checkValue}, the empty cells of
 * the ranges match when {@link #checkBlank} says so.
 */
public abstract class RuleRunner<C extends RuleRunner.RuleContext<?>> {

    protected final CellValues cellValues;
    protected final C context;

    protected RuleRunner(CellValues cellValues, C context) {
        this.cellValues = cellValues;
        this.context = context;
    }

    protected abstract boolean checkValue(PointAddress pa, Value<?> value);

    protected abstract boolean checkBlank();

    public EvaluationResult<Boolean> run() {
        MapResult<Boolean> result = new MapResult<>();
        Set<PointAddress> withValue = new HashSet<>();
        for (Address range : context.ranges) {
            cellValues.forEachValue(range, (pa, value) -> {
                // Null and blank values are left out of withValue, so in the second pass such a
                // cell is treated as empty.
                if (value == null || value.isBlank()) {
                    return;
                }
                withValue.add(pa);
                if (checkValue(pa, value)) {
                    // Only matches are stored; a cell absent from the result did not match.
                    result.put(pa, Boolean.TRUE);
                }
            });
        }
        if (checkBlank()) {
            for (Address range : context.ranges) {
                // Iterating the Address walks every position of the range, stored or not, which is
                // how cells without content are reached.
                for (PointAddress pa : range) {
                    if (!withValue.contains(pa)) {
                        result.put(pa, Boolean.TRUE);
                    }
                }
            }
        }
        return result;
    }

    public static class RuleContext<R> {

        public final List<Address> ranges;
        public final R rule;

        public RuleContext(Collection<Address> ranges, R rule) {
            // The ranges are copied into a new list, so later changes to the caller's collection
            // do not reach the runner.
            this.ranges = new ArrayList<>(ranges);
            this.rule = rule;
        }
    }
}
