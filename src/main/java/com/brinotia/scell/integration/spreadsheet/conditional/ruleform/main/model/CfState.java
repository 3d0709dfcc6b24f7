/*
 * Immutable pair of a conditional formatting Rule and its stop-if-true flag, handed around as one
 * value and exposed through getters only.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model;

import com.brinotia.scomponents.services.condformat.Rule;

public class CfState {
    private final Rule rule;
    private final boolean stopIfTrue;
    public CfState(Rule rule, boolean stopIfTrue) {
        this.rule = rule;
        this.stopIfTrue = stopIfTrue;
    }

    public Rule getRule() {
        return rule;
    }

    public boolean isStopIfTrue() {
        return stopIfTrue;
    }
}
