/*
 * Builds the row-height menu button in the same way as the column-width submenu, but with the row
 * bounds (row flag true). The button fits the selected row heights. Its submenu holds an input for
 * the selected rows, an input for the sheet's default row height and a fit button. Unlike the
 * column variant, both current values are converted with WorkbookLimits.toPoints against the
 * actual book instead of going through the zoom clamp. New elements are created on each
 * getSubItems call.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.structure;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.items.control.ButtonMenuItem;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RowHeightSubmenu implements ActionElement {

  private final ISpreadsheetModelProvider modelProvider;

  public RowHeightSubmenu(ISpreadsheetModelProvider modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public MenuElementsType getType() {
    return MenuElementsType.MENU_BUTTON;
  }

  @Override
  public IMessage getAction() {
    return SpreadsheetAction.FIT_SELECTED_ROW_HEIGHT;
  }

  @Override
  public List<ActionElement> getSubItems() {
    return Stream.of(new ColumnRowSizeInput(SpreadsheetAction.SET_SELECTED_ROW_HEIGHT,
                                            modelProvider,
                                            () -> {
                                              // Only the active cell's row supplies the shown
                                              // height, not every selected row. The index is
                                              // looked up when the supplier runs, so it follows
                                              // the selection at render time.
                                              int index = modelProvider
                                                          .getActualUserView()
                                                          .getActiveSheetView()
                                                          .getSelection()
                                                          .getActiveCell()
                                                          .getRowIndex();
                                              // The row's stored height is converted by
                                              // WorkbookLimits.toPoints together with the actual
                                              // book, and that converted number is what the input
                                              // shows.
                                              return WorkbookLimits.toPoints(
                                                  modelProvider.getActiveSheet()
                                                               .getRow(index)
                                                               .getHeight(),
                                                  modelProvider.getActualBook());
                                            },
                                            Translations.ROW_HEIGHT,
                                            true),
                 new ColumnRowSizeInput(SpreadsheetAction.SET_DEFAULT_ROW_HEIGHT,
                                        modelProvider,
                                        () -> WorkbookLimits.toPoints(
                                            modelProvider
                                                          .getActiveSheet()
                                                          .getDefaultRowHeight(),
                                            modelProvider.getActualBook()),
                                        Translations.ROW_DEFAULT_HEIGHT,
                                        true),
                 new ButtonMenuItem(SpreadsheetAction.FIT_SELECTED_ROW_HEIGHT))
                 .collect(Collectors.toList());
  }
}
