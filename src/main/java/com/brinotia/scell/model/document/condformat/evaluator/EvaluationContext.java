package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.NumericValue;

import java.util.function.BiConsumer;

/**
 * The cell values a rule looks at, with the numeric walk that the scale rules use.
 */
public interface EvaluationContext extends CellValues {

    /**
     * Passes straight to forEachNumeric. Overriding this alone changes the walk DataBarEvaluator
     * uses, but not other callers of forEachNumeric.
     */
    default void evaluateEach(Address range, BiConsumer<PointAddress, NumericValue> action) {
        forEachNumeric(range, action);
    }
}
