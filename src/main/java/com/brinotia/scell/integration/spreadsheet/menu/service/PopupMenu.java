/*
 * Wraps one auto-hiding JavaFX ContextMenu with an enabled flag and remembers the last item list
 * it was given. Both public show methods first swap in the new items if the list differs. They
 * then delegate to the private show, which does nothing while disabled or while the anchor's
 * window lacks focus.
 */
package com.brinotia.scell.integration.spreadsheet.menu.service;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

public class PopupMenu {
  private final ContextMenu contextMenu;
  private List<MenuItem>    elements;
  private boolean           enabled;

  public PopupMenu(boolean enabled) {
    this.elements = new ArrayList<>();
    this.enabled = enabled;
    this.contextMenu = new ContextMenu();
    contextMenu.setAutoHide(true);
  }

  public void show(Node anchor, double x, double y, List<MenuItem> elements) {
    update(elements);
    show(anchor, null, x, y);
  }

  public void show(Node anchor, Side place, List<MenuItem> elements) {
    update(elements);
    show(anchor, place, 0d, 0d);
  }

  private void show(Node anchor, Side place, double x, double y) {
    if (!enabled) {
      return;
    }
    // Меню не показывается, если окно не в фокусе
    if (!anchor.getScene().getWindow().focusedProperty().get()) {
      return;
    }

    // A null side selects the overload that takes screen coordinates. Otherwise the side overload
    // is used, and its x and y are offsets, which the side-based public show passes as 0 and 0.
    if (place == null) {
      contextMenu.show(anchor, x, y);
    } else {
      contextMenu.show(anchor, place, x, y);
    }
  }

  public void hide() {
    if (contextMenu.isShowing()) {
      contextMenu.hide();
    }
  }

  public boolean isShowing() {
    return contextMenu.isShowing();
  }

  private void update(List<MenuItem> elements) {
    // Items are replaced unless the sizes match and the new list contains every old item. For
    // example, the same MenuItem objects in another order keep the current order.
    if (!elements.containsAll(this.elements) || elements.size() != this.elements.size()) {
      // An open menu is hidden before its items change underneath it.
      if (isShowing()) {
        hide();
      }
      this.elements = elements;
      this.contextMenu.getItems().setAll(elements);
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
