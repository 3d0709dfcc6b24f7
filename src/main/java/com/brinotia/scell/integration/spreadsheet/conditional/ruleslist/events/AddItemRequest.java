/*
 * Event whose two final fields carry a rule item view model to be added to a list and a flag
 * telling the receiver whether it goes on top of that list.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.events;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scomponents.mvvm.events.Event2;

public class AddItemRequest extends Event2 {
    public final CfRuleItemViewModel itemViewModel;
    public final boolean addOnTopOfTheList;

    public AddItemRequest(CfRuleItemViewModel itemViewModel, boolean addOnTopOfTheList) {
        this.itemViewModel = itemViewModel;
        this.addOnTopOfTheList = addOnTopOfTheList;
    }
}
