/*
 * Backs the formula rule form by holding the formula text field and the font style toolbar and
 * building an ExpressionRule from them. initRegion fetches the child view-models by Views key and
 * must run before the other methods, since it assigns the fields they use. The toolbar value
 * serves as the rule's style: createRule converts it, getStyle wraps it, and each toolbar
 * ChangeValueEvent posts a RuleStyleChangedEvent that carries it.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events.ChangeValueEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.Rule;

public class FormulaRuleFormViewModel extends BindableViewModel implements IRuleConverterGetter<ExpressionRule>, IStyleEditor {
    private TextFieldViewModel textInputViewModel;
    private FontStyleToolbarViewModel fontToolbar;

    @Override
    protected void initRegion() {
        textInputViewModel = getViewModel(Views.VALUE_INPUT);
        fontToolbar = getViewModel(Views.FONT_STYLE_TOOLBAR);

        // The event's own payload is ignored. The style is read back from the toolbar, so it
        // reflects the toolbar value at the moment of posting.
        fontToolbar.getEventManager().subscribe(
                ChangeValueEvent.class,
                change -> getEventManager().post(new RuleStyleChangedEvent(getStyle())));

        TextViewModel textViewModel = getViewModel(Views.TEXT);
        textViewModel.setText("Format values where this formula is true");

        // Sends a size request of 250 to the text field's root node through the field's own event
        // manager, with the second argument left null.
        textInputViewModel.getEventManager().post(new RootNodeSetSizesRequest(250d, null).build());
    }

    @Override
    public Rule createRule(IRangeFormulaParser parser) {
        // The text goes to the parser unchanged, and CommonConverter turns the toolbar value into
        // the rule's style.
        String expression = textInputViewModel.getText();
        return new ExpressionRule(parser.parse(expression), CommonConverter.styleFromTextStyleState(fontToolbar.getValue()));
    }

    @Override
    public void setData(ExpressionRule data) {
    }

    @Override
    public boolean validate() {
        // Only the formula field is validated; the toolbar has no check here.
        boolean result = textInputViewModel.validate();
        processValidationResult(result, null);
        return result;
    }

    @Override
    public void resetErrorState() {
        textInputViewModel.resetErrorState();
    }

    public void setData(String formula, TextStyleState textStyle) {
        // Puts a formula and a style straight into the two controls.
        textInputViewModel.setText(formula);
        fontToolbar.setValue(textStyle);
    }

    @Override
    public StyleData getStyle() {
        return new StyleData(fontToolbar.getValue());
    }

    /**
     * These keys are shared with FormulaRuleFormView, so the view and the view-model fetch
     * matching children with the same constant.
     */
    public enum Views implements DisabledMarker {
        TEXT,
        VALUE_INPUT,
        FONT_STYLE_TOOLBAR
    }
}
