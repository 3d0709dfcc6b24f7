/*
 * Drives one edge point of a color-scale rule form: a limit-type combo box, a value text field, an
 * optional color picker, a title and three labels. initRegion fetches the child view models by
 * Views key, applies CfEdgePointFormSettings, and listens to type selection. On each selection it
 * enables or disables the value field and swaps its validator to match the type. validate and
 * getState treat a disabled form as valid and empty. These child references are set only in
 * initRegion, so the other methods need initRegion to have run first.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleInfoGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IStringConversionValidator;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.CfEdgePointData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.CfEdgePointFormSettings;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.events.HideLeftLabelsRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.RuleLimitValues;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys;
import com.brinotia.scomponents.mvvm.validation.ValueValidators;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel.ColorPickerViewModel;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.request.DisableRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectedEvent;

import org.jetbrains.annotations.Nullable;

public class CfEdgePointFormViewModel<TItem extends IRuleLimitGetter & IRuleInfoGetter> extends BindableViewModel
{
    private final CfEdgePointFormSettings initSettings;
    private final IStringConversionValidator formulaChecker;

    private SelectionViewModel<TItem> edgeTypeComboBox;
    private TextFieldViewModel valueViewModel;
    /**
     * Stays null when the settings ask for no color box. setColor, getColorPickerEventManager and
     * getState each check for null before using it.
     */
    private ColorPickerViewModel colorPickerViewModel;
    private TextViewModel titleViewModel;

    public CfEdgePointFormViewModel(IStringConversionValidator formulaChecker, CfEdgePointFormSettings initSettings)
    {
        this.initSettings = initSettings;
        this.formulaChecker = formulaChecker;
    }

    @Override
    protected void initRegion()
    {
        final boolean isWithoutColorBox = getInitSettings().isWithoutColorbox();

        edgeTypeComboBox = (SelectionViewModel)getViewModel(Views.TYPE);
        valueViewModel = (TextFieldViewModel)getViewModel(Views.VALUE);
        colorPickerViewModel = isWithoutColorBox ? null : (ColorPickerViewModel)getViewModel(Views.COLOR);
        titleViewModel = (TextViewModel)getViewModel(Views.TITLE);
        TextViewModel typeLabelViewModel = (TextViewModel)getViewModel(Views.TYPE_LABEL);
        TextViewModel valueLabelViewModel = (TextViewModel)getViewModel(Views.VALUE_LABEL);
        TextViewModel colorLabelViewModel = isWithoutColorBox ? null : (TextViewModel) getViewModel(Views.COLOR_LABEL);

        // One request is built and posted to the type, value and color inputs, so all three get
        // the same sizing. The title and labels are not sized.
        RootNodeSetSizesRequest sizeRequest = new RootNodeSetSizesRequest(125., null).build();

        edgeTypeComboBox.getEventManager().post(sizeRequest);
        valueViewModel.getEventManager().post(sizeRequest);
        if (colorPickerViewModel != null) colorPickerViewModel.getEventManager().post(sizeRequest);

        titleViewModel.setText(initSettings.getTitle());

        // On a disable request the title is disabled and shown in dark gray, or in black when
        // re-enabled. The value field's disabled state is recomputed from the selected type
        // through handleDisableValueInput.
        getEventManager().subscribe(DisableRequest.class, request -> {
            titleViewModel.setDisabled(request.disabled);
            handleDisableValueInput(edgeTypeComboBox.getSelected().getInfo());
            Rgb color = request.disabled ? Rgb.Colors.darkGray : Rgb.Colors.black;

            titleViewModel.setTextColor(color);
        });

        // The settings flags are tri-state, and null leaves the current state untouched.
        if (initSettings.isDisabled() != null)
            setDisabled(initSettings.isDisabled());

        if (initSettings.hideLabels() != null)
            getEventManager().post(new HideLeftLabelsRequest(initSettings.hideLabels()));
        if (initSettings.getValueLabel() != null)
            valueLabelViewModel.setText(initSettings.getValueLabel());
        // The color label exists only with a color box, so both the label and its text must be
        // non-null here.
        if (colorLabelViewModel != null && initSettings.getColorLabel() != null)
            colorLabelViewModel.setText(initSettings.getColorLabel());
        if (initSettings.getTypeLabel() != null)
            typeLabelViewModel.setText(initSettings.getTypeLabel());

        edgeTypeComboBox.getEventManager().subscribe(SelectedEvent.class, selectedEvent -> {
            //noinspection unchecked
            handleDisableValueInput(((TItem)selectedEvent.getValue()).getInfo());

            //noinspection unchecked
            switchValidatorBehavior(((TItem)selectedEvent.getValue()).getInfo());
        });

        // Applies the same rules once to the item already selected when initRegion runs. A
        // selection must exist by then, because getInfo is called on the result of getSelected.
        handleDisableValueInput(edgeTypeComboBox.getSelected().getInfo());
        switchValidatorBehavior(edgeTypeComboBox.getSelected().getInfo());
    }

    /**
     * HIGHEST and LOWEST need no typed value, so the value field is disabled for them and enabled
     * for every other type.
     */
    private void handleDisableValueInput(RuleLimitValues info)
    {
        final boolean disable = info == RuleLimitValues.HIGHEST || info == RuleLimitValues.LOWEST;
        valueViewModel.setDisabled(disable);
    }

    /**
     * Picks the non-empty-value rule for the type: NUMBER requires a numeric value, PERCENT and
     * PERCENTILE a value from 0 to 100, and FORMULA a value accepted by formulaChecker. For
     * example, switching from NUMBER to HIGHEST resets the rule and sets no new one. validate then
     * re-checks the current text under the new rule.
     */
    private void switchValidatorBehavior(RuleLimitValues info)
    {
        TextFieldViewModel.TextFieldValidator validator = valueViewModel.getValidator();
        // The reset comes first, so a type with no rule of its own is not checked against the rule
        // of the previously selected type.
        validator.resetNonEmptyValueValidator();
        if (info == RuleLimitValues.NUMBER) {
            validator.setNonEmptyValueValidator(ValueValidators::isNumeric, "Value must be numeric");
        }
        if (info == RuleLimitValues.PERCENT || info == RuleLimitValues.PERCENTILE) {
            validator.setNonEmptyValueValidator(ValueValidators::isPercent, "Value must be numeric from 0 to 100");
        }
        if (info == RuleLimitValues.FORMULA) {
            validator.setNonEmptyValueValidator(formulaChecker, "Value must be formula");
        }

        validate();
    }

    public void setLimitType(TItem type)
    {
        edgeTypeComboBox.postItem(type);
    }

    public void setValue(String value)
    {
        valueViewModel.setText(value);
    }

    /**
     * Without a color box this does nothing.
     */
    public void setColor(Rgb color)
    {
        if (colorPickerViewModel == null) return;
        colorPickerViewModel.setColor(color);
    }

    @Nullable
    public EventManager2 getColorPickerEventManager()
    {
        if (colorPickerViewModel == null) return null;
        return colorPickerViewModel.getEventManager();
    }

    @Override
    public void setDisabled(boolean disabled)
    {
        // Clearing the value field's error before disabling keeps a disabled form from showing an
        // error left over from earlier input.
        if (disabled)
            valueViewModel.resetErrorState();

        super.setDisabled(disabled);
    }

    /**
     * A disabled form always counts as valid and shows no error. Otherwise the result comes from
     * the value field alone and is reported through processValidationResult with no message.
     */
    @Override
    public boolean validate()
    {
        if (isDisabled()) {
            valueViewModel.resetErrorState();
            return true;
        }

        boolean isValid = valueViewModel.validate();

        processValidationResult(isValid, null);

        return isValid;
    }

    @Override
    public void resetErrorState()
    {
        valueViewModel.resetErrorState();
    }

    /**
     * Runs validate first so any error is shown. It returns null only when the form is disabled;
     * invalid input still produces data. The color is converted from the picker, or is null when
     * there is no picker.
     */
    @Nullable
    public CfEdgePointData getState()
    {
        validate();

        if (isDisabled()) return null;

        return new CfEdgePointData(edgeTypeComboBox.getSelected(), colorPickerViewModel == null
                ? null : CommonConverter.fromPreviewColor(colorPickerViewModel.getColor()), valueViewModel.getText());
    }

    public CfEdgePointFormSettings getInitSettings()
    {
        return initSettings;
    }

    /**
     * Keys shared by the view and this view model to find each child. COLOR and COLOR_LABEL are
     * absent when the settings ask for no color box.
     */
    public enum Views implements ViewKeys.DisabledMarker
    {
        TITLE,
        TYPE_LABEL,
        VALUE_LABEL,
        COLOR_LABEL,
        TYPE,
        VALUE,
        COLOR
    }
}
