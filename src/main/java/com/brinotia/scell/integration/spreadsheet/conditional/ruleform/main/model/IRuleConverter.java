/*
 * Functional interface that produces a Rule with help from a supplied IRangeFormulaParser, so it
 * can be given as a lambda.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scomponents.services.condformat.Rule;

@FunctionalInterface
public interface IRuleConverter {
    Rule convert(IRangeFormulaParser parser);
}
