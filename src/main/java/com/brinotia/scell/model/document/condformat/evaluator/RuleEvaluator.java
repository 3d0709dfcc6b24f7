/*
 * Contract of the per-kind evaluators: given a rule and the ranges it applies to, produce its
 * result for the cells of those ranges.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scomponents.services.model.Address;

import java.util.Collection;

public interface RuleEvaluator<R> {

    EvaluationResult<?> evaluate(Collection<Address> addresses, R rule);
}
