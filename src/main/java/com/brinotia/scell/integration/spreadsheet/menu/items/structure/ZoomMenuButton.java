/*
 * Defines a button for one fixed zoom level. It sends the ZOOM action with the level as its only
 * parameter and labels itself with the level and a percent sign. For example, 150 gives the text
 * "150%" and params [150].
 */
package com.brinotia.scell.integration.spreadsheet.menu.items.structure;

import com.brinotia.scell.menu.ActionElement;
import com.brinotia.scell.menu.MenuElementsType;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.IMessage;

import java.util.Arrays;
import java.util.List;

public class ZoomMenuButton implements ActionElement {

  private final int                 zoom;

  public ZoomMenuButton(int zoom) {
    this.zoom = zoom;
  }

  @Override
  public List<Object> getParams() {
    // Arrays.asList boxes the int into a single Integer element.
    return Arrays.asList(zoom);
  }

  @Override
  public IMessage getAction() {
    return SheetActionResult.ZOOM;
  }

  @Override
  public String getGraphic() {
    return "";
  }

  @Override
  public String getText() {
    return zoom + "%";
  }

  @Override
  public MenuElementsType getType() {
    return MenuElementsType.BUTTON;
  }
}
