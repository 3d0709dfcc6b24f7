/*
 * Item selector view model for string entries, configured with each string's length, a width
 * measured in the current workbook's default font, and the keys Enter, Tab and Shift+Tab.
 */
package com.brinotia.scell.integration.input.texteditorcontrol.formulaslist;

import com.brinotia.scell.integration.input.itemselector.ItemSelectorViewModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.utils.RichTextAreaUtils;
import com.brinotia.scomponents.mvvm.events.view.KeysCombination;

import java.util.function.Supplier;

public class FormulasListViewModel extends ItemSelectorViewModel<String> {

    public FormulasListViewModel(final Supplier<ISpreadsheetModelProvider> modelProvider) {
        // The supplier is called each time a width is measured, so the font comes from whichever
        // book is current at that moment rather than at construction.
        super(
                String::length,
                item -> RichTextAreaUtils.calculateStringWidth(item, modelProvider.get().getActualBook().getDefaultFont())
                ,
                KeysCombination.ENTER, KeysCombination.TAB, KeysCombination.SHIFT_TAB
        );
    }

}
