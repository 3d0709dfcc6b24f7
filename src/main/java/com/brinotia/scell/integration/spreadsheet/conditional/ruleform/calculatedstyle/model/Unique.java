/*
 * Maps the unique-or-duplicate choice of the rule form to a UniqueDuplicateRule kind and back. The
 * converter ignores the range parser and builds the rule from the kind and style alone.
 * convertFrom picks the constant matching a stored rule's kind through CommonConverter.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IFontStyleRuleConverterFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverter;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;

public enum Unique implements EnumLabelConverter.LabeledEnum, IFontStyleRuleConverterFactory,
        IEnumMapper<UniqueDuplicateRule.RuleKind> {

    /**
     * Each constant pairs a shown label with the kind stored in the rule.
     */
    UNIQUE("Unique", UniqueDuplicateRule.RuleKind.UNIQUE),
    DUPLICATE("Duplicate", UniqueDuplicateRule.RuleKind.DUPLICATE);

    private final String label;
    private final UniqueDuplicateRule.RuleKind kind;

    Unique(String label, UniqueDuplicateRule.RuleKind kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public UniqueDuplicateRule.RuleKind getKind() {
        return kind;
    }

    @Override
    public IRuleConverter createRuleConverter(DxfStyle initialStyle) {
        // The parser goes unused because this rule stores no formula.
        return parser -> new UniqueDuplicateRule(kind, initialStyle);
    }

    public static IFontStyleRuleConverterFactory convertFrom(Rule rule) {
        // The cast throws ClassCastException if the rule is not a UniqueDuplicateRule.
        return CommonConverter.convertEnumToEnum(values(), ((UniqueDuplicateRule) rule).getKind());
    }
}
