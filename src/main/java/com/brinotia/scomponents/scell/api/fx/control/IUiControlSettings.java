/*
 * Reads and changes the UI component's behaviour and look at runtime. Most options are
 * getter/setter pairs. The context menu is enabled per ContextMenuOwner. Grid visibility and grid
 * rendering each choose one constant from the nested enums.
 */
package com.brinotia.scomponents.scell.api.fx.control;

import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public interface IUiControlSettings {

	boolean isReadOnly();
	void setReadOnly(boolean readOnly);

	boolean isContextMenuEnabled(ContextMenuOwner owner);
	void setContextMenuEnabled(ContextMenuOwner owner, boolean enabled);

	/**
	 * The accent colour has a setter only, with no getter.
	 */
	void setForegroundAccentColor(IColor color);

	boolean isInputBarVisible();
	void setInputBarVisibility(boolean visible);

	GridVisibilityType getGridVisibilityType();
	void setGridVisibilityType(GridVisibilityType visibilityType);

	GridRenderingType getGridRenderingType();
	void setGridRenderingType(GridRenderingType renderingType);

	boolean isVerticalScrollbarVisible();
	void setVerticalScrollbarVisibility(boolean visible);

	boolean isHorizontalScrollbarVisible();
	void setHorizontalScrollbarVisibility(boolean visible);

	/**
	 * DEFAULT stands beside two fixed choices, always visible and always hidden.
	 */
	enum GridVisibilityType {
		DEFAULT,
		ALWAYS_VISIBLE,
		ALWAYS_HIDDEN,
	}

	enum GridRenderingType {
		NODE_VECTORS,
		SVG,
		CANVAS,
		CANVAS_BACKGROUND_VECTOR_TEXT,
	}

}
