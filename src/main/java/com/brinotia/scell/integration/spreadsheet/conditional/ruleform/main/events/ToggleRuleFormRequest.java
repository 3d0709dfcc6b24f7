/*
 * Event that names the rule type whose form should be shown; CfFormView subscribes to it and
 * switches its visible pane to that type's form.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.RuleTypes;
import com.brinotia.scomponents.mvvm.events.Event2;

public class ToggleRuleFormRequest extends Event2 {
    private final RuleTypes newRuleType;

    public ToggleRuleFormRequest(RuleTypes ruleType) {
        this.newRuleType = ruleType;
    }

    public RuleTypes getNewRuleType() {
        return newRuleType;
    }
}
