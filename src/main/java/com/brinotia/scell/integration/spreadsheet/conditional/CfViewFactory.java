/*
 * Builds the conditional-formatting dialogs: a popup listing rules and, on request from that list,
 * a rule-editor popup whose form is assembled from many small control views. Each builder pairs a
 * view model with a map from that view model's Views enum to newly constructed control views, and
 * the matching view class receives both. createCfPopup gives the list view model the callback
 * this::createCfFormPopup, so each editor is built later for a given address with its own range
 * formula service. That service's validate method is passed down as the formula checker for the
 * color scale, data bar and formula panes. Apart from the three constructor arguments there is no
 * shared state; the static builders create new controls on every call.
 */
package com.brinotia.scell.integration.spreadsheet.conditional;

import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaService;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaServiceFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IStringConversionValidator;
import com.brinotia.scell.integration.spreadsheet.conditional.common.Validator;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.view.FontStyleToolbarView;
import com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.viewmodel.FontStyleToolbarViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model.Average;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model.BlanksAndErrors;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model.Dates;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model.Unique;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.view.CalculatedStyleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.viewmodel.CalculatedStyleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.model.CellValueType;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.view.CellValueFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.viewmodel.CellValueFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.CfEdgePointFormSettings;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.view.CfEdgePointFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.viewmodel.CfEdgePointFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.FormatComboBoxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MaxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MidValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MinValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.view.ColorScaleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.viewmodel.ColorScaleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.view.DataBarRuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.viewmodel.DataBarRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.view.FormulaRuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.formula.viewmodel.FormulaRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.IFontStyleRuleConverterFactory;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.RuleTypes;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.view.CfFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.model.TextContainsType;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.view.TextContainsRuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.viewmodel.TextContainsRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.model.Top10Type;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.view.Top10RuleFormView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.top10.viewmodel.Top10RuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.view.CfRuleItemView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.viewmodel.CfRuleItemViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.view.CfRulesListView;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.ICfStorage;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.model.ButtonModel;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;
import com.brinotia.scomponents.mvvm.validation.ValueValidators;
import com.brinotia.scomponents.mvvm.common.control.rectangle.view.RectangleView;
import com.brinotia.scomponents.mvvm.common.control.rectangle.viewmodel.RectangleViewModel;
import com.brinotia.scomponents.mvvm.common.control.button.ButtonView;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.selection.view.ComboBoxView;
import com.brinotia.scomponents.mvvm.common.control.invocation.Invocation;
import com.brinotia.scomponents.mvvm.common.control.invocation.SelectionViewModel;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextBorder;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextState;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.text.TextView;
import com.brinotia.scomponents.mvvm.common.control.checkbox.model.CheckBoxData;
import com.brinotia.scomponents.mvvm.common.control.checkbox.model.CheckBoxViewModel;
import com.brinotia.scomponents.mvvm.common.control.checkbox.view.CheckBoxView;
import com.brinotia.scomponents.mvvm.common.control.textfield.model.TextFieldViewModel;
import com.brinotia.scomponents.mvvm.common.control.textfield.view.TextFieldView;
import com.brinotia.scomponents.mvvm.common.control.dialog.DialogStage;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupControlsView;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupView;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.viewmodel.ColorPickerViewModel;
import com.brinotia.scomponents.mvvm.common.control.colorpicker.view.ColorPickerView;
import com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButtonOptions;
import com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButtonView;
import com.brinotia.scomponents.mvvm.common.control.togglebutton.ToggleButtonViewModel;
import com.brinotia.scomponents.mvvm.popup.PopupControlsViewModel;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.model.Address;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.Node;

import org.jetbrains.annotations.Nullable;

public class CfViewFactory {
    /**
     * Called once per editor popup with that editor's address; the service it returns drives all
     * validation inside that editor.
     */
    private final IRangeFormulaServiceFactory formulaServiceFactory;
    /**
     * Node set as owner on both kinds of dialog this factory builds, the rules list and each rule
     * editor.
     */
    private final Node owner;
    /**
     * Passed unchanged to the rules list view model; no method here reads it.
     */
    private final ICfStorage cfProvider;

    /**
     * Only stores the collaborators; no null checks are made, so a bad argument shows up only when
     * a dialog is built.
     */
    public CfViewFactory(IRangeFormulaServiceFactory formulaServiceFactory, ICfStorage cfProvider, Node owner) {
        this.formulaServiceFactory = formulaServiceFactory;
        this.cfProvider = cfProvider;
        this.owner = owner;
    }

    /**
     * Wraps an existing popup view model in a PopupView. The controls view is created first
     * because createCfFormView places the stop-if-true checkbox on its left side, so the bar must
     * exist before the form does.
     */
    private PopupView<CfFormViewModel> createCfRuleEditorDialog(IStringConversionValidator validator, PopupViewModel<CfFormViewModel> popupViewModel, String title) {

        final PopupControlsView controlsView = new PopupControlsView(new PopupControlsViewModel());
        final CfFormView cfEditorView = createCfFormView(validator, popupViewModel.getContentViewModel(), controlsView);
        final PopupView<CfFormViewModel> ret = new PopupView<>(
            new DialogStage(title),
            popupViewModel,
            cfEditorView,
            controlsView);

        ret.setOwner(owner);
        return ret;
    }

    /**
     * Has the (Address, String) shape handed to CfRulesListViewModel as an editor-creating
     * callback. The address, possibly null, goes straight to the factory. One service instance
     * serves both as the form view model's formula service and, via its validate method, as every
     * nested pane's formula checker, so one editor checks all formulas against the same address.
     */
    private PopupViewModel<CfFormViewModel> createCfFormPopup(@Nullable Address address, String title) {
        IRangeFormulaService cfFormValidator = formulaServiceFactory.create(address);
        CfFormViewModel cfFormViewModel = new CfFormViewModel(cfFormValidator);
        PopupViewModel<CfFormViewModel> popupRuleEditor = new PopupViewModel<>(cfFormViewModel);
        // The method reference adapts validate to IStringConversionValidator. The PopupView
        // reference is not kept here; the caller gets back the popup view model.
        createCfRuleEditorDialog(cfFormValidator::validate, popupRuleEditor, title);

        return popupRuleEditor;
    }

    /**
     * Public entry point for the rules list. The New Rule button is built first because its view
     * model goes into the list view model and its node goes into the left part of the dialog's
     * control bar.
     */
    public PopupViewModel<CfRulesListViewModel> createCfPopup(IRangeFormulaPrinter printer, String title) {
        ButtonView newButton = new ButtonView(new ButtonModel(new ButtonModel.InputOptions("New Rule", "Create new conditional formatting")));
        // Passing this::createCfFormPopup lets the list open a fresh editor later, each with a
        // formula service built for the address it supplies.
        CfRulesListViewModel cfRulesListViewModel = new CfRulesListViewModel(newButton.getViewModel(), this::createCfFormPopup, printer, cfProvider);
        PopupControlsView controlsView = new PopupControlsView(new PopupControlsViewModel());
        controlsView.addLeftNodes(newButton.getNode());

        PopupViewModel<CfRulesListViewModel> popupViewModel = new PopupViewModel<>(cfRulesListViewModel);
        PopupView<CfRulesListViewModel> cfRulesListDialog = new PopupView<>(
            new DialogStage(title),
            popupViewModel, new CfRulesListView(cfRulesListViewModel, this),
            controlsView);
        cfRulesListDialog.setOwner(this.owner);

        // Callers receive only the view model of the dialog just built; the view and its stage are
        // reached through it.
        return cfRulesListDialog.getViewModel();
    }

    /**
     * Builds the whole detail map for one editor, then moves the stop-if-true checkbox node into
     * the dialog's control bar. Its holder stays in the map, so CfFormView can still reach the
     * checkbox's view model.
     */
    private static CfFormView createCfFormView(IStringConversionValidator formulaChecker, CfFormViewModel viewModel, PopupControlsView controlsView) {
        final Map<CfFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> details = getCfFormViewsMap(formulaChecker);
        // Depends on getCfFormViewsMap putting STOP_IF_TRUE_CHECK_BOX; without that key get
        // returns null and getNode throws NullPointerException.
        controlsView.addLeftNodes(details.get(CfFormViewModel.Views.STOP_IF_TRUE_CHECK_BOX).getNode());

        return new CfFormView(viewModel, details);
    }

    /**
     * Needs no formula checker: both value inputs of this pane use a default Validator rather than
     * the range formula service.
     */
    private static CellValueFormView getCellValuePaneView() {
        final Map<CellValueFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> details = getCellValuePaneViewsMap();
        CellValueFormViewModel viewModel = new CellValueFormViewModel();
        return new CellValueFormView(viewModel, details);
    }

    /**
     * The formula checker reaches the three edge-point controls built in
     * getCfColorScalePaneViewsMap.
     */
    private static ColorScaleFormView getColorScalePaneView(IStringConversionValidator formulaChecker) {
        final ColorScaleFormViewModel colorScaleFormViewModel = new ColorScaleFormViewModel();
        final Map<ColorScaleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> cfColorScalePaneViewsMap = getCfColorScalePaneViewsMap(formulaChecker);

        return new ColorScaleFormView(colorScaleFormViewModel, cfColorScalePaneViewsMap);
    }

    /**
     * Same pattern as the color scale pane, with only minimum and maximum edge points and a color
     * picker.
     */
    private static DataBarRuleFormView getDataBarPaneView(IStringConversionValidator formulaChecker) {
        final DataBarRuleFormViewModel viewModel = new DataBarRuleFormViewModel();
        final Map<DataBarRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> details = createDataBarRuleViewsMap(formulaChecker);
        return new DataBarRuleFormView(viewModel, details);
    }

    /**
     * Public builder for one row of the rules list; a new map is built per call, so rows never
     * share controls. The map is an anonymous HashMap subclass filled in its instance initializer,
     * and since this is an instance method that subclass also holds a reference to the factory.
     */
    public CfRuleItemView createRuleItemView(CfRuleItemViewModel viewModel) {
        final HashMap<CfRuleItemViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>  details = new HashMap<CfRuleItemViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>(){{
            put(CfRuleItemViewModel.Views.PREVIEW_RECT, new RectangleView(new RectangleViewModel()));
            put(CfRuleItemViewModel.Views.PREVIEW_TEXT, new TextView(new TextViewModel()));
            // The stop-if-true marker text gets a red border, unlike the other text fields of the
            // row.
            put(CfRuleItemViewModel.Views.STOP_IF_TRUE_TEXT, new TextView(new TextViewModel(new TextState(false, new TextBorder(true, Rgb.Colors.red)))));
            put(CfRuleItemViewModel.Views.ADDRESS_TEXT, new TextView(new TextViewModel(new TextState(true))));
            put(CfRuleItemViewModel.Views.RULE_TITLE, new TextView(new TextViewModel(new TextState(true))));
            // Delete and Edit are separate button instances per row, each with its own label and
            // tooltip.
            put(CfRuleItemViewModel.Views.DELETE_BUTTON, new ButtonView(new ButtonModel(new ButtonModel.InputOptions("Delete", "Delete rule"))));
            put(CfRuleItemViewModel.Views.EDIT_BUTTON, new ButtonView(new ButtonModel(new ButtonModel.InputOptions("Edit", "Edit rule"))));
        }};

        return new CfRuleItemView(viewModel, details);
    }

    /**
     * The type combo lists every CellValueType value, with BETWEEN preselected. The two value
     * inputs each get their own default Validator, and AND_TEXT is the label shown between them.
     */
    private static Map<CellValueFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getCellValuePaneViewsMap() {
        final Invocation typeComboboxSturtupSettings = new Invocation(new EnumLabelConverter<>(CellValueType.class), CellValueType.values(),
                CellValueType.BETWEEN);
        return new HashMap<CellValueFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(CellValueFormViewModel.Views.FONT_STYLE_TOOLBAR, new FontStyleToolbarView(new FontStyleToolbarViewModel(), createTextStyleViewsMap()));
            put(CellValueFormViewModel.Views.TYPE_COMBOBOX, new ComboBoxView<CellValueType>(new SelectionViewModel<>(typeComboboxSturtupSettings)));
            put(CellValueFormViewModel.Views.FIRST_VALUE_INPUT, new TextFieldView(new TextFieldViewModel(new Validator())));
            put(CellValueFormViewModel.Views.SECOND_VALUE_INPUT, new TextFieldView(new TextFieldViewModel(new Validator())));
            put(CellValueFormViewModel.Views.AND_TEXT, new TextView(new TextViewModel()));
        }};
    }

    /**
     * Same layout as the cell value pane but with one value input; the combo offers every
     * TextContainsType value and starts on CONTAINING.
     */
    private static Map<TextContainsRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getTextContainsPaneViewsMap() {
        final Invocation typeComboboxSturtupSettings = new Invocation(new EnumLabelConverter<>(TextContainsType.class), TextContainsType.values(),
                TextContainsType.CONTAINING);

        return new HashMap<TextContainsRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(TextContainsRuleFormViewModel.Views.FONT_STYLE_TOOLBAR, new FontStyleToolbarView(new FontStyleToolbarViewModel(), createTextStyleViewsMap()));
            put(TextContainsRuleFormViewModel.Views.TYPE_COMBOBOX, new ComboBoxView<>(new SelectionViewModel<>(typeComboboxSturtupSettings)));
            put(TextContainsRuleFormViewModel.Views.VALUE_INPUT, new TextFieldView(new TextFieldViewModel(new Validator())));
        }};
    }

    /**
     * Builds the three edge-point controls that share one formula checker. Minimum and maximum
     * reuse the helper combo settings also used by the data bar, while the midpoint has its own
     * MidValues list starting on PERCENTILE. The format combo starts on TWO_COLORS.
     */
    @SuppressWarnings("SameParameterValue")
    private static Map<ColorScaleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getCfColorScalePaneViewsMap(IStringConversionValidator formulaChecker) {

        final Invocation formatItemsSettings = new Invocation(
                new EnumLabelConverter<>(FormatComboBoxValues.class),
                FormatComboBoxValues.values(),
                FormatComboBoxValues.TWO_COLORS);

        final Invocation minItemsSettings = getMinColorComboBoxSettings();
        final Invocation midItemsSettings = new Invocation(
                new EnumLabelConverter<>(MidValues.class),
                MidValues.values(),
                MidValues.PERCENTILE);
        final Invocation maxItemsSettings = getMaxColorComboBoxSettings();

        // Only the minimum settings pass the column captions Value, Type and Color plus a flag and
        // a null last argument; the midpoint and maximum use the title-only constructor.
        CfEdgePointFormSettings minColorSettings = new CfEdgePointFormSettings("Minimum", "Value", "Type", "Color", true, null);
        CfEdgePointFormSettings midColorSettings = new CfEdgePointFormSettings("Midpoint");
        CfEdgePointFormSettings maxColorSettings = new CfEdgePointFormSettings("Maximum");
        return new HashMap<ColorScaleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(ColorScaleFormViewModel.Views.MIN_PROPERTY_CHOOSER,
                new CfEdgePointFormView<>(new CfEdgePointFormViewModel<>(formulaChecker, minColorSettings), minItemsSettings));
            put(ColorScaleFormViewModel.Views.MID_PROPERTY_CHOOSER,
                new CfEdgePointFormView<>(new CfEdgePointFormViewModel<>(formulaChecker, midColorSettings), midItemsSettings));
            put(ColorScaleFormViewModel.Views.MAX_PROPERTY_CHOOSER,
                new CfEdgePointFormView<>(new CfEdgePointFormViewModel<>(formulaChecker, maxColorSettings), maxItemsSettings));
            put(ColorScaleFormViewModel.Views.FORMAT_VALUE_COMBOBOX, new ComboBoxView<>(new SelectionViewModel<>(formatItemsSettings)));
        }};
    }

    /**
     * Called once per font toolbar, so every pane gets its own pickers and toggles. In one editor
     * it runs eight times: cell value, text contains, top 10, formula, and the four
     * calculated-style panes through getComboBoxAndStyleViewsMap.
     */
    private static Map<FontStyleToolbarViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> createTextStyleViewsMap() {
        return new HashMap<FontStyleToolbarViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            // Font color starts as Rgb(0, 0, 0); the background picker is given null instead of a
            // starting color.
            put(FontStyleToolbarViewModel.Views.FONT_COLOR_COLORPICKER, new ColorPickerView(new ColorPickerViewModel(new ColorPickerViewModel.Options("Font color", new Rgb(0, 0, 0)))));
            put(FontStyleToolbarViewModel.Views.BACKGROUND_COLORPICKER, new ColorPickerView(new ColorPickerViewModel(new ColorPickerViewModel.Options("Background color", null))));
            put(FontStyleToolbarViewModel.Views.STRIKE_TROUGH_BUTTON, new ToggleButtonView(new ToggleButtonViewModel(new ToggleButtonOptions("ST", "Striketrough"))));
            put(FontStyleToolbarViewModel.Views.UNDERLINE_BUTTON, new ToggleButtonView(new ToggleButtonViewModel(new ToggleButtonOptions("U", "Underline"))));
            put(FontStyleToolbarViewModel.Views.BOLD_BUTTON, new ToggleButtonView(new ToggleButtonViewModel(new ToggleButtonOptions("B", "Bold"))));
            put(FontStyleToolbarViewModel.Views.ITALIC_BUTTON, new ToggleButtonView(new ToggleButtonViewModel(new ToggleButtonOptions("I", "Italic"))));
        }};
    }

    /**
     * Builds every rule-type pane for each editor up front, whatever rule type is chosen. The rule
     * type combo lists all RuleTypes values and starts on COLOR_SCALE. The four calculated-style
     * panes differ only in their enum, default item and convertFrom function.
     */
    private static Map<CfFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getCfFormViewsMap(IStringConversionValidator formulaChecker) {

        ColorScaleFormView colorScaleFormView = getColorScalePaneView(formulaChecker);
        DataBarRuleFormView dataBarView = getDataBarPaneView(formulaChecker);
        CellValueFormView cellValueForm = getCellValuePaneView();
        TextContainsRuleFormView textContainsRule = getTextContainsPaneView();
        
        // The names b, b1, b2 and b3 hold the combo settings for the average, blanks, dates and
        // unique panes; each lists all values of its enum with one preselected.
        Invocation b = new Invocation(
                new EnumLabelConverter<>(Average.class),
                Average.values(), Average.ABOVE);
        // getComboBoxAndStylePaneView takes a ComboBoxView of IFontStyleRuleConverterFactory, so
        // the diamond here is inferred as that type; Average::convertFrom is the matching Function
        // from Rule.
        CalculatedStyleFormView averagePaneView = getComboBoxAndStylePaneView(new ComboBoxView<>(
            new SelectionViewModel<>(b)), Average::convertFrom);

        Invocation b1 = new Invocation(new EnumLabelConverter<>(BlanksAndErrors.class), BlanksAndErrors.values(), BlanksAndErrors.BLANK);
        CalculatedStyleFormView blanksPaneView = getComboBoxAndStylePaneView(new ComboBoxView<>(
            new SelectionViewModel<>(b1)), BlanksAndErrors::convertFrom);

        Invocation b2 = new Invocation(new EnumLabelConverter<>(Dates.class), Dates.values(), Dates.YESTERDAY);
        CalculatedStyleFormView datesPaneView = getComboBoxAndStylePaneView(new ComboBoxView<>(
            new SelectionViewModel<>(b2)), Dates::convertFrom);

        Invocation b3 = new Invocation(new EnumLabelConverter<>(Unique.class), Unique.values(), Unique.UNIQUE);
        CalculatedStyleFormView uniquePaneView = getComboBoxAndStylePaneView(new ComboBoxView<>(
            new SelectionViewModel<>(b3)), Unique::convertFrom);

        final Invocation ruleTypesSettings = new Invocation(new EnumLabelConverter<>(RuleTypes.class), RuleTypes.values(), RuleTypes.COLOR_SCALE);

        return new HashMap<CfFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(CfFormViewModel.Views.RULE_TYPE_LABEL, new TextView(new TextViewModel()));
            put(CfFormViewModel.Views.RULE_TYPE, new ComboBoxView<>(new SelectionViewModel<>(ruleTypesSettings)));

            put(CfFormViewModel.Views.COLOR_SCALE_PANE, colorScaleFormView);
            put(CfFormViewModel.Views.DATA_BAR_PANE, dataBarView);
            put(CfFormViewModel.Views.SPECIFIC_TEXT_PANE, textContainsRule);
            put(CfFormViewModel.Views.AVERAGE_PANE, averagePaneView);
            put(CfFormViewModel.Views.BLANKS_PANE, blanksPaneView);
            put(CfFormViewModel.Views.DATE_PANE, datesPaneView);
            put(CfFormViewModel.Views.UNIQUE_PANE, uniquePaneView);

            put(CfFormViewModel.Views.CELL_VALUE_PANE, cellValueForm);
            // The formula and top 10 panes are built inside the initializer instead of beforehand,
            // but are just as eager: both exist before the map is returned.
            put(CfFormViewModel.Views.FORMULA_PANE, getFormulaPaneView(formulaChecker));
            put(CfFormViewModel.Views.TOP_10_PANE, getTop10PaneView());
            
            // The preview text label is the only text view here created with a font size, 20.0.
            put(CfFormViewModel.Views.PREVIEW_TEXT_STYLE_LABEL, new TextView(new TextViewModel(new TextState(false, TextViewModel.fontSize.of(20.0)))));
            put(CfFormViewModel.Views.PREVIEW_RECT, new RectangleView(new RectangleViewModel()));
            put(CfFormViewModel.Views.PREVIEW_LABEL, new TextView(new TextViewModel()));

            // Starts unchecked; createCfFormView later takes this holder's node and shows it in
            // the dialog's control bar instead of inside the form.
            put(CfFormViewModel.Views.STOP_IF_TRUE_CHECK_BOX, new CheckBoxView(new CheckBoxViewModel(new CheckBoxData(false, "Stop if true"))));
        }};
    }

    /**
     * Pairs a new Top10RuleFormViewModel with the controls from getTop10PaneViewsMap.
     */
    private static Top10RuleFormView getTop10PaneView() {
        Map<Top10RuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> top10PaneViews = getTop10PaneViewsMap();
        Top10RuleFormViewModel viewModel = new Top10RuleFormViewModel();
        return new Top10RuleFormView(viewModel, top10PaneViews);

    }

    /**
     * The combo lists every Top10Type value starting on TOP, and the percent checkbox starts
     * unchecked with the label shown.
     */
    private static Map<Top10RuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getTop10PaneViewsMap() {
        final Invocation comboboxStartupSettings = new Invocation(new EnumLabelConverter<>(Top10Type.class), Top10Type.values(), Top10Type.TOP);
        final CheckBoxData startupSettings = new CheckBoxData(false, "% of selected range");
        
        // Unlike the default validators elsewhere, this one is given ValueValidators::isInteger
        // with its error message through setNonEmptyValueValidator.
        final Validator validator = new Validator();
        validator.setNonEmptyValueValidator(ValueValidators::isInteger, "Value must be integer numeric");

        return new HashMap<Top10RuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(Top10RuleFormViewModel.Views.PERCENT_CHECK_BOX, new CheckBoxView(new CheckBoxViewModel(startupSettings)));
            put(Top10RuleFormViewModel.Views.FONT_STYLE_TOOLBAR, new FontStyleToolbarView(new FontStyleToolbarViewModel(), createTextStyleViewsMap()));
            put(Top10RuleFormViewModel.Views.VALUE_INPUT, new TextFieldView(new TextFieldViewModel(validator)));
            put(Top10RuleFormViewModel.Views.TOP10_COMBO_BOX, new ComboBoxView<>(new SelectionViewModel<>(comboboxStartupSettings)));
        }};
    }

    /**
     * fClick is the editor's formula checker, which comes from the range formula service's
     * validate method.
     */
    private static FormulaRuleFormView getFormulaPaneView(IStringConversionValidator fClick) {
        Map<FormulaRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> formulaPaneViewsMap = getFormulaPaneViewsMap(fClick);
        FormulaRuleFormViewModel viewModel = new FormulaRuleFormViewModel();
        
        return new FormulaRuleFormView(viewModel, formulaPaneViewsMap);
    }
    
    /**
     * The value input is checked by that same checker, so a formula is judged against the address
     * the editor was opened for.
     */
    private static Map<FormulaRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getFormulaPaneViewsMap(IStringConversionValidator fClick) {
        final Validator validator = new Validator();
        validator.setNonEmptyValueValidator(fClick, "Value must be valid formula");

        return new HashMap<FormulaRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(FormulaRuleFormViewModel.Views.TEXT, new TextView(new TextViewModel()));
            put(FormulaRuleFormViewModel.Views.VALUE_INPUT, new TextFieldView(new TextFieldViewModel(validator)));
            put(FormulaRuleFormViewModel.Views.FONT_STYLE_TOOLBAR, new FontStyleToolbarView(new FontStyleToolbarViewModel(), createTextStyleViewsMap()));
        }};
    }

    /**
     * Pairs a new TextContainsRuleFormViewModel with the controls from
     * getTextContainsPaneViewsMap.
     */
    private static TextContainsRuleFormView getTextContainsPaneView() {
        TextContainsRuleFormViewModel viewModel = new TextContainsRuleFormViewModel();
        final Map<TextContainsRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> details = getTextContainsPaneViewsMap();

        return new TextContainsRuleFormView(viewModel, details);
    }

    /**
     * The caller builds the combo because its enum and default item differ per pane; the function,
     * one of the convertFrom references, goes to the view model, and the combo and a new font
     * toolbar make up its details.
     */
    private static CalculatedStyleFormView getComboBoxAndStylePaneView(ComboBoxView<IFontStyleRuleConverterFactory> comboBox, Function<Rule, IFontStyleRuleConverterFactory> function) {
        CalculatedStyleFormViewModel cf = new CalculatedStyleFormViewModel(function);
        final Map<CalculatedStyleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> details = getComboBoxAndStyleViewsMap(comboBox);

        return new CalculatedStyleFormView(cf, details);
    }
    
    /**
     * The type parameter lets the map take a combo of any item type; only the TYPE_COMBO_BOX and
     * FONT_STYLE_TOOLBAR keys are filled.
     */
    private static <TItem> Map<CalculatedStyleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> getComboBoxAndStyleViewsMap(ComboBoxView<TItem> combobox) {
        return new HashMap<CalculatedStyleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(CalculatedStyleFormViewModel.Views.TYPE_COMBO_BOX, combobox);
            put(CalculatedStyleFormViewModel.Views.FONT_STYLE_TOOLBAR, new FontStyleToolbarView(new FontStyleToolbarViewModel(), createTextStyleViewsMap()));
        }};
    }

    private static Map<DataBarRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>> createDataBarRuleViewsMap(IStringConversionValidator formulaChecker) {
        // The (String) cast picks the constructor overload whose second parameter is String,
        // because a bare null would match more than one four-argument overload. Minimum passes the
        // Value and Type captions with a true flag; maximum passes nulls and false.
        final CfEdgePointFormSettings minEdgeSettings = new CfEdgePointFormSettings("Minimum", "Value", "Type", true);
        final CfEdgePointFormSettings maxEdgeSettings = new CfEdgePointFormSettings("Maximum",(String) null, null, false);

        // The helper calls return new Invocation objects, so these combos share no settings
        // instance with the color scale pane even though their items and defaults match.
        final Invocation minComboBoxSettings = getMinColorComboBoxSettings();
        final Invocation maxComboBoxSettings = getMaxColorComboBoxSettings();

        return new HashMap<DataBarRuleFormViewModel.Views, ViewModelHolder<? extends ViewModelContract, ? extends Node>>() {{
            put(DataBarRuleFormViewModel.Views.MIN_PROPERTY_CHOOSER,
                new CfEdgePointFormView<>(new CfEdgePointFormViewModel<>(formulaChecker, minEdgeSettings), minComboBoxSettings));
            put(DataBarRuleFormViewModel.Views.MAX_PROPERTY_CHOOSER,
                new CfEdgePointFormView<>(new CfEdgePointFormViewModel<>(formulaChecker, maxEdgeSettings), maxComboBoxSettings));
            // The data bar picker gets the single-argument Options with only a title, unlike the
            // font pickers, which also receive a starting color or null.
            put(DataBarRuleFormViewModel.Views.COLOR_PICKER, new ColorPickerView(new ColorPickerViewModel(new ColorPickerViewModel.Options("Data bar color"))));
            put(DataBarRuleFormViewModel.Views.FILL_LABEL, new TextView(new TextViewModel()));
        }};
    }

    /**
     * Returns a new setting on each call listing every MinValues value, starting on LOWEST; used
     * for the minimum edge in both color scale and data bar.
     */
    private static Invocation getMinColorComboBoxSettings() {
        return new Invocation(
            new EnumLabelConverter<>(MinValues.class),
            MinValues.values(),
            MinValues.LOWEST);
    }

    /**
     * Mirror of the minimum helper for MaxValues, starting on HIGHEST; each call also returns a
     * new instance.
     */
    private static Invocation getMaxColorComboBoxSettings() {
        return new Invocation(
            new EnumLabelConverter<>(MaxValues.class),
            MaxValues.values(),
            MaxValues.HIGHEST);
    }
}
