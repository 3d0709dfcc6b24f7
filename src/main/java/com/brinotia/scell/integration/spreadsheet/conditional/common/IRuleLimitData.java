/*
 * Pairs a limit getter with the limit's text value. The static getRuleLimit passes that value to
 * the getter with validation on and returns the resulting Threshold.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scomponents.services.condformat.threshold.Threshold;

public interface IRuleLimitData {
    IRuleLimitGetter getRuleLimit();

    String getValue();

    static Threshold getRuleLimit(IRuleLimitData data, IRangeFormulaParser parser) {
        return data.getRuleLimit().getRuleLimit(data.getValue(), true, parser);
    }
}
