/*
 * Edits a chart space in a dialog with a Data tab and a Format tab, building each tab's section
 * only when that tab is selected. The chart space is passed from section to section through a
 * single supplier. Each new section is built from the supplier's current value, and then the
 * supplier is pointed at that section's create method. Switching tabs therefore carries the edits
 * from one tab into the next, and getChartSpace reads from whichever section was built last.
 */
package com.brinotia.scell.integration.dialog.chart;

import com.brinotia.scell.integration.dialog.CommonStyledBaseDialog;
import com.brinotia.scell.integration.dialog.chart.sections.ChartDataSection;
import com.brinotia.scell.integration.dialog.chart.sections.ChartFormatSection;
import com.brinotia.scell.integration.dialog.chart.sections.ChartSection;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.drawing.chart.ChartSpace;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.ButtonType;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

public class EditChartDialog extends CommonStyledBaseDialog {
	private final TabPane tabs;
	/**
	 * Until a section has been built, this returns the chart space passed to the constructor
	 * unchanged.
	 */
	private Supplier<ChartSpace> chartSpaceSupplier;

	public EditChartDialog(Stage rootStage, HyperlinkSelectionContext sheetIdMapper, ChartSpace chartSpace) {
		super(rootStage);
		getDialogPane().getButtonTypes().add(ButtonType.CANCEL);
		getDialogPane().setPrefHeight(700);
		getDialogPane().setPrefWidth(600);
		tabs = new TabPane();
		chartSpaceSupplier = () -> chartSpace;
		Tab dataTab = new Tab("Data");
		Tab formatTab = new Tab("Format");
		// The section is rebuilt on every selection, including a return to a tab seen before. The
		// edits from the other tab then flow into it through the supplier.
		dataTab.selectedProperty().addListener((property, oldValue, newValue) -> {
			if (newValue) {
				switchSection(dataTab, chartSpace1 -> new ChartDataSection(sheetIdMapper, chartSpace1));
			}
		});
		formatTab.selectedProperty().addListener((property, oldValue, newValue) -> {
			if (newValue) {
				switchSection(formatTab, ChartFormatSection::new);
			}
		});
		dataTab.setClosable(false);
		formatTab.setClosable(false);
		tabs.getTabs().addAll(dataTab, formatTab);
		getDialogPane().setContent(tabs);
	}

	/**
	 * Example: if Data is selected and then Format, the Format section is built from the Data
	 * section's create() result, and from then on the supplier reads from the Format section.
	 */
	private void switchSection(Tab tab, Function<ChartSpace, ChartSection> chartSectionBuilder) {
		// This must run before the supplier is replaced below, because it reads the state of the
		// previously active section.
		ChartSection section = chartSectionBuilder.apply(chartSpaceSupplier.get());
		tab.setContent(new ScrollPane(section));
		chartSpaceSupplier = section::create;
	}

	/**
	 * The result is produced only after OK. Any other result, such as Cancel, gives an empty
	 * Optional, and no section's create method is called.
	 */
	public Optional<ChartSpace> getChartSpace() {
		if (getResult() == ButtonType.OK) {
			return Optional.of(chartSpaceSupplier.get());
		} else {
			return Optional.empty();
		}
	}

	@Override
	protected String title() {
		return "Edit chart";
	}
}
