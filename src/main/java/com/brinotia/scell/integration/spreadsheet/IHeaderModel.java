/*
 * Declares the contract for a header model: readable and settable row header width and column
 * header height, a size update from a render context, and two empty mouse press and release event
 * types.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scomponents.mvvm.events.Event2;

import javafx.beans.property.ReadOnlyDoubleProperty;

public interface IHeaderModel extends IProvidableModel {

  class MousePressedOnHeaderEvent extends Event2 {

  }

  class MouseReleasedOnHeaderEvent extends Event2 {

  }

  ReadOnlyDoubleProperty rowHeadersWidthProperty();

  double getRowHeadersWidth();

  void setRowHeadersWidth(double width);

  ReadOnlyDoubleProperty columnHeadersHeightProperty();

  double getColumnHeadersHeight();

  void setColumnHeadersHeight(double width);

  void updateHeadersSize(RenderContext ctx);

}
