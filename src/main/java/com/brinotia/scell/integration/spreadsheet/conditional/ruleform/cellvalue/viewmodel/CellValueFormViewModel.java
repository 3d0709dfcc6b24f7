/*
 * Holds the state and logic for the cell-value rule form: a comparison type, one or two value
 * fields and a font style. initRegion looks up the child view models by Views key, sets the "and"
 * label text and wires two relays. Toolbar changes become a RuleStyleChangedEvent, and combo
 * selections update whether the second field is in use and post a ShowSecondTextFieldRequest for
 * the view. That flag drives validate, while createRule always passes both texts and leaves
 * CellValueType to decide which ones to parse.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events.ChangeValueEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.events.ShowSecondTextFieldRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.model.CellValueType;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectedEvent;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.services.condformat.ComparatorRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.condformat.Rule;

public class CellValueFormViewModel extends BindableViewModel
		implements IRuleConverterGetter<ComparatorRule>, IStyleEditor {

	public enum Views implements DisabledMarker {
		TYPE_COMBOBOX,
		FIRST_VALUE_INPUT,
		AND_TEXT,
		SECOND_VALUE_INPUT,
		FONT_STYLE_TOOLBAR
	}

	private SelectionViewModel<CellValueType> typeComboBoxViewModel;
	private TextFieldViewModel firstTextInputViewModel;
	private TextFieldViewModel secondTextInputViewModel;
	private FontStyleToolbarViewModel fontToolbar;

	/**
	 * Starts true, so until a type is selected, validate checks both fields.
	 */
	private boolean secondTextFieldVisible = true;

	@Override
	protected void initRegion() {
		typeComboBoxViewModel = (SelectionViewModel<CellValueType>) getViewModel(Views.TYPE_COMBOBOX);
		firstTextInputViewModel = (TextFieldViewModel) getViewModel(Views.FIRST_VALUE_INPUT);
		((TextViewModel) getViewModel(Views.AND_TEXT)).setText("and");
		secondTextInputViewModel = (TextFieldViewModel) getViewModel(Views.SECOND_VALUE_INPUT);
		fontToolbar = (FontStyleToolbarViewModel) getViewModel(Views.FONT_STYLE_TOOLBAR);

		//events
		fontToolbar.getEventManager()
				.subscribe(ChangeValueEvent.class, event -> this.getEventManager().post(new RuleStyleChangedEvent(this.getStyle())));
		typeComboBoxViewModel.getEventManager()
				.subscribe(SelectedEvent.class, event -> {
					CellValueType newType = (CellValueType) event.getValue();
					// Only BETWEEN and NOT_BETWEEN use a second operand; any other value,
					// including null, hides it.
					secondTextFieldVisible = (CellValueType.BETWEEN == newType) || (CellValueType.NOT_BETWEEN == newType);
					//update second text field visibility
					this.getEventManager().post(new ShowSecondTextFieldRequest(secondTextFieldVisible));
		});
	}

	public void setComboboxValue(CellValueType value) {
		// Only posts the item to the combo view model; the visibility flag and the view change
		// only when the combo fires a SelectedEvent, not in this method itself.
		typeComboBoxViewModel.postItem(value);
	}

	public void setFirstTextFieldValue(String firstText) {
		firstTextInputViewModel.setText(firstText);
	}

	public void setSecondTextFieldValue(String secondText) {
		secondTextInputViewModel.setText(secondText);
	}

	public void setStyle(TextStyleState style) {
		fontToolbar.setValue(style);
	}

	@Override
	public boolean validate() {
		// Cleared first so that an error left on the second field by a between type does not
		// linger after switching to a single-operand type, where that field is no longer
		// validated.
		secondTextInputViewModel.resetErrorState();
		// Because of the && below, the second field is validated only if the first one passed; for
		// example, an invalid first field leaves the second unmarked even if it is also wrong.
		boolean isValid = firstTextInputViewModel.validate();
		if (secondTextFieldVisible) {
			isValid = isValid && secondTextInputViewModel.validate();
		}
		processValidationResult(isValid, null);
		return isValid;
	}

	@Override
	public void resetErrorState() {
		firstTextInputViewModel.resetErrorState();
		secondTextInputViewModel.resetErrorState();
	}

	@Override
	public Rule createRule(IRangeFormulaParser converter) {
		DxfStyle dxfStyle = CommonConverter.styleFromTextStyleState(fontToolbar.getValue());

		// Needs a selected type, since createRule is called on it directly; the second text is
		// passed even when hidden, and single-operand types ignore it.
		return typeComboBoxViewModel.getSelected()
			.createRule(converter, firstTextInputViewModel.getText(), secondTextInputViewModel.getText(), dxfStyle);
	}

	@Override
	public void setData(ComparatorRule rule) {
	}

	@Override
	public StyleData getStyle() {
		// Built on each call from the toolbar's current value, matching what the
		// RuleStyleChangedEvent relay sends.
		return new StyleData(fontToolbar.getValue());
	}
}
