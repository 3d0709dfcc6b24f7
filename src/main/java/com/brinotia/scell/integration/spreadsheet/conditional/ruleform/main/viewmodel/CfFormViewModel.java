/*
 * Builds the conditional-format rule editor: it wires a rule-type selector to a set of per-type
 * rule panes, keeps a shared style preview in step with them, and turns the active pane into a
 * rule plus a stop-if-true flag. initRegion looks up every child view model by its Views key and
 * subscribes to the children's events. A RuleStyleChangedEvent from any of the ten rule panes
 * redraws the preview. A SelectedEvent from the combo box records the chosen type in
 * activeRuleType and runs updateForm. getState reads the same activeRuleType, so the pane it
 * validates and converts is always the one most recently selected.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaService;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.viewmodel.CalculatedStyleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.viewmodel.CellValueFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.viewmodel.ColorScaleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.viewmodel.DataBarRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.viewmodel.FormulaRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.ToggleRuleFormRequest;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.IStyleEditor;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.RuleStyleChangedEvent;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common.StyleData;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.CfState;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IRuleConverterGetter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.RuleTypes;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.viewmodel.TextContainsRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.viewmodel.Top10RuleFormViewModel;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.rectangle.viewmodel.RectangleViewModel;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.checkbox.model.CheckBoxViewModel;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.selection.events.SelectedEvent;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.services.condformat.Rule;

public class CfFormViewModel extends BindableViewModel {

    /**
     * Rule panes looked up in initRegion; several rule types share CalculatedStyleFormViewModel
     * and differ only by the Views key they were fetched with.
     */
    private ColorScaleFormViewModel colorScaleRuleForm;
    private DataBarRuleFormViewModel dataBarRuleForm;
    private CellValueFormViewModel cellValueForm;

    private TextContainsRuleFormViewModel textContainsRuleForm;
    private CalculatedStyleFormViewModel averageRuleForm;
    private CalculatedStyleFormViewModel uniqueRuleForm;
    private CalculatedStyleFormViewModel dateRuleForm;
    private CalculatedStyleFormViewModel blanksRuleForm;
    private Top10RuleFormViewModel top10RuleForm;
    private FormulaRuleFormViewModel formulaRuleForm;

    private TextViewModel previewTextStyle;
    private RectangleViewModel previewViewModel;
    private SelectionViewModel<RuleTypes> ruleTypesComboBox;

    /**
     * Null until initRegion reads the combo box selection; updated by every SelectedEvent and used
     * by both updateForm and getState to pick the pane.
     */
    private RuleTypes activeRuleType;

    /**
     * Handed to the active pane's createRule in getState; this class does not use it otherwise.
     */
    private final IRangeFormulaService parser;

    public CfFormViewModel( final IRangeFormulaService parser ) {
        this.parser = parser;
    }

    @Override
    protected void initRegion() {
        // Each cast assumes the view model registered under that key has the named type; a
        // mismatch throws ClassCastException here, at startup.
        TextViewModel ruleTypeLabel = (TextViewModel) getViewModel( Views.RULE_TYPE_LABEL );
        TextViewModel previewLabel = (TextViewModel) getViewModel( Views.PREVIEW_LABEL );
        this.ruleTypesComboBox = (SelectionViewModel<RuleTypes>) getViewModel( Views.RULE_TYPE );
        this.previewTextStyle = (TextViewModel) getViewModel( Views.PREVIEW_TEXT_STYLE_LABEL );
        this.previewViewModel = (RectangleViewModel) getViewModel( Views.PREVIEW_RECT );
        this.colorScaleRuleForm = (ColorScaleFormViewModel) getViewModel( Views.COLOR_SCALE_PANE );
        this.dataBarRuleForm = (DataBarRuleFormViewModel) getViewModel( Views.DATA_BAR_PANE );
        this.cellValueForm = (CellValueFormViewModel) getViewModel( Views.CELL_VALUE_PANE );
        this.blanksRuleForm = (CalculatedStyleFormViewModel) getViewModel( Views.BLANKS_PANE );
        this.textContainsRuleForm = (TextContainsRuleFormViewModel) getViewModel( Views.SPECIFIC_TEXT_PANE );
        this.averageRuleForm = (CalculatedStyleFormViewModel) getViewModel( Views.AVERAGE_PANE );
        this.dateRuleForm = (CalculatedStyleFormViewModel) getViewModel( Views.DATE_PANE );
        this.uniqueRuleForm = (CalculatedStyleFormViewModel) getViewModel( Views.UNIQUE_PANE );
        this.formulaRuleForm = (FormulaRuleFormViewModel) getViewModel( Views.FORMULA_PANE );
        this.top10RuleForm = (Top10RuleFormViewModel) getViewModel( Views.TOP_10_PANE );

        // Requests a size of 200 for the combo box's root node and leaves the second size value
        // null.
        ruleTypesComboBox.getEventManager().post(new RootNodeSetSizesRequest(200d, null ).build());

        previewLabel.setText( "Preview" );
        previewTextStyle.setText( "Text" );

        ruleTypeLabel.setText( "Rule type" );

        handleChangeStyle( colorScaleRuleForm );
        handleChangeStyle( dataBarRuleForm );
        handleChangeStyle( cellValueForm );
        handleChangeStyle( averageRuleForm );
        handleChangeStyle( textContainsRuleForm );
        handleChangeStyle( uniqueRuleForm );
        handleChangeStyle( dateRuleForm );
        handleChangeStyle( blanksRuleForm );
        handleChangeStyle( top10RuleForm );
        handleChangeStyle( formulaRuleForm );
        
        // The current selection is read only after the listener is attached. initRegion does not
        // call updateForm, so the matching pane is toggled on the next selection event or when a
        // caller invokes updateForm.
        subscribeToChangeRuleEvent();
        
        activeRuleType = ruleTypesComboBox.getSelected();
    }

    /**
     * Each pane gets its own subscription, so any of them can push a new style to the preview, not
     * only the active one.
     */
    private void handleChangeStyle( final ViewModelContract viewModel ) {
        viewModel
                .getEventManager()
                .subscribe( RuleStyleChangedEvent.class, ( RuleStyleChangedEvent event ) -> {
                    updatePreview( event.newValue );
                } );
    }

    /**
     * The steps are ordered so the gradient wins. For example, a style with no backgroundColor
     * plus gradient colors first paints the rectangle white, then overwrites it with the gradient.
     * A StyleData with a null style and null gradient leaves the preview unchanged.
     */
    private void updatePreview( final StyleData styleData ) {
        if ( styleData.style != null ) {
            previewTextStyle.setTextStyle( styleData.style );

            if ( styleData.style.backgroundColor != null ) {
                previewViewModel.setColors( styleData.style.backgroundColor );
            } else {
                previewViewModel.setColors( Rgb.Colors.white );
            }
        }

        if ( styleData.backgroundGradientFillColors != null ) {
            previewViewModel.setColors( styleData.backgroundGradientFillColors );
        }

    }
    
    /**
     * The selected value is cast to RuleTypes because the combo box is typed
     * SelectionViewModel<RuleTypes>.
     */
    private void subscribeToChangeRuleEvent() {
        ruleTypesComboBox
            .getEventManager()
            .subscribe(
                SelectedEvent.class,
                selected -> {
                    activeRuleType = (RuleTypes) selected.getValue();
                    updateForm();
                }
            );
    }

    public void updateForm() {
        // Nothing happens while no type is selected. Otherwise the chosen pane's error state is
        // cleared before the toggle request is posted, so old validation errors are not shown when
        // the pane appears.
        if (activeRuleType == null) {
            return;
        }

        ((ViewModelAbstract) getViewModel( activeRuleType.getViewType() )).resetErrorState();

        // The request goes out on this view model's own event manager, carrying the type whose
        // pane should be shown.
        getEventManager().post( new ToggleRuleFormRequest( activeRuleType ) );

        final ViewModelAbstract viewModel = ( (ViewModelAbstract) getViewModel( activeRuleType.getViewType() ) );

        // Panes that do not implement IStyleEditor leave the preview as it was.
        if ( !( viewModel instanceof IStyleEditor ) ) {
            return;
        }

        updatePreview( ( (IStyleEditor) viewModel ).getStyle() );

        // For these two types the text label is refreshed as well, after the preview has taken the
        // pane's style.
        if ( activeRuleType == RuleTypes.COLOR_SCALE
            || activeRuleType == RuleTypes.DATA_BAR ) {
            previewTextStyle.refresh();
        }
    }

    /**
     * Returns null when the active pane fails validation, so callers must check for null before
     * using the state. The pane is cast to IRuleConverterGetter, so every pane reachable through a
     * rule type is expected to implement it.
     */
    public CfState getState() {
        final ViewModelAbstract viewModel = ( (ViewModelAbstract) getViewModel( activeRuleType.getViewType() ) );

        if (viewModel.validate() == false) {
            return null;
        }

        final Rule rule = ( (IRuleConverterGetter) viewModel ).createRule( parser );

        // The stop-if-true flag comes from the checkbox at the moment of the call, not from any
        // stored field.
        final boolean stopIfTrue = ((CheckBoxViewModel) getViewModel( Views.STOP_IF_TRUE_CHECK_BOX )).isChecked();

        return new CfState( rule, stopIfTrue );
    }

    /**
     * Writes straight to the checkbox; getState later reads the same checkbox, so a value set here
     * is returned unless the user changes it.
     */
    public void setStopIfTrue(boolean flag) {
        ((CheckBoxViewModel) getViewModel( Views.STOP_IF_TRUE_CHECK_BOX )).setChecked( flag );
    }

    public CellValueFormViewModel getCellValuePaneViewModel() {
        return this.cellValueForm;
    }

    public SelectionViewModel<RuleTypes> getRuleTypesComboBox() {
        return this.ruleTypesComboBox;
    }

    public ColorScaleFormViewModel getColorScalePaneViewModel() {
        return this.colorScaleRuleForm;
    }

    public DataBarRuleFormViewModel getDataBarPaneViewModel() {
        return this.dataBarRuleForm;
    }

    public CalculatedStyleFormViewModel getAverageRuleForm() {
        return this.averageRuleForm;
    }

    public CalculatedStyleFormViewModel getUniqueRuleForm() {
        return this.uniqueRuleForm;
    }

    public CalculatedStyleFormViewModel getDateRuleForm() {
        return this.dateRuleForm;
    }

    public CalculatedStyleFormViewModel getBlanksRuleForm() {
        return this.blanksRuleForm;
    }

    public Top10RuleFormViewModel getTop10PaneViewModel() {
        return this.top10RuleForm;
    }

    public FormulaRuleFormViewModel getFormulaPaneViewModel() {
        return this.formulaRuleForm;
    }

    public TextContainsRuleFormViewModel getTextContainsPaneViewModel() {
        return this.textContainsRuleForm;
    }

    /**
     * Keys used with getViewModel to fetch each child view model; the checkbox key is read only in
     * getState and setStopIfTrue.
     */
    public enum Views implements DisabledMarker {
        RULE_TYPE_LABEL,
        RULE_TYPE,
        PREVIEW_RECT,
        PREVIEW_LABEL,
        PREVIEW_TEXT_STYLE_LABEL,
        COLOR_SCALE_PANE,
        DATA_BAR_PANE,
        CELL_VALUE_PANE,
        SPECIFIC_TEXT_PANE,
        DATE_PANE,
        AVERAGE_PANE,
        BLANKS_PANE,
        UNIQUE_PANE,
        TOP_10_PANE,
        FORMULA_PANE,
        STOP_IF_TRUE_CHECK_BOX,
    }

}
