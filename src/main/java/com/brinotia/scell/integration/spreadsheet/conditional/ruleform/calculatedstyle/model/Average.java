/*
 * Lists the average-rule choices offered in the rule form and converts between them and
 * AverageRule objects. Each constant pairs a comparison with a number of standard deviations and
 * builds a rule from them. convertFrom finds the constant for an existing rule.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IFontStyleRuleConverterFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverter;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;

import java.util.Arrays;

/**
 * The choices of an average rule: the comparison with the range's average, shifted by standard deviations.
 */
public enum Average implements EnumLabelConverter.LabeledEnum, IFontStyleRuleConverterFactory {

    /**
     * A deviation count of 0 means a plain comparison with the average.
     */
    ABOVE("Above", ComparisonOperation.GREATER, 0),
    BELOW("Below", ComparisonOperation.LESS, 0),
    EQUAL_OR_ABOVE("Equal or above", ComparisonOperation.GREATER_EQUAL, 0),
    EQUAL_OR_BELOW("Equal or below", ComparisonOperation.LESS_EQUAL, 0),
    STD_DEV_1_ABOVE("1 std dev above", ComparisonOperation.GREATER, 1),
    STD_DEV_1_BELOW("1 std dev below", ComparisonOperation.LESS, 1),
    STD_DEV_2_ABOVE("2 std dev above", ComparisonOperation.GREATER, 2),
    STD_DEV_2_BELOW("2 std dev below", ComparisonOperation.LESS, 2),
    STD_DEV_3_ABOVE("3 std dev above", ComparisonOperation.GREATER, 3),
    STD_DEV_3_BELOW("3 std dev below", ComparisonOperation.LESS, 3);

    private final String label;
    private final ComparisonOperation operator;
    private final int stdDev;

    Average(String label, ComparisonOperation operator, int stdDev) {
        this.label = label;
        this.operator = operator;
        this.stdDev = stdDev;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IRuleConverter createRuleConverter(DxfStyle initialStyle) {
        // The parser is not used: the rule needs only the comparison, the deviation count and the
        // initial style.
        return parser -> new AverageRule(operator, initialStyle, stdDev);
    }

    /** The item of the rule; a deviation the list lacks is shown as the plain comparison. */
    public static IFontStyleRuleConverterFactory convertFrom(Rule rule) {
        // The rule must be an AverageRule; any other kind fails at this cast.
        AverageRule average = (AverageRule) rule;
        // Tries an exact match of comparison and deviation first, then the same comparison with
        // deviation 0, then ABOVE. For example, GREATER_EQUAL with 2 deviations has no constant
        // and shows as EQUAL_OR_ABOVE, and a comparison none of the constants uses shows as ABOVE.
        return Arrays.stream(values())
                .filter(v -> v.operator == average.getOperator() && v.stdDev == average.getStdDev())
                .findFirst()
                .orElseGet(() -> Arrays.stream(values())
                        .filter(v -> v.operator == average.getOperator() && v.stdDev == 0)
                        .findFirst()
                        .orElse(ABOVE));
    }
}
