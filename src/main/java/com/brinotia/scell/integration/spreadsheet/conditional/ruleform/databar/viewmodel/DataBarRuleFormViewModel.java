/*
 * Backs the data bar rule form by gathering the minimum and maximum edge-point editors and a color
 * picker, then turning their state into a DataBarRule. initRegion must run first, because it
 * fetches each child view-model by its Views key and assigns the fields the other methods use. The
 * bar color is kept in defaultColor. It starts at a fixed value, is replaced on each
 * ColorChangedEvent, and is read by both createRule and getStyle. Each color change also posts a
 * RuleStyleChangedEvent carrying the new style.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.viewmodel.CfEdgePointFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MaxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MinValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel.ColorPickerViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorChangedEvent;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.Rule;

public class DataBarRuleFormViewModel extends BindableViewModel implements IRuleConverterGetter<DataBarRule>, IStyleEditor {
    private CfEdgePointFormViewModel<MinValues> minEdge;
    private CfEdgePointFormViewModel<MaxValues> maxEdge;

    private ColorPickerViewModel colorPickerViewModel;

    /**
     * Despite its name, this holds the current bar color. It is pushed into the picker at start-up
     * and overwritten by each picked color.
     */
    private Rgb defaultColor = new Rgb(99, 142, 198);

    @Override
    protected void initRegion() {
        minEdge = getViewModel(Views.MIN_PROPERTY_CHOOSER);
        maxEdge = getViewModel(Views.MAX_PROPERTY_CHOOSER);

        colorPickerViewModel = getViewModel(Views.COLOR_PICKER);

        TextViewModel fillLabelViewModel = getViewModel(Views.FILL_LABEL);
        fillLabelViewModel.setText("Color");

        colorPickerViewModel.setColor(defaultColor);
        // The handler stores the picked color before posting, so the getStyle call inside the
        // event already reports the new color.
        colorPickerViewModel.getEventManager().subscribe(ColorChangedEvent.class, event -> {
            defaultColor = event.color;

            getEventManager().post(new RuleStyleChangedEvent(getStyle()));
        });
    }

    @Override
    public boolean validate() {
        // The && short-circuits, so the maximum edge is validated only when the minimum edge
        // passes.
        boolean result = minEdge.validate() && maxEdge.validate();
        // Hands the combined result to the base class with no message.
        processValidationResult(result, null);
        return result;
    }

    @Override
    public void resetErrorState() {
        // Clears both edges whether or not either of them failed.
        minEdge.resetErrorState();
        maxEdge.resetErrorState();
    }

    public void setColor(Rgb color) {
        // Sets the picker only. defaultColor follows only if the picker reports the change through
        // ColorChangedEvent.
        colorPickerViewModel.setColor(color);
    }

    public void setMinProperty(MinValues minValueType, String value) {
        // Both the MinValues kind of limit and its text go to the minimum edge. The value is
        // passed on as given, with no parsing here.
        minEdge.setLimitType(minValueType);
        minEdge.setValue(value);
    }

    public void setMaxProperty(MaxValues maxValueType, String value) {
        maxEdge.setLimitType(maxValueType);
        maxEdge.setValue(value);
    }

    @Override
    public Rule createRule(IRangeFormulaParser parser) {
        return new DataBarRule(
                IRuleLimitData.getRuleLimit(minEdge.getState(), parser),
                IRuleLimitData.getRuleLimit(maxEdge.getState(), parser),
                CommonConverter.fromPreviewColor(defaultColor),
                null,
                null,
                null);
    }

    @Override
    public void setData(DataBarRule data) {

    }

    @Override
    public StyleData getStyle() {
        // The style carries only the current bar color.
        return new StyleData(defaultColor);
    }

    /**
     * These keys are shared with DataBarRuleFormView, so the view and the view-model fetch
     * matching children with the same constant.
     */
    public enum Views implements DisabledMarker {
        MIN_PROPERTY_CHOOSER,
        MAX_PROPERTY_CHOOSER,
        FILL_LABEL,
        COLOR_PICKER
    }
}
