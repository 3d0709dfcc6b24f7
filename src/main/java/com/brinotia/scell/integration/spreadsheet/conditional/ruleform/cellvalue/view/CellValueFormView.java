/*
 * Lays out the cell-value rule form in a BorderPane, with the type combo box on top, the value
 * inputs and the "and" label in one row in the center, and the font toolbar at the bottom. Child
 * views are fetched by the view model's Views keys, so each key must map to the view type it is
 * cast to. The view listens to its view model for ShowSecondTextFieldRequest to show or hide the
 * second operand.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.view;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view.FontStyleToolbarView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.events.ShowSecondTextFieldRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.viewmodel.CellValueFormViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;
import com.brinotia.scomponents.mvvm.common.control.textfield.view.TextFieldView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class CellValueFormView extends PaneView<CellValueFormViewModel, BorderPane> {
	public CellValueFormView(CellValueFormViewModel caller, Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> viewModels) {
		super(caller, viewModels);
	}

	@Override
	protected void initRegion() {
		ComboBoxView comboBox = (ComboBoxView) getView(CellValueFormViewModel.Views.TYPE_COMBOBOX);
		TextFieldView firstValueInput =  (TextFieldView) getView(CellValueFormViewModel.Views.FIRST_VALUE_INPUT);
		TextView andText = (TextView) getView(CellValueFormViewModel.Views.AND_TEXT);
		TextFieldView secondValueInput = (TextFieldView) getView(CellValueFormViewModel.Views.SECOND_VALUE_INPUT);
		FontStyleToolbarView fontToolbar =  (FontStyleToolbarView)getView(CellValueFormViewModel.Views.FONT_STYLE_TOOLBAR);

		//place comboBox to top of view
		getNode().setTop(comboBox.getNode());
		// The margin is set through BorderPane's static constraint on the child node, so it
		// applies only while that node sits in this BorderPane.
		BorderPane.setMargin(comboBox.getNode(), new Insets(10,0, 10,10));

		//place text fields to the center of view
		HBox centerExpressionLine = new HBox();
		centerExpressionLine.setSpacing(10);
		// The order of the children sets the reading order: first value, then "and", then second
		// value.
		centerExpressionLine.getChildren().addAll(firstValueInput.getNode(), andText.getNode(), secondValueInput.getNode());
		BorderPane.setMargin(centerExpressionLine, new Insets(10,0,0,10));
		getNode().setCenter(centerExpressionLine);

		//place fontToolbar to the bottom
		BorderPane.setMargin(fontToolbar.getNode(), new Insets(10,0,0,10));
		getNode().setBottom(fontToolbar.getNode());

		//events
		getViewModel().getEventManager().subscribe(ShowSecondTextFieldRequest.class, request -> {
			// Only visibility changes; the nodes stay managed, so the row keeps their space and
			// the first field does not shift when they are hidden or shown.
			secondValueInput.getNode().setVisible(request.isShow());
			andText.getNode().setVisible(request.isShow());
		});
	}

	@Override
	protected BorderPane createRootNode() {
		return new BorderPane();
	}
}
