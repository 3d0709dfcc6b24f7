/*
 * Builds a chart-creation dialog with a combo box listing every chart type and an address field
 * that resolves sheet names through the given context. Both controls are added to the content
 * container supplied by the base class, and only a Cancel button is added here.
 */
package com.brinotia.scell.integration.dialog.chart;

import com.brinotia.scell.integration.dialog.CommonStyledBaseDialog;
import com.brinotia.scell.integration.dialog.chart.control.AddressField;
import com.brinotia.scomponents.enums.ChartType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.Locale;
import java.util.Optional;
import java.util.function.BiFunction;

import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.stage.Stage;

public class CreateChartDialog extends CommonStyledBaseDialog {
	private final ComboBox<ChartType> chartComboBox;
	private final AddressField addressField;

	public CreateChartDialog(Stage rootStage, Locale locale, HyperlinkSelectionContext sheetIdMapper,
			BiFunction<Locale, String, Optional<String>> localeHandler, Selection selection) {
		super(rootStage, locale, localeHandler);
		getDialogPane().getButtonTypes().add(ButtonType.CANCEL);
		getDialogPane().setPrefHeight(700);
		getDialogPane().setPrefWidth(600);
		chartComboBox = new ComboBox<>();
		addressField = new AddressField(sheetIdMapper);
		for (ChartType c : ChartType.values()) {
			chartComboBox.getItems().add(c);
		}
		// Area is preselected, so the combo box never starts with no chart type chosen.
		chartComboBox.getSelectionModel().select(ChartType.AREA);
		// The order of the arguments sets the order of the children, so the chart type picker
		// comes before the address field.
		getContent().getChildren().addAll(chartComboBox, addressField);
	}

	@Override
	protected String title() {
		return "Create chart";
	}
}
