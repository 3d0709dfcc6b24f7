/*
 * A reusable styleable Paint property whose bean, name and CSS metadata are passed in at
 * construction. ClipboardLayer instead writes an anonymous subclass for each color.
 */
package com.brinotia.scell.integration.spreadsheet;

import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class CustomStyleableProperty<TView extends Styleable> extends StyleableObjectProperty<Paint> {

	private final CssMetaData<TView, Paint> styleableProperty;
	private final String name;
	private final TView target;

	public CustomStyleableProperty(Color defaultColor, CssMetaData<TView, Paint> styleableProperty, String name, TView target) {
		super(defaultColor);
		this.styleableProperty = styleableProperty;
		this.name = name;
		this.target = target;
	}

	@Override
	public Object getBean() {
		return this.target;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public CssMetaData<? extends Styleable, Paint> getCssMetaData() {
		return this.styleableProperty;
	}

	/**
	 * Does nothing on change; code that uses the property adds its own listeners to react to
	 * updates.
	 */
	@Override
	public void invalidated() {

	}

}
