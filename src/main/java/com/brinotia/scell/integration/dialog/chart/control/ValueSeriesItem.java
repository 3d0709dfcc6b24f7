/*
 * Edits one value series with three inputs: a title given as text or as a reference, a values
 * reference and a series type. createImpl builds a new value model from these inputs and carries
 * over the original model's getOriginal value.
 */
package com.brinotia.scell.integration.dialog.chart.control;

import com.brinotia.scell.integration.dialog.chart.model.ChartValueModel;
import com.brinotia.scomponents.enums.ChartSeriesType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

import javafx.scene.control.ComboBox;

public class ValueSeriesItem extends SeriesItem<ChartValueModel> {
	private final AddressField titleAddressField;
	private final AddressField valuesAddressField;
	private final ComboBox<ChartSeriesType> typeComboBox;

	public ValueSeriesItem(HyperlinkSelectionContext sheetIdMapper, ChartValueModel model) {
		super(model.getTitle(), model);
		titleAddressField = addNamedInput("Title", new AddressField(sheetIdMapper));
		valuesAddressField = addNamedInput("Values", new AddressField(sheetIdMapper, model.getValues()));
		typeComboBox = addNamedInput("Type", new ComboBox<>());
		// A stored title address takes precedence over the literal title.
		if (model.getTitleAddress() != null) {
			this.titleAddressField.setAddress(model.getTitleAddress());
		} else {
			this.titleAddressField.setText(model.getTitle());
		}
		// Every series type is offered, and the model's current type is selected.
		for (ChartSeriesType t : ChartSeriesType.values()) typeComboBox.getItems().add(t);
		typeComboBox.getSelectionModel().select(model.getSeriesType());
	}

	@Override
	public ChartValueModel createImpl() {
		// isAddress parses the title text again. Title text that is not a valid reference becomes
		// the literal title with a null address, and the reverse holds for a valid reference. The
		// values reference is null when the text lacks "=".
		return new ChartValueModel(
				titleAddressField.isAddress() ? null : titleAddressField.getText(),
				titleAddressField.isAddress() ? titleAddressField.getAddress() : null,
				valuesAddressField.getAddress(),
				typeComboBox.getValue(),
				getModel().getOriginal()
		);
	}
}
