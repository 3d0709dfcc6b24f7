/*
 * Item selector view for string items that is bound to the formulas list view model and adds
 * nothing beyond the base view.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.formulaslist;

import com.brinotia.scell.integration.input.itemselector.ItemSelectorView;

public class FormulasListView extends ItemSelectorView<String, FormulasListViewModel> {
    public FormulasListView(final FormulasListViewModel viewModel) {
        super(viewModel);
    }
}
