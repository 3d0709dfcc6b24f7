/*
 * Maps the date choices of the rule form to TimePeriodRule periods and back. Each constant pairs
 * the label shown in the form with the period stored in the model. createRuleConverter builds the
 * rule from the period and the style only, and ignores the range parser because a period rule
 * carries no formula. convertFrom picks the constant whose period matches a stored rule through
 * CommonConverter.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IFontStyleRuleConverterFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverter;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule.TimePeriod;

public enum Dates implements EnumLabelConverter.LabeledEnum, IFontStyleRuleConverterFactory, IEnumMapper<TimePeriod> {

    /**
     * The label is only what the form shows; the TimePeriod is what reaches the model. Renaming a
     * label does not change stored rules.
     */
    YESTERDAY("Yesterday", TimePeriod.YESTERDAY),
    TODAY("Today", TimePeriod.TODAY),
    TOMORROW("Tomorrow", TimePeriod.TOMORROW),
    LAST_7_DAYS("In the last 7 days", TimePeriod.LAST_7_DAYS),
    LAST_WEEK("Last week", TimePeriod.LAST_WEEK),
    THIS_WEEK("This week", TimePeriod.THIS_WEEK),
    NEXT_WEEK("Next week", TimePeriod.NEXT_WEEK),
    LAST_MONTH("Last month", TimePeriod.LAST_MONTH),
    THIS_MONTH("This month", TimePeriod.THIS_MONTH),
    NEXT_MONTH("Next month", TimePeriod.NEXT_MONTH);

    private final String label;
    private final TimePeriod kind;

    Dates(String label, TimePeriod kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public TimePeriod getKind() {
        return kind;
    }

    @Override
    public IRuleConverter createRuleConverter(DxfStyle initialStyle) {
        // The parser argument is unused: a time-period rule holds just its period and style.
        return parser -> new TimePeriodRule(kind, initialStyle);
    }

    public static IFontStyleRuleConverterFactory convertFrom(Rule rule) {
        // The cast throws ClassCastException for a rule of any other type.
        return CommonConverter.convertEnumToEnum(values(), ((TimePeriodRule) rule).getPeriod());
    }
}
