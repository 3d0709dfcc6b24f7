/*
 * Vertical list of chart series items held in an accordion, with a "+" button below it that
 * appends a new item. create gathers the models of all items in their displayed order.
 */
package com.brinotia.scell.integration.dialog.chart.control;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

public class SeriesList<T> extends VBox {
	private final Accordion accordion;
	private final Button addButton;

	public SeriesList(Supplier<SeriesItem<T>> partSupplier) {
		this.accordion = new Accordion();
		this.addButton = new Button("+");
		getChildren().addAll(accordion, addButton);
		// Each click appends a fresh item from the supplier at the end of the accordion.
		addButton.setOnAction(e -> add(partSupplier.get()));
	}

	public void add(SeriesItem<T> item) {
		accordion.getPanes().add(item);
	}

	public List<T> create() {
		// Every pane must be a SeriesItem, or the cast throws ClassCastException. The result
		// follows the current pane order, so reordering in the UI reorders the models.
		return accordion.getPanes().stream().map(SeriesItem.class::cast).map(item -> (T) item.create()).collect(Collectors.toList());
	}
}
