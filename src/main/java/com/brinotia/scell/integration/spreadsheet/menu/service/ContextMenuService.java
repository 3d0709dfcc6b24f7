/*
 * Shows one kind of context menu at a given point and builds its items anew on every show. The
 * items come from the custom API data when it returns a list. Otherwise they come from the menu
 * type's factory, filtered to read commands while the read-only flag is set, with each element
 * turned into a JavaFX MenuItem by FXMenuPainter. The list goes to the single PopupMenu this
 * service owns, which also holds the enabled state read and set through this class.
 */
package com.brinotia.scell.integration.spreadsheet.menu.service;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.menu.CurrentSelectionData;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.fx.FXMenuPainter;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;

/**
 * Сервис контекстных меню.
 */
public class ContextMenuService {

  private final ISpreadsheetModelProvider modelProvider;
  private final ContextMenuType     menuType;
  private final PopupMenu           contextMenu;
  /**
   * Starts as true, so the default menu lists only read commands until setOnlyReadCommands(false)
   * is called. The custom item builder receives the same flag.
   */
  private       boolean             onlyReadCommands;

  ContextMenuService(ISpreadsheetModelProvider modelProvider, ContextMenuType menuType) {
    this.modelProvider = modelProvider;
    this.menuType = menuType;
    this.contextMenu = new PopupMenu(true);
    onlyReadCommands = true;
  }

  public void setOnlyReadCommands(boolean onlyReadCommands) {
    this.onlyReadCommands = onlyReadCommands;
  }

  public void showContextMenu(final Node node,
                              final double x,
                              final double y,
                              Supplier<CustomApiData> customApiDataSupplier) {
    CurrentSelectionData selectionData;
    selectionData = new CurrentSelectionData(modelProvider);
    CustomApiData customApiData = null;
    if (customApiDataSupplier != null) {
      // A null supplier and a null result both lead to the default menu.
      customApiData = customApiDataSupplier.get();
    }
    // кастомизируем
    List<MenuItem> menuItems = customApiData != null ? customApiData.getCustomMenuItems(selectionData,
                                                                                        onlyReadCommands) : null;
    // Если обычный (ну дефолтненький) вариант, то преобразуем
    if (menuItems == null) {
      // Absent custom data and a null list both fall back to the factory. An empty non-null list
      // is used as it is. Applying the factory runs the type's builder with the provider on every
      // show.
      Stream<ActionElement> actionElementStream = menuType.getFactory()
                                                          .apply(modelProvider)
                                                          .createMenuItems();
      if (onlyReadCommands) {
        actionElementStream = actionElementStream
            .filter(ActionElement::isReadCommand);
      }
      // Each element is converted with the spreadsheet view, the id generator and the menu type.
      menuItems = actionElementStream
          .map(actionElement -> FXMenuPainter.parseMenuItem(
              modelProvider.getSpreadsheetView(),
              actionElement,
              modelProvider.getIdGenerator(),
              menuType))
          .collect(Collectors.toList());
    }

    // The popup may still stay hidden, because it refuses to show while disabled or while the
    // anchor's window is unfocused.
    contextMenu.show(node, x, y, menuItems);
  }

  void hideContextMenu() {
    contextMenu.hide();
  }

  boolean isShowing() {
    return contextMenu.isShowing();
  }

  public boolean isEnabled() {
    return contextMenu.isEnabled();
  }

  public void setEnabled(boolean enabled) {
    contextMenu.setEnabled(enabled);
  }
}
