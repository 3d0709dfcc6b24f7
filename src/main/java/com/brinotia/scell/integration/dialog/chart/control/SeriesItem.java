/*
 * Base accordion entry for one chart series. Its header shows the title with up, down and delete
 * buttons. Every action casts the parent to Accordion, so an item works only while it is a direct
 * pane of one. Moving or deleting rewrites the accordion's pane list and then refreshes the
 * enabled state of the buttons on the affected items.
 */
package com.brinotia.scell.integration.dialog.chart.control;

import com.brinotia.scell.integration.dialog.chart.parts.ChartPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public abstract class SeriesItem<T> extends ChartPart<T> {
	private final Label titleLabel;
	private final Button upButton;
	private final Button downButton;
	private final Button deleteButton;

	public SeriesItem(String title, T model) {
		super(title, model);
		titleLabel = new Label(title);
		upButton = new Button("up");
		downButton = new Button("down");
		deleteButton = new Button("-");
		upButton.setOnAction(this::onUpAction);
		downButton.setOnAction(this::onDownAction);
		deleteButton.setOnAction(this::onDeleteAction);
		BorderPane pane = new BorderPane();
		HBox buttons = new HBox(upButton, downButton, deleteButton);
		pane.setLeft(titleLabel);
		pane.setRight(buttons);
		setGraphic(pane);
		// The buttons are refreshed each time the item is attached to a parent, so a newly added
		// item gets the correct first-or-last state.
		parentProperty().addListener((property, oldParent, newParent) -> {
			if (newParent != null) updateButtons();
		});
	}

	private void onUpAction(ActionEvent e) {
		move(-1);
	}

	private void onDownAction(ActionEvent e) {
		move(1);
	}

	private void onDeleteAction(ActionEvent e) {
		// The accordion is captured before removal because getParent no longer leads to it
		// afterwards.
		Accordion accordion = (Accordion) getParent();
		accordion.getPanes().remove(this);
		// The remaining items are refreshed so that a new first or last item disables its up or
		// down button.
		for (TitledPane p : accordion.getPanes()) {
			if (p instanceof SeriesItem) ((SeriesItem) p).updateButtons();
		}
	}

	/**
	 * The disabled up and down buttons keep idx() + delta within the list at either end.
	 */
	private void move(int delta) {
		Accordion pane = (Accordion) getParent();
		// The list is copied, swapped in the copy and applied with setAll, so the accordion
		// receives the reordering as one replacement.
		List<TitledPane> panes = new ArrayList<>(pane.getPanes());
		// The neighbour is fetched before the swap, while it still sits at idx() + delta. Example:
		// for [A, B, C], moving B up fetches A, and the list becomes [B, A, C].
		SeriesItem item = (SeriesItem) panes.get(idx() + delta);
		Collections.swap(panes, idx(), idx() + delta);
		pane.getPanes().setAll(panes);
		// Only these two items change position, so only they need their buttons refreshed.
		updateButtons();
		item.updateButtons();
	}

	private void updateButtons() {
		int size = ((Accordion) getParent()).getPanes().size();
		upButton.setDisable(idx() == 0);
		// Example: with 3 panes, the item at index 2 disables down, and the item at index 0
		// disables up.
		downButton.setDisable(idx() + 1 == size);
	}

	private int idx() {
		return ((Accordion) getParent()).getPanes().indexOf(this);
	}
}
