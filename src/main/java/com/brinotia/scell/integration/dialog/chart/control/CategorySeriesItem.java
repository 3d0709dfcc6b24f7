/*
 * Edits a chart category series as a single input. The input holds either a reference to the
 * category cells or a literal title, and createImpl turns it back into a category model.
 */
package com.brinotia.scell.integration.dialog.chart.control;

import com.brinotia.scell.integration.dialog.chart.model.ChartCategoryModel;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.ReferenceFactory;

public class CategorySeriesItem extends SeriesItem<ChartCategoryModel> {
	private final AddressField addressField;

	public CategorySeriesItem(HyperlinkSelectionContext sheetIdMapper, ChartCategoryModel model) {
		super(model.getTitle(), model);
		this.addressField = addNamedInput("Values", new AddressField(sheetIdMapper));
		// A stored address takes precedence over the plain title when the field is filled.
		if (model.getTitleAddress() != null) {
			this.addressField.setAddress(model.getTitleAddress());
		} else {
			this.addressField.setText(model.getTitle());
		}
	}

	@Override
	protected ChartCategoryModel createImpl() {
		ReferenceFactory address = addressField.getAddress();
		// At most one of title and address is non-null. Text that does not parse as a reference is
		// kept as a literal title, even when it is empty.
		String title = address == null ? addressField.getText() : null;
		return new ChartCategoryModel(title, address);
	}
}
