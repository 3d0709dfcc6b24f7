/*
 * Backs the top-10 form. It reads a rank from the text field, a percent flag from the check box
 * and a direction from the combo box, and builds a Top10Rule with a style taken from the font
 * toolbar. The value field's validator depends on the check box: checked requires a percent,
 * unchecked a non-negative integer, and each user toggle swaps the validator and re-validates.
 * setData pushes an existing rule back into the same controls. Font toolbar changes are re-posted
 * as RuleStyleChangedEvent.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events.ChangeValueEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.model.Top10Type;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.checkbox.event.CheckedByUserEvent;
import com.brinotia.scomponents.mvvm.common.control.checkbox.model.CheckBoxViewModel;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.mvvm.validation.ValueValidators;
import com.brinotia.scomponents.services.condformat.Formatting;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.Top10Rule;

/**
 * Вью-модель для формы top 10 правила.
 */
public class Top10RuleFormViewModel
		extends BindableViewModel
		implements IRuleConverterGetter<Top10Rule>, IStyleEditor {

	private SelectionViewModel<Top10Type> top10ComboBoxViewModel;
	private TextFieldViewModel textInputViewModel;
	private CheckBoxViewModel checkBoxViewModel;
	private FontStyleToolbarViewModel fontToolbar;

	@Override
	protected void initRegion() {
		top10ComboBoxViewModel = (SelectionViewModel<Top10Type>) getViewModel(Views.TOP10_COMBO_BOX);
		checkBoxViewModel = (CheckBoxViewModel) getViewModel(Views.PERCENT_CHECK_BOX);
		textInputViewModel = (TextFieldViewModel) getViewModel(Views.VALUE_INPUT);
		fontToolbar = (FontStyleToolbarViewModel) getViewModel(Views.FONT_STYLE_TOOLBAR);

		fontToolbar.getEventManager().subscribe(ChangeValueEvent.class,
				event -> getEventManager().post(new RuleStyleChangedEvent(getStyle())));

		// The subscription only covers later user toggles. The direct call after it installs the
		// validator that matches the initial check state.
		checkBoxViewModel.getEventManager().subscribe(CheckedByUserEvent.class, event -> switchValidatorBehavior(event.isChecked()));
		switchValidatorBehavior(checkBoxViewModel.isChecked());
	}

	private void switchValidatorBehavior(boolean isChecked) {
		final TextFieldViewModel.TextFieldValidator validator = textInputViewModel.getValidator();
		// The previous non-empty validator is cleared first so that the percent and integer checks
		// never stack.
		validator.resetNonEmptyValueValidator();
		if (isChecked) {
			validator.setNonEmptyValueValidator(ValueValidators::isPercent, "Value must be numeric from 0 to 100");
		} else {
			validator.setNonEmptyValueValidator(ValueValidators::isNonNegativeInteger, "Value must be integer numeric started from 0");
		}
		// Re-validating at once refreshes the error state for text already entered. For example,
		// 150 passes as an integer but fails as soon as percent is checked.
		validate();
	}

	@Override
	public boolean validate() {
		boolean valid = textInputViewModel.validate();
		processValidationResult(valid, null);
		return valid;
	}

	@Override
	public void resetErrorState() {
		textInputViewModel.resetErrorState();
	}

	@Override
	public Rule createRule(IRangeFormulaParser rangeFormulaParser) {
		final Formatting.DxfStyle dxfStyle = CommonConverter.styleFromTextStyleState(fontToolbar.getValue());
		// Integer.parseInt throws NumberFormatException on non-integer text, so validation is
		// expected to pass first. For example, text "5" with percent checked and BOTTOM selected
		// gives Top10Rule(style, 5, true, true). Any selection other than BOTTOM sets the last
		// flag to false.
		return new Top10Rule(dxfStyle,
				Integer.parseInt(textInputViewModel.getText()),
				checkBoxViewModel.isChecked(),
				top10ComboBoxViewModel.getSelected() == Top10Type.BOTTOM);
	}

	@Override
	public void setData(Top10Rule rule) {
		// Each rule field is mapped back to its control: the rank becomes decimal text, and
		// isBottom selects either BOTTOM or TOP.
		textInputViewModel.setText(String.valueOf(rule.getRank()));
		fontToolbar.setValue(CommonConverter.textStyleStateFromCfStyle(rule.getDxfStyle()));
		checkBoxViewModel.setChecked(rule.isPercent());
		top10ComboBoxViewModel.select(rule.isBottom() ? Top10Type.BOTTOM : Top10Type.TOP);
	}

	/**
	 * получить данные для создания стиля
	 */
	@Override
	public StyleData getStyle() {
		return new StyleData(fontToolbar.getValue());
	}


	/**
	 * Keys under which the view supplies child view models; both initRegion and Top10RuleFormView
	 * look them up.
	 */
	public enum Views implements DisabledMarker {
		TOP10_COMBO_BOX, VALUE_INPUT, PERCENT_CHECK_BOX, FONT_STYLE_TOOLBAR
	}

}
