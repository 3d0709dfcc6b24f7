/*
 * Builds the column-width menu button. Pressing the button fits the selected column widths, and
 * its submenu holds two size inputs and a fit button. Both inputs use the column bounds (row flag
 * false). The first edits the selected columns and starts from the width of the first selected
 * column. The second edits the sheet's default width, run through the zoom clamp. The sub-items
 * are rebuilt on every getSubItems call, and their suppliers read the provider only when the
 * inputs render.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.structure;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.items.control.ButtonMenuItem;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ColumnWidthSubmenu implements ActionElement {

  private final ISpreadsheetModelProvider modelProvider;

  public ColumnWidthSubmenu(ISpreadsheetModelProvider modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public MenuElementsType getType() {
    return MenuElementsType.MENU_BUTTON;
  }

  @Override
  public IMessage getAction() {
    // Clicking the button part runs the same fit action as the last submenu entry.
    return SpreadsheetAction.FIT_SELECTED_COLUMN_WIDTH;
  }

  @Override
  public List<ActionElement> getSubItems() {
    // The default-width supplier applies the zoom clamp, as the input's bounds do. The
    // selected-width supplier returns the view model's value unchanged.
    return Stream
        .of(new ColumnRowSizeInput(SpreadsheetAction.SET_SELECTED_COLUMN_WIDTH,
                                   modelProvider,
                                   () -> modelProvider.getSpreadsheetViewModel()
                                                      .getFirstSelectedColumnWidth(),
                                   Translations.COLUMN_WIDTH,
                                   false),
            new ColumnRowSizeInput(SpreadsheetAction.SET_DEFAULT_COLUMN_WIDTH,
                                   modelProvider,
                                   () -> modelProvider.getMediator().getBook()
                                                      .getView()
                                                      .getZoomScale()
                                                      .clamp(modelProvider.getActiveSheet()
                                                                          .getDefaultColumnWidth()),
                                   Translations.COLUMN_DEFAULT_WIDTH,
                                   false),
            new ButtonMenuItem(SpreadsheetAction.FIT_SELECTED_COLUMN_WIDTH))
        .collect(Collectors.toList());
  }
}
