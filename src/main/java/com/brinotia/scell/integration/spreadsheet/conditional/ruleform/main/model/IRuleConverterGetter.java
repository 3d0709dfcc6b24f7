/*
 * setData accepts a rule of the bound type TRule, while createRule returns a general Rule built
 * with a parser.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scomponents.services.condformat.Rule;

public interface IRuleConverterGetter<TRule extends Rule> {
    Rule createRule(IRangeFormulaParser parser);
    void setData(TRule data);
}
