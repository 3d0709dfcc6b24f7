/*
 * Defines a numeric input menu entry for a row or column size. getParams gives the renderer a
 * four-element list: lower bound, current value, upper bound and label text. Both bounds pass
 * through the book view's current zoom clamp. The current value is read from the supplier on each
 * getParams call, so it reflects the model when the menu is rendered rather than when the entry
 * was built.
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.structure;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scomponents.services.render.ZoomScale;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class ColumnRowSizeInput implements ActionElement {

  private final IMessage      action;
  private final ISpreadsheetModelProvider modelProvider;
  private final Supplier<Double> sizeSupplier;
  private final Translations  text;
  /**
   * Selects the bound pair: true uses the upper bound 409.5, false uses 255. The lower bound is 0
   * either way.
   */
  private final boolean       row;

  public ColumnRowSizeInput(IMessage action,
                            ISpreadsheetModelProvider modelProvider,
                            Supplier<Double> sizeSupplier,
                            Translations text,
                            boolean row) {
    this.action = action;
    this.modelProvider = modelProvider;
    this.sizeSupplier = sizeSupplier;
    this.text = text;
    this.row = row;
  }

  @Override
  public MenuElementsType getType() {
    return MenuElementsType.INPUT;
  }

  @Override
  public IMessage getAction() {
    return action;
  }

  @Override
  public List<Object> getParams() {
    // Зумаем ограничения
    ZoomScale zoomScale = modelProvider.getMediator().getBook()
                                       .getView()
                                       .getZoomScale();
    double minimum = zoomScale.clamp(row ? 0d : 0d);
    double maximum = zoomScale.clamp(row ? 409.5d : 255d);
    // The consumer relies on this order: minimum, current, maximum, label. The current value is
    // passed as supplied and is not clamped the way the bounds are.
    return Arrays.asList(minimum, sizeSupplier.get(), maximum, text);
  }
}
