/*
 * Turns a limit's text value into a Threshold, with a flag for validation and a parser for formula
 * values.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scomponents.services.condformat.threshold.Threshold;

public interface IRuleLimitGetter {
    Threshold getRuleLimit(String value, Boolean validate, IRangeFormulaParser parser);
}
