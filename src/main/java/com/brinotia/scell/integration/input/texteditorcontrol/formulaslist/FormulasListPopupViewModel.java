/*
 * Popup view model for string item selectors that takes the formulas list view model as the
 * content it wraps and adds no behaviour of its own.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.formulaslist;

import com.brinotia.scell.integration.input.itemselector.ItemSelectorViewModel;
import com.brinotia.scomponents.mvvm.PopupViewModel;

public class FormulasListPopupViewModel extends PopupViewModel<ItemSelectorViewModel<String>> {

    public FormulasListPopupViewModel(final FormulasListViewModel viewModel) {
        super(viewModel);
    }

}
