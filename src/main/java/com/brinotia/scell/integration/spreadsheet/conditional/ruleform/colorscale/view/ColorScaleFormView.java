/*
 * Lays out the color-scale form. A top row holds a "Format style" label beside the format combo
 * box, and below it the min, mid and max property choosers sit side by side. Child views are
 * looked up by their Views keys in the map given to the constructor, and initRegion fills the
 * BorderPane that createRootNode creates.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.view;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.viewmodel.ColorScaleFormViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

public class ColorScaleFormView extends PaneView<ColorScaleFormViewModel, BorderPane> {

	public ColorScaleFormView(ColorScaleFormViewModel colorScaleFormViewModel,
							  Map<ColorScaleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> viewModels) {
		super(colorScaleFormViewModel, viewModels);
	}

	@Override
	protected void initRegion() {
		HBox cbBox = new HBox();
		cbBox.setAlignment(Pos.CENTER_LEFT);
		cbBox.setSpacing(10);
		// The insets are top 10, right 0, bottom 30 and left 10, which leaves a gap of 30 between
		// the style row and the choosers below it.
		BorderPane.setMargin(cbBox, new Insets(10, 0, 30, 10));

		// The cast requires the FORMAT_VALUE_COMBOBOX entry to be a ComboBoxView; any other view
		// type throws ClassCastException.
		ComboBoxView cBox = (ComboBoxView) getView(ColorScaleFormViewModel.Views.FORMAT_VALUE_COMBOBOX);

		cbBox.getChildren().addAll(new Label("Format style"), cBox.getNode());

		HBox propChBox = new HBox();

		BorderPane.setMargin(propChBox, new Insets(0, 10, 0, 10));
		propChBox.setAlignment(Pos.CENTER);

		// Each chooser's node must be a GridPane for these casts to succeed. They are added in
		// min, mid, max order, and that order sets their left-to-right placement in the centered
		// row.
		GridPane minProp = (GridPane) getView(ColorScaleFormViewModel.Views.MIN_PROPERTY_CHOOSER).getNode();
		GridPane midProp = (GridPane) getView(ColorScaleFormViewModel.Views.MID_PROPERTY_CHOOSER).getNode();
		GridPane maxProp = (GridPane) getView(ColorScaleFormViewModel.Views.MAX_PROPERTY_CHOOSER).getNode();

		propChBox.getChildren().addAll(minProp, midProp, maxProp);

		getNode().setTop(cbBox);
		getNode().setCenter(propChBox);
	}

	@Override
	public BorderPane createRootNode() {
		BorderPane rootPane = new BorderPane();

		return rootPane;
	}
}
