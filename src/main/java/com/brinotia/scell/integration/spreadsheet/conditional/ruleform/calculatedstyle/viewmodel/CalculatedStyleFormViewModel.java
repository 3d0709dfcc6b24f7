/*
 * Backs a conditional-format form where a rule type is picked from a combo box and its font style
 * is set in a toolbar. initRegion looks up the two child view models and must run before getStyle,
 * createRule or setData, because all three read the fields it fills. Toolbar edits are relayed
 * upward as a RuleStyleChangedEvent. setData loads an existing rule into both children, and
 * createRule builds a new rule from the current selection and style.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events.ChangeValueEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IFontStyleRuleConverterFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.StyledRule;

import java.util.function.Function;

public class CalculatedStyleFormViewModel extends BindableViewModel
		implements IRuleConverterGetter<StyledRule>, IStyleEditor {
	/**
	 * Maps an existing rule to the combo item that can rebuild it; setData uses it to preselect
	 * the type.
	 */
	private final Function<Rule, IFontStyleRuleConverterFactory> ruleToItemConverter;
	private SelectionViewModel<IFontStyleRuleConverterFactory> comboBoxViewModel;
	private FontStyleToolbarViewModel fontToolbar;

	public CalculatedStyleFormViewModel(Function<Rule, IFontStyleRuleConverterFactory> ruleToItemConverter) {
		this.ruleToItemConverter = ruleToItemConverter;
	}

	public enum Views implements DisabledMarker {
		TYPE_COMBO_BOX,
		FONT_STYLE_TOOLBAR
	}

	@Override
	protected void initRegion() {
		fontToolbar = (FontStyleToolbarViewModel) getViewModel(Views.FONT_STYLE_TOOLBAR);
		// Each toolbar change is re-posted on this view model's own event manager with a freshly
		// built StyleData, so listeners of the form need not subscribe to the toolbar itself.
		fontToolbar.getEventManager().subscribe(ChangeValueEvent.class, event ->
			getEventManager().post(new RuleStyleChangedEvent(getStyle())));
		comboBoxViewModel = (SelectionViewModel<IFontStyleRuleConverterFactory>) getViewModel(Views.TYPE_COMBO_BOX);
	}

	@Override
	public StyleData getStyle() {
		return new StyleData(fontToolbar.getValue());
	}

	@Override
	public Rule createRule(IRangeFormulaParser converter) {
		// The selected factory receives the toolbar's style converted to a DxfStyle, and the
		// converter it returns turns the range formulas into a Rule through the given parser.
		return comboBoxViewModel.getSelected()
			.createRuleConverter(CommonConverter.styleFromTextStyleState(fontToolbar.getValue()))
			.convert(converter);
	}

	@Override
	public void setData(StyledRule rule) {
		IFontStyleRuleConverterFactory factory = ruleToItemConverter.apply(rule);
		comboBoxViewModel.postItem(factory);
		fontToolbar.setValue(CommonConverter.textStyleStateFromCfStyle(rule.getStyle()));
	}
}
