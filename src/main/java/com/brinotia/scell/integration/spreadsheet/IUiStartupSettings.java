/*
 * Declares the options read when a spreadsheet control starts: read-only state, accent color,
 * which context menus are disabled, visibility of the input bar, scrollbars and demo watermarks,
 * grid visibility and rendering types, undo and redo, clipboard and hyperlink adapters, custom
 * text input and SVG node factories, and icon scale.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IExternalTextInputControlWrapperFactory;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

import java.util.stream.Stream;

public interface IUiStartupSettings {

  boolean isReadOnly();

  IColor getForegroundAccentColor();

  /**
   * Returned as a stream, so the result of each call can be traversed only once.
   */
  Stream<ContextMenuOwner> disabledContextMenus();

  boolean isInputBarVisible();

  IUiControlSettings.GridVisibilityType getGridVisibilityType();

  IUiControlSettings.GridRenderingType getGridRenderingType();

  boolean isVerticalScrollbarVisible();

  boolean isHorizontalScrollbarVisible();

  boolean areDemoWatermarksVisible();

  boolean isUndoRedoEnabled();

  ISystemClipboardAdapter getClipboardAdapter();

  IHyperlinkAdapter getHyperlinkAdapter();

  IExternalTextInputControlWrapperFactory getCustomTextInputFactory();

  IFxSvgNodeFactory getCustomSvgNodeFactory();

  Double getIconScale();

}
