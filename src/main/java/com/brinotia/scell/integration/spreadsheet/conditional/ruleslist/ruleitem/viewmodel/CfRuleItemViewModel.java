/*
 * Backs one entry in the conditional-formatting rule list: it holds the current AddressedRule,
 * renders it into the child text and rectangle view models, and turns button events into
 * notifications. setValue converts the rule with RuleToRuleItemConverter and fills the preview,
 * title, address and stop-if-true texts; initRegion calls it once with the constructor's rule. A
 * ResetEvent from the edit button opens a rule editor popup pre-filled from the rule. When that
 * popup's OK condition accepts a changed state, the rule is replaced, shown again and
 * CfEditActionNotify is posted. A ResetEvent from the delete button posts CfRemoveActionNotify.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.CfState;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.events.CfEditActionNotify;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.events.CfRemoveActionNotify;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.RuleItemData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.RuleItemFormFiller;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.RuleToRuleItemConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.ICfRuleEditorFactory;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.InputViewModel;
import com.brinotia.scomponents.mvvm.common.control.rectangle.viewmodel.RectangleViewModel;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.model.Address;

public class CfRuleItemViewModel extends BindableViewModel {
    /**
     * Current rule with its addresses; reassigned to a new AddressedRule when an edit is accepted,
     * and returned by getValue.
     */
    private AddressedRule formatting;
    private final IRangeFormulaPrinter printer;
    private final ICfRuleEditorFactory ruleEditorFactory;

    public CfRuleItemViewModel(AddressedRule formatting, IRangeFormulaPrinter printer,
                               ICfRuleEditorFactory ruleEditorFactory) {
        this.formatting = formatting;
        this.printer = printer;
        this.ruleEditorFactory = ruleEditorFactory;
    }

    @Override
    protected void initRegion() {
        // Fills every child view model from the initial rule before the button handlers are
        // attached.
        setValue(formatting);

        TextViewModel previewTextViewModel = getViewModel(Views.PREVIEW_TEXT);
        // Fixed sample string; setValue applies the rule's text style to it.
        previewTextViewModel.setText("Text");

        EventManager2 eventManager = getEventManager();

        InputViewModel editButtonViewModel = (InputViewModel) getViewModel(Views.EDIT_BUTTON);
        editButtonViewModel.getEventManager().subscribe(
                InputViewModel.ResetEvent.class,
                () -> {
                    if (formatting == null) return;

                    Rule rule = formatting.getRule();

                    // Converted on each edit to get the title used in the popup caption.
                    RuleItemData ruleItemData = rule.accept(new RuleToRuleItemConverter(printer));

                    // The editor opens for the first address of the rule in collection order, or
                    // with null when the rule has no addresses.
                    Address anySelectedAddress = formatting.getAddresses().stream().findFirst().orElse(null);

                    PopupViewModel popupViewModel = ruleEditorFactory.create(anySelectedAddress,
                            "Edit rule " + ruleItemData.getTitle());

                    // The cast requires the factory's popup content to be a CfFormViewModel.
                    CfFormViewModel contentViewModel = (CfFormViewModel) popupViewModel.getContentViewModel();

                    // The form is filled in order: rule fields through the visitor, then the stop
                    // flag, then updateForm so the form reflects both.
                    rule.accept(new RuleItemFormFiller(contentViewModel, printer));

                    contentViewModel.setStopIfTrue(formatting.isFlag());

                    contentViewModel.updateForm();

                    // A null form state returns false, rejecting the OK. Otherwise the addresses
                    // are kept, the rule and flag come from the form, and the view and event
                    // update only when the new value differs from the old one under equals, so an
                    // unchanged OK posts nothing.
                    popupViewModel.setupResult().setOkCondition(() -> {
                        CfState cfState = contentViewModel.getState();
                        if (cfState == null) return false;

                        AddressedRule oldRuleState = formatting;
                        formatting = new AddressedRule(formatting.getAddresses(), cfState.getRule(), cfState.isStopIfTrue());
                        if (!formatting.equals(oldRuleState)) {
                            setValue(formatting);
                            // Inside the lambda, this is the view model itself, because lambdas do
                            // not rebind this.
                            getEventManager().post(new CfEditActionNotify(this));
                        }
                        return true;
                    });

                    popupViewModel.show();
                }
        );

        InputViewModel deleteButtonViewModel = (InputViewModel) getViewModel(Views.DELETE_BUTTON);
        // eventManager is the one captured above, so the remove notice goes to this view model's
        // own event manager, not to the button's.
        deleteButtonViewModel.getEventManager().subscribe(
                InputViewModel.ResetEvent.class,
                () -> eventManager.post(new CfRemoveActionNotify(this))
        );
    }

    public AddressedRule getValue() {
        return formatting;
    }

    /**
     * Derives every displayed text from value without assigning formatting; callers set the field
     * themselves.
     */
    private void setValue(AddressedRule value) {
        RuleToRuleItemConverter conversionVisitor = new RuleToRuleItemConverter(printer);

        RuleItemData ruleItemData = value.getRule().accept(conversionVisitor);

        TextViewModel previewTextViewModel = getViewModel(Views.PREVIEW_TEXT);

        var textStyle = ruleItemData.getTextStyleState();

        // A text style takes precedence over a color scale: the preview gets a single color, the
        // style's background or white when that is null; a style with no background gives {white}.
        Rgb[] gradients = ruleItemData.getColorScaleGradient();
        if (textStyle != null) {
            gradients = new Rgb[] { textStyle.backgroundColor != null ? textStyle.backgroundColor : Rgb.Colors.white };
            previewTextViewModel.setTextStyle(textStyle);
        } else {
            previewTextViewModel.clearStyle();
        }

        RectangleViewModel previewRectViewModel = getViewModel(Views.PREVIEW_RECT);

        // With neither a style nor a color scale, the rectangle keeps the colors it already had.
        if(gradients != null){
            previewRectViewModel.setColors(gradients);
        }

        TextViewModel ruleTitleViewModel = getViewModel(Views.RULE_TITLE);
        ruleTitleViewModel.setText(ruleItemData.getTitle());


        // Each address becomes "[A1 text]; ", then the last two characters are dropped, so two
        // addresses with A1 strings A1 and B2:C3 give "[A1]; [B2:C3]". At least one address is
        // required, because deleting from an empty builder throws StringIndexOutOfBoundsException.
        StringBuilder str = new StringBuilder();
        for (Address a: value.getAddresses()){
            str.append("[").append(a.toA1String()).append("]; ");
        }
        str.deleteCharAt(str.length()-1);
        str.deleteCharAt(str.length()-1);

        TextViewModel addressTextViewModel = getViewModel(Views.ADDRESS_TEXT);
        addressTextViewModel.setText(str.toString());

        TextViewModel stopIfTrueTextViewModel = getViewModel(Views.STOP_IF_TRUE_TEXT);
        // When the flag is off the text is empty, so the line stays in the details column but
        // shows nothing.
        stopIfTrueTextViewModel.setText(value.isFlag() ? "Stop if applied" : "");
    }

    /**
     * Keys for each child view model; CfRuleItemView fetches its nodes by the same constants.
     */
    public enum Views implements DisabledMarker {
        PREVIEW_RECT,
        PREVIEW_TEXT,
        RULE_TITLE,
        STOP_IF_TRUE_TEXT,
        ADDRESS_TEXT,
        DELETE_BUTTON,
        EDIT_BUTTON
    }
}
