/*
 * Event carrying the rule item view model whose remove action was triggered; its only state is
 * that final reference.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.events;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scomponents.mvvm.events.Event2;

public class CfRemoveActionNotify extends Event2 {
    public final CfRuleItemViewModel item;

    public CfRemoveActionNotify(CfRuleItemViewModel item) {
        this.item = item;
    }
}
