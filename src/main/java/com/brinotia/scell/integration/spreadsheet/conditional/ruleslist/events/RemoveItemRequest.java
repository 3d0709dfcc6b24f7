/*
 * Event carrying, in one final field set by the constructor, the rule item view model that should
 * be removed from a list.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.events;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scomponents.mvvm.events.Event2;

public class RemoveItemRequest extends Event2 {
    public final CfRuleItemViewModel itemViewModel;

    public RemoveItemRequest(CfRuleItemViewModel itemViewModel) {
        this.itemViewModel = itemViewModel;
    }
}
