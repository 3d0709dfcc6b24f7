/*
 * Lists the context menu kinds and, for each, a function that builds its item factory from the
 * model provider. GRID and SPREADSHEET_TABS pass the provider to their constructors, while
 * CELL_EDIT and ZOOM ignore it. ContextMenuService applies the function on every show, so each
 * show gets a fresh factory.
 */
package com.brinotia.scell.integration.spreadsheet.menu.service;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.impl.CellEditorContextMenu;
import com.brinotia.scell.integration.spreadsheet.menu.impl.GridContextMenu;
import com.brinotia.scell.integration.spreadsheet.menu.impl.IContextMenuFactory;
import com.brinotia.scell.integration.spreadsheet.menu.impl.TabPanelContextMenu;
import com.brinotia.scell.integration.spreadsheet.menu.impl.ZoomContextMenu;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;

import java.util.function.Function;

public enum ContextMenuType {
  GRID(GridContextMenu::new),
  CELL_EDIT(model -> new CellEditorContextMenu()),
  SPREADSHEET_TABS(TabPanelContextMenu::new),
  ZOOM(model -> new ZoomContextMenu());

  private final Function<ISpreadsheetModelProvider, IContextMenuFactory> factory;

  ContextMenuType(Function<ISpreadsheetModelProvider, IContextMenuFactory> factory) {
    this.factory = factory;
  }

  public Function<ISpreadsheetModelProvider, IContextMenuFactory> getFactory() {
    return factory;
  }

  public static ContextMenuType convertFrom(ContextMenuOwner owner) {
    // No owner maps to ZOOM, and every owner other than EDITING_CELL and GRID maps to
    // SPREADSHEET_TABS. A null owner makes the switch throw NullPointerException.
    switch (owner) {
      case EDITING_CELL: return CELL_EDIT;
      case GRID: return GRID;
      default: return SPREADSHEET_TABS;
    }
  }
}
