/*
 * Text field that holds either literal text or a cell reference written with a leading "=". The
 * reference is parsed and formatted through the sheet context. It can optionally reject areas that
 * span more than one row and more than one column.
 */
package com.brinotia.scell.integration.dialog.chart.control;

import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.ReferenceFactory;

import javafx.scene.control.TextField;

public class AddressField extends TextField {
	/**
	 * When set, getAddress also returns null for multi-row, multi-column areas, so isAddress
	 * becomes false for them.
	 */
	private boolean onlyAllowSingleRowOrColumn;
	private HyperlinkSelectionContext sheetIdMapper;

	public AddressField(HyperlinkSelectionContext sheetIdMapper) {
		this.sheetIdMapper = sheetIdMapper;
	}

	public AddressField(HyperlinkSelectionContext sheetIdMapper, String text) {
		this.sheetIdMapper = sheetIdMapper;
		setText(text);
	}

	public AddressField(HyperlinkSelectionContext sheetIdMapper, ReferenceFactory reference) {
		this.sheetIdMapper = sheetIdMapper;
		setAddress(reference);
	}

	/**
	 * This parses the text again on each call, so it agrees with getAddress at the moment it is
	 * called.
	 */
	public boolean isAddress() {
		return getAddress() != null;
	}

	/**
	 * Example: " = A1:C1 " trims to "= A1:C1" and parses "A1:C1". Text without the "=" prefix,
	 * such as "Sales", gives null.
	 */
	public ReferenceFactory getAddress() {
		String text = getText().trim();
		if (!text.startsWith("=")) return null;
		ReferenceFactory ref = ReferenceFactory.parse(text.substring(1).trim(), sheetIdMapper);
		// An area is rejected only if it fits neither a single row nor a single column. For
		// example, A1:B2 returns null while the flag is on.
		boolean invalid = onlyAllowSingleRowOrColumn && !ref.getArea().isWithinSingleRow() && !ref.getArea()
				.isWithinSingleColumn();
		return invalid ? null : ref;
	}

	/**
	 * Null clears the field, and a reference is written back with the "=" prefix so that
	 * getAddress will parse it again.
	 */
	public void setAddress(ReferenceFactory address) {
		if (address != null) {
			setText("=" + address.format(sheetIdMapper));
		} else {
			setText("");
		}
	}

	public boolean isOnlyAllowSingleRowOrColumn() {
		return onlyAllowSingleRowOrColumn;
	}

	public void setOnlyAllowSingleRowOrColumn(boolean onlyAllowSingleRowOrColumn) {
		this.onlyAllowSingleRowOrColumn = onlyAllowSingleRowOrColumn;
	}
}
