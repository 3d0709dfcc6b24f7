/*
 * Matches cells by whether they hold an error or a blank, for four rule kinds that form two
 * complementary pairs. evaluate wraps the ranges and the rule in a context and runs a RuleRunner
 * subclass. checkValue classifies a cell by its value type and blank flag, and checkBlank gives a
 * fixed answer for each kind. Unknown kinds throw IllegalArgumentException in both checks.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scell.model.document.condformat.CondFormatResults.EvaluationResult;
import com.brinotia.scell.model.document.condformat.evaluator.RuleRunner.RuleContext;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.Collection;

public class ErrorsBlanksEvaluator implements RuleEvaluator<ErrorsAndBlanksRule> {

    private final CellValues cellValues;

    public ErrorsBlanksEvaluator(CellValues cellValues) {
        this.cellValues = cellValues;
    }

    @Override
    public EvaluationResult<?> evaluate(Collection<Address> addresses, ErrorsAndBlanksRule rule) {
        ErrorsBlanksData data = new ErrorsBlanksData(addresses, rule);
        ErrorsBlanksChecker checker = new ErrorsBlanksChecker(cellValues, data);
        return checker.run();
    }

    private static final class ErrorsBlanksData extends RuleContext<ErrorsAndBlanksRule> {

        public ErrorsBlanksData(Collection<Address> ranges, ErrorsAndBlanksRule rule) {
            super(ranges, rule);
        }
    }

    private static final class ErrorsBlanksChecker extends RuleRunner<ErrorsBlanksData> {

        private ErrorsBlanksChecker(CellValues cellValues, ErrorsBlanksData ctx) {
            super(cellValues, ctx);
        }

        @Override
        protected boolean checkValue(PointAddress pa, Value<?> value) {
            // A null value counts as having no error and as blank. Each pair of kinds therefore
            // splits every cell between its two members, with no cell in both and none left out.
            switch (context.rule.getKind()) {
                case CONTAINS_ERRORS:
                    return value != null && value.getValueType() == ValueType.ERROR;
                case CONTAINS_NO_ERRORS:
                    return value == null || value.getValueType() != ValueType.ERROR;
                case CONTAINS_BLANKS:
                    // A non-null value still counts as blank when isBlank reports it so.
                    return value == null || value.isBlank();
                case CONTAINS_NO_BLANKS:
                    return value != null && !value.isBlank();
                default:
                    throw new IllegalArgumentException("Unknown rule type: " + context.rule.getKind());
            }
        }

        @Override
        protected boolean checkBlank() {
            // These fixed answers agree with what checkValue returns for a null value: a blank
            // holds no error and is blank. So only CONTAINS_NO_ERRORS and CONTAINS_BLANKS match
            // blanks.
            switch (context.rule.getKind()) {
                case CONTAINS_ERRORS:
                case CONTAINS_NO_BLANKS:
                    return false;
                case CONTAINS_NO_ERRORS:
                case CONTAINS_BLANKS:
                    return true;
                default:
                    throw new IllegalArgumentException("Unknown kind: " + context.rule.getKind());
            }
        }
    }
}
