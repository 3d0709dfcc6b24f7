/*
 * Popup for a string item selector that pairs the given list view with a popup view model wrapping
 * that view's own view model.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.formulaslist;

import com.brinotia.scell.integration.input.itemselector.ItemSelectorPopupView;

public class FormulasListPopupView extends ItemSelectorPopupView<String> {

    public FormulasListPopupView(final FormulasListView view) {
        super(view, new FormulasListPopupViewModel(view.getViewModel()));
    }

}
