/*
 * Backs the form for a text-pattern conditional formatting rule by pulling three child view models
 * out by their Views keys and turning their state into a rule. The rule is built by the factory
 * carried on the selected TextContainsType, which gets the typed text and a style converted from
 * the font toolbar. Each font toolbar change is re-posted on this view model's own event manager
 * as a RuleStyleChangedEvent. initRegion must run before validate, createRule or any setter,
 * because those use the fields it assigns.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events.ChangeValueEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.model.TextContainsType;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.services.condformat.Formatting;
import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.condformat.Rule;

public class TextContainsRuleFormViewModel extends BindableViewModel implements IRuleConverterGetter<PatternTextRule>, IStyleEditor {

	private SelectionViewModel<TextContainsType> typeComboBoxViewModel;
	private TextFieldViewModel textInputViewModel;
	private FontStyleToolbarViewModel fontToolbar;

	@Override
	protected void initRegion() {
		// Each cast expects the view registered under that key to supply a view model of that
		// type; a mismatch fails here with ClassCastException.
		typeComboBoxViewModel = (SelectionViewModel<TextContainsType>) getViewModel(Views.TYPE_COMBOBOX);
		textInputViewModel = (TextFieldViewModel) getViewModel(Views.VALUE_INPUT);
		fontToolbar = (FontStyleToolbarViewModel) getViewModel(Views.FONT_STYLE_TOOLBAR);

		// Each ChangeValueEvent from the toolbar becomes a RuleStyleChangedEvent carrying a fresh
		// StyleData snapshot from getStyle, so listeners on this form see style edits as they
		// happen.
		fontToolbar.getEventManager().subscribe(ChangeValueEvent.class,
				event -> getEventManager().post(new RuleStyleChangedEvent(getStyle())));
	}

	@Override
	public boolean validate() {
		// Only the text field is checked; the type selection and the style add no validation. The
		// result goes to processValidationResult before it is returned.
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
		// The selected type's ruleFactory receives the raw text and the converted dxf style and
		// decides which concrete rule to build. The rangeFormulaParser argument plays no part.
		return typeComboBoxViewModel.getSelected().ruleFactory.apply(textInputViewModel.getText(), dxfStyle);
	}

	@Override
	public void setData(PatternTextRule rule) {

	}

	/**
	 * These setters pass values straight to the child view models, so they need initRegion to have
	 * run first.
	 */
	public void setTypeComboBoxValue(final TextContainsType value) {
		typeComboBoxViewModel.postItem(value);
	}

	public void setText(String newValue) {
		textInputViewModel.setText(newValue);
	}

	public void setStyle(TextStyleState value) {
		fontToolbar.setValue(value);
	}

	/**
	 * получить данные для создания стиля
	 */
	@Override
	public StyleData getStyle() {
		return new StyleData(fontToolbar.getValue());
	}

	/**
	 * Keys under which the view supplies child view models; initRegion looks up each one.
	 */
	public enum Views implements DisabledMarker {
		TYPE_COMBOBOX, VALUE_INPUT, FONT_STYLE_TOOLBAR
	}

}
