/*
 * Supplies a rule's limit values as a RuleLimitValues, taking no input.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.RuleLimitValues;

public interface IRuleInfoGetter {
    RuleLimitValues getInfo();
}
