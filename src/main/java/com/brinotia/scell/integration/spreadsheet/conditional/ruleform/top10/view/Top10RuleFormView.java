/*
 * Lays out the top-10 rule form in a BorderPane. The type combo box, the value field and the
 * percent check box share one row in the centre, and the font style toolbar sits at the bottom.
 * Child views are fetched by the keys in Top10RuleFormViewModel.Views, so this view and that view
 * model must agree on those keys and on the concrete view types behind them.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.view;

import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view.FontStyleToolbarView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.viewmodel.Top10RuleFormViewModel;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;
import com.brinotia.scomponents.mvvm.common.control.checkbox.view.CheckBoxView;
import com.brinotia.scomponents.mvvm.common.control.textfield.view.TextFieldView;

import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * Вью формы для 'top10' правила
 */
public class Top10RuleFormView extends PaneView<Top10RuleFormViewModel, BorderPane> {

	public Top10RuleFormView(
			final Top10RuleFormViewModel viewModel,
			final Map<? extends DisabledMarker, ViewModelHolder<? extends ViewModelContract, ? extends Node>> viewModelPresenters
	) {
		super(viewModel, viewModelPresenters);
	}

	@Override
	protected void initRegion() {
		// Each cast expects the presenter map to hold that concrete view type for the key;
		// otherwise it fails here with ClassCastException.
		ComboBoxView top10ComboBoxView = (ComboBoxView) getView(Top10RuleFormViewModel.Views.TOP10_COMBO_BOX);
		TextFieldView textInputView = (TextFieldView) getView(Top10RuleFormViewModel.Views.VALUE_INPUT);
		CheckBoxView percentCheckBoxView = (CheckBoxView) getView(Top10RuleFormViewModel.Views.PERCENT_CHECK_BOX);
		FontStyleToolbarView fontToolbarView = (FontStyleToolbarView) getView(Top10RuleFormViewModel.Views.FONT_STYLE_TOOLBAR);

		HBox formRegion = new HBox(top10ComboBoxView.getNode(), textInputView.getNode(), percentCheckBoxView.getNode());
		formRegion.setAlignment(Pos.CENTER_LEFT);
		formRegion.setSpacing(10d);
		// Insets run top, right, bottom, left, so both rows get 10 px on the top and left and none
		// elsewhere, which keeps their left edges aligned.
		formRegion.setPadding(new Insets(10d, 0.0d, 0.0d, 10d));

		// The toolbar's own HBox node is restyled in place rather than wrapped in another
		// container.
		HBox styleRegion = fontToolbarView.getNode();
		styleRegion.setAlignment(Pos.CENTER_LEFT);
		styleRegion.setPadding(new Insets(10d, 0.0d, 0.0d, 10d));

		getNode().setCenter(formRegion);
		getNode().setBottom(styleRegion);
	}

	/**
	 * Метод для создания корневой ноды отображения
	 *
	 * @return нода отображения
	 */
	@Override
	protected BorderPane createRootNode() {
		return new BorderPane();
	}
}
