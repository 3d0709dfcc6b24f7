/*
 * Declares a fluent builder for a spreadsheet UI component bound to a workbook. Every option
 * method returns the builder itself, so options such as read-only mode, undo/redo, context menus,
 * grid, scrollbars, clipboard, hyperlinks and custom factories can be chained. The chain ends with
 * create, which takes the workbook and yields the IScellUiApi for the control.
 */
package com.brinotia.scomponents.scell.api.fx;

import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IExternalTextInputControlWrapperFactory;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public interface IScellUiApiBuilder<TControl> {

	/**
	 * Terminal call of the chain: returns the IScellUiApi for the given workbook, typed by the
	 * control parameter.
	 */
	public IScellUiApi<TControl> create(IWorkbook workbook);

	public IScellUiApiBuilder<TControl> readOnly(boolean readOnly);

	public IScellUiApiBuilder<TControl> enableUndoRedo(boolean enableUndoRedo);

	public IScellUiApiBuilder<TControl> setForegroundAccentColor(IColor foregroundAccentColor);

	/**
	 * Context menus are switched per ContextMenuOwner, so each owner is configured by its own
	 * call.
	 */
	public IScellUiApiBuilder<TControl> enableContextMenu(ContextMenuOwner owner, boolean contextMenuEnabled);

	/**
	 * Per-owner counterpart to enableContextMenu, taking no flag.
	 */
	public IScellUiApiBuilder<TControl> disableContextMenu(ContextMenuOwner owner);

	public IScellUiApiBuilder<TControl> inputBarVisible(boolean inputBarVisible);

	/**
	 * Takes the same enum that IUiControlSettings exposes at runtime.
	 */
	public IScellUiApiBuilder<TControl> gridVisible(IUiControlSettings.GridVisibilityType gridVisibilityType);

	public IScellUiApiBuilder<TControl> gridRenderingType(IUiControlSettings.GridRenderingType gridRenderingType);

	public IScellUiApiBuilder<TControl> verticalScrollbarVisible(boolean verticalScrollbarVisible);

	public IScellUiApiBuilder<TControl> horizontalScrollbarVisible(boolean horizontalScrollbarVisible);

	public IScellUiApiBuilder<TControl> demoWatermarksVisible(boolean demoWatermarksVisible);

	/**
	 * Adapters and factories accepted here are interfaces the host supplies.
	 */
	public IScellUiApiBuilder<TControl> systemClipboardAdapter(ISystemClipboardAdapter systemClipboardAdapter);

	public IScellUiApiBuilder<TControl> systemHyperlinkAdapter(IHyperlinkAdapter systemHyperlinkAdapter);

	public IScellUiApiBuilder<TControl> customTextInputFactory(IExternalTextInputControlWrapperFactory customTextInputFactory);

	public IScellUiApiBuilder<TControl> customSvgNodeFactory(IFxSvgNodeFactory customSvgNodeFactory);

	public IScellUiApiBuilder<TControl> iconScale(double scale);

}
