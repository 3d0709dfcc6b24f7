/*
 * Holds the state of a color-scale rule form: edge-point view models for min, mid and max, a combo
 * box that chooses two or three colors, and the current color of each edge. initRegion wires these
 * together. A combo box selection enables or disables the mid edge, color picker changes update
 * the stored colors, and each change posts a RuleStyleChangedEvent so the preview can redraw.
 * createRule reads each edge's state into color-scale stops and leaves out the mid stop in
 * two-color mode. The child view models must be available from getViewModel before initRegion
 * runs.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaParser;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleInfoGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitData;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRuleLimitGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.CfEdgePointData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.viewmodel.CfEdgePointFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.FormatComboBoxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MaxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MidValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MinValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectedEvent;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.events.ColorChangedEvent;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;
import com.brinotia.scomponents.services.condformat.threshold.Threshold;
import com.brinotia.scomponents.services.condformat.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ColorScaleFormViewModel extends BindableViewModel implements IRuleConverterGetter<ColorScale>, IStyleEditor {

    private CfEdgePointFormViewModel<MinValues> minEdge;
    private CfEdgePointFormViewModel<MidValues> midEdge;
    private CfEdgePointFormViewModel<MaxValues> maxEdge;
    private SelectionViewModel<FormatComboBoxValues> formatComboBoxViewModel;

    /**
     * These default colors stay in use until a picker reports a change. initRegion also pushes
     * them to the edges, so the pickers and the preview start out with the same colors.
     */
    private Rgb minColor = new Rgb(0xf8, 0x69, 0x6b);
    private Rgb midColor = new Rgb(0xff, 0xeb, 0x84);
    private Rgb maxColor = new Rgb(0x63, 0xbe, 0x7b);

    @Override
    protected void initRegion(){
        minEdge = (CfEdgePointFormViewModel<MinValues>) getViewModel(Views.MIN_PROPERTY_CHOOSER);
        midEdge = (CfEdgePointFormViewModel<MidValues>) getViewModel(Views.MID_PROPERTY_CHOOSER);
        maxEdge = (CfEdgePointFormViewModel<MaxValues>) getViewModel(Views.MAX_PROPERTY_CHOOSER);
        formatComboBoxViewModel = (SelectionViewModel<FormatComboBoxValues>) getViewModel(Views.FORMAT_VALUE_COMBOBOX);
        // Sends the combo box a sizing request of 150, with the second size left null.
        formatComboBoxViewModel.getEventManager().post(new RootNodeSetSizesRequest(150d,null).build());

        // The subscription is made before the current selection is applied, so the initial
        // selection and every later one drive the mid edge state and the preview.
        formatComboBoxViewModel.getEventManager().subscribe(SelectedEvent.class, event -> redrawWithDisableMidEdge((FormatComboBoxValues) event.getValue()));
        redrawWithDisableMidEdge(formatComboBoxViewModel.getSelected());

        // Each handler writes into its own field, so the preview always shows the latest color
        // picked for each edge.
        handleChangeColor(minColor -> this.minColor = minColor, minEdge);
        handleChangeColor(midColor -> this.midColor = midColor, midEdge);
        handleChangeColor(maxColor -> this.maxColor = maxColor, maxEdge);

        minEdge.setColor(minColor);
        midEdge.setColor(midColor);
        maxEdge.setColor(maxColor);

        // Posts the first preview once the mode and colors are in place.
        redrawPreview();
    }

    @Override
    public boolean validate() {
        // Because && short-circuits, once one edge fails validation the edges after it are not
        // validated, so their error state is not refreshed.
        final boolean isValid = minEdge.validate() && midEdge.validate() && maxEdge.validate();
        processValidationResult(isValid, null);
        return isValid;
    }

    @Override
    public void resetErrorState() {
        minEdge.resetErrorState();
        midEdge.resetErrorState();
        maxEdge.resetErrorState();
    }

    /**
     * An edge that returns no color picker event manager gets no handler, so its stored color
     * keeps its default value.
     */
    private <TItem extends IRuleLimitGetter & IRuleInfoGetter> void handleChangeColor(Consumer<Rgb> select, CfEdgePointFormViewModel<TItem> cfMidEdgePointFormViewModel) {
        final EventManager2 colorPickerEventManager = cfMidEdgePointFormViewModel.getColorPickerEventManager();
        if (colorPickerEventManager == null)
            return;
        colorPickerEventManager.subscribe(ColorChangedEvent.class, event -> {
            select.accept(event.color);
            redrawPreview();
        });
    }

    /**
     * The flag is true for TWO_COLORS and is passed to setDisabled, so the mid edge is disabled in
     * two-color mode and enabled otherwise, including when nothing is selected.
     */
    private void redrawWithDisableMidEdge(FormatComboBoxValues selected) {
        final boolean isMidEdgeEnabled = isTwoColorMode(selected);
        midEdge.setDisabled(isMidEdgeEnabled);
        redrawPreview();
    }

    private boolean isTwoColorMode(){
        return isTwoColorMode(formatComboBoxViewModel.getSelected());
    }

    /**
     * A null selection is treated as three-color mode.
     */
    private static boolean isTwoColorMode(FormatComboBoxValues value) {
        return value == FormatComboBoxValues.TWO_COLORS;
    }

    /**
     * Changes the mode by posting the item to the combo box view model. This method does not touch
     * the mid edge or the preview itself.
     */
    public void switchColorsMode(FormatComboBoxValues value) {
        formatComboBoxViewModel.postItem(value);
    }

    public CfEdgePointFormViewModel<MinValues> getMinEdge() {
        return minEdge;
    }

    public CfEdgePointFormViewModel<MidValues> getMidEdge() {
        return midEdge;
    }

    public CfEdgePointFormViewModel<MaxValues> getMaxEdge() {
        return maxEdge;
    }

    /**
     * Posts on this view model's own event manager; the style is built from the current colors and
     * mode.
     */
    private void redrawPreview() {
        getEventManager().post(new RuleStyleChangedEvent(getStyle()));
    }

    @Override
    public Rule createRule(IRangeFormulaParser formulaParser) {
        final List<ColorScale.ColorScaleStop> colorScale = new ArrayList<>();
        colorScale.add(createColorScalePart(minEdge.getState(), formulaParser));

        if (!isTwoColorMode()) {
            colorScale.add(createColorScalePart(midEdge.getState(), formulaParser));
        }

        colorScale.add(createColorScalePart(maxEdge.getState(), formulaParser));
        return new ColorScale(colorScale);
    }

    private static ColorScale.ColorScaleStop createColorScalePart(CfEdgePointData cfEdgePointData, IRangeFormulaParser formulaParser){
        // The stop takes its color from the edge state, not from the minColor, midColor and
        // maxColor fields that getStyle uses.
        final Threshold ruleLimit = IRuleLimitData.getRuleLimit(cfEdgePointData, formulaParser);
        return new ColorScale.ColorScaleStop(cfEdgePointData.getColor(), ruleLimit);
    }

    @Override
    public void setData(ColorScale rule) {
        //TODO Need implementation
    }

    @Override
    public StyleData getStyle() {
        final List<Rgb> colors = new ArrayList<>();
        colors.add(minColor);
        if (!isTwoColorMode()) {
            colors.add(midColor);
        }
        colors.add(maxColor);
        return new StyleData(colors.toArray(new Rgb[0]));
    }

    /**
     * These keys are shared with ColorScaleFormView, which uses them to fetch the matching child
     * views and nodes.
     */
    public enum Views  implements DisabledMarker {
        MAX_PROPERTY_CHOOSER,
        MID_PROPERTY_CHOOSER,
        MIN_PROPERTY_CHOOSER,
        FORMAT_VALUE_COMBOBOX
    }
}
