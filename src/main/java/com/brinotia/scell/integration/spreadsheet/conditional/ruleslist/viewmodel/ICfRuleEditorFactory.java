/*
 * Builds the popup that holds a rule form for a range under a given title; the rules list uses it
 * for the add-rule popup and passes it to each row.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.services.model.Address;

public interface ICfRuleEditorFactory {
    PopupViewModel<CfFormViewModel> create(Address range, String popupTitle);
}
