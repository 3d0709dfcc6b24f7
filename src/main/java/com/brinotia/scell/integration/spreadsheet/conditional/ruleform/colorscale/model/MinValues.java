/*
 * Offers the lower-bound choices for a color scale in the same way as MaxValues, with LOWEST in
 * place of HIGHEST. Labels, thresholds and info all come from the wrapped RuleLimitValues
 * constant.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleInfoGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitGetter;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter.LabeledEnum;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;

public enum MinValues  implements LabeledEnum, IRuleLimitGetter, IRuleInfoGetter {
    LOWEST(RuleLimitValues.LOWEST),
    NUMBER(RuleLimitValues.NUMBER),
    PERCENT(RuleLimitValues.PERCENT),
    PERCENTILE(RuleLimitValues.PERCENTILE),
    FORMULA(RuleLimitValues.FORMULA);

    private final RuleLimitValues ruleInfo;

    MinValues(RuleLimitValues ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    @Override
    public String getLabel() {
        return ruleInfo.getLabel();
    }

    @Override
    public Threshold getRuleLimit(String value, Boolean isInverse, IRangeFormulaParser formulaParser) {
        return ruleInfo.getRuleLimit(value, isInverse, formulaParser);
    }

    @Override
    public RuleLimitValues getInfo() {
        return ruleInfo;
    }
}
