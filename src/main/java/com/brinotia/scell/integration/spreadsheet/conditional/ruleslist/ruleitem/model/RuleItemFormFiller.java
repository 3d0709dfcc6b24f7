/*
 * Loads an existing conditional-formatting rule into the rule editing form, acting as a visitor
 * over the rule types. Every visit except the icon set one selects the matching rule type in the
 * shared form view model's combo box and writes the rule's values into that type's sub-form.
 * Expressions and thresholds become text through the injected formula printer, either directly or
 * via the Min, Mid and Max limit converters, each of which returns a limit kind and a value. The
 * filler holds only its two final dependencies, so one instance can fill several rules in turn.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model;

import com.brinotia.scell.integration.spreadsheet.conditional.common.CommonConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.common.IRangeFormulaPrinter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.model.CellValueType;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.viewmodel.CellValueFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.viewmodel.CfEdgePointFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.FormatComboBoxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MaxValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MidValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model.MinValues;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.viewmodel.ColorScaleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.databar.viewmodel.DataBarRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model.RuleTypes;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.model.TextContainsType;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.textcontains.viewmodel.TextContainsRuleFormViewModel;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter.MaxRuleLimitsConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter.MidRuleLimitsConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter.MinRuleLimitsConverter;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.ruleitem.model.converter.RuleLimitResult;
import com.brinotia.scomponents.services.condformat.AverageRule;
import com.brinotia.scomponents.services.condformat.BetweenRule;
import com.brinotia.scomponents.services.condformat.ComparatorRule;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;
import com.brinotia.scomponents.services.condformat.ExpressionRule;
import com.brinotia.scomponents.services.condformat.IconSetRule;
import com.brinotia.scomponents.services.condformat.PatternTextRule;
import com.brinotia.scomponents.services.condformat.Rule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.condformat.UniqueDuplicateRule;
import com.brinotia.scomponents.services.condformat.threshold.ColorScale;

/**
 * Sets properties to CfRuleForm based on data from CfRule
 */
public class RuleItemFormFiller implements Rule.Visitor<Void> {

    /**
     * Form view model that the visits mutate; it supplies the rule-type combo box and each
     * per-type sub-form.
     */
    private final CfFormViewModel cfRuleChooserViewModel;
    /**
     * Prints rule expressions as form text and is also handed to every limit converter the visits
     * create.
     */
    private final IRangeFormulaPrinter printer;

    public RuleItemFormFiller(CfFormViewModel cfRuleChooserViewModel, IRangeFormulaPrinter printer) {
        this.cfRuleChooserViewModel = cfRuleChooserViewModel;
        this.printer = printer;
    }

    @Override
    public Void visitIconSet(IconSetRule rule) {
        // icon set rules are not filled into the form
        return null;
    }

    /**
     * Fills the data bar pane in order: type, color converted from ARGB, then the max and min
     * limits via fresh converters built on the shared printer.
     */
    @Override
    public Void visitDataBar(DataBarRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.DATA_BAR);

        DataBarRuleFormViewModel dataBarPaneViewModel = cfRuleChooserViewModel.getDataBarPaneViewModel();
        dataBarPaneViewModel.setColor(CommonConverter.fromARGBColor(rule.getColor()));

        // The converter yields a limit kind and value text; the cast requires a MaxValues kind,
        // and both parts go to the pane in one call.
        RuleLimitResult result = rule.getMaxLimit().accept(new MaxRuleLimitsConverter(printer));
        dataBarPaneViewModel.setMaxProperty((MaxValues) result.getLimit(), result.getValue());

        // The same result variable is reused for the min limit, whose kind must be a MinValues.
        result = rule.getMinLimit().accept(new MinRuleLimitsConverter(printer));
        dataBarPaneViewModel.setMinProperty((MinValues) result.getLimit(), result.getValue());

        return null;
    }

    /**
     * The whole average rule goes to the average form's setData; no rule fields are read here.
     */
    @Override
    public Void visitAverage(AverageRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.AVERAGE);
        cfRuleChooserViewModel.getAverageRuleForm().setData(rule);
        return null;
    }

    /**
     * Single-operand comparisons fill the cell value form: combo entry, first text field and
     * converted style.
     */
    @Override
    public Void visitComparatorRule(ComparatorRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.CELL_VALUE);

        CellValueFormViewModel cellValuePaneViewModel = cfRuleChooserViewModel.getCellValuePaneViewModel();

        // The six operators map one to one onto same-named cell value types; any other operator
        // throws IllegalArgumentException carrying its name, after CELL_VALUE has already been
        // selected.
        CellValueType condition;
        switch (rule.getOperator()) {
            case EQUAL:
                condition = CellValueType.EQUAL;
                break;
            case NOT_EQUAL:
                condition = CellValueType.NOT_EQUAL;
                break;
            case LESS:
                condition = CellValueType.LESS;
                break;
            case LESS_EQUAL:
                condition = CellValueType.LESS_EQUAL;
                break;
            case GREATER:
                condition = CellValueType.GREATER;
                break;
            case GREATER_EQUAL:
                condition = CellValueType.GREATER_EQUAL;
                break;
            default:
                throw new IllegalArgumentException(rule.getOperator().name());
        }
        cellValuePaneViewModel.setComboboxValue(condition);
        // For example, a GREATER rule sets the combo to GREATER and puts its printed expression
        // here; this method never writes the second field.
        cellValuePaneViewModel.setFirstTextFieldValue(printer.print(rule.getExpr()));
        cellValuePaneViewModel.setStyle(CommonConverter.textStyleStateFromCfStyle(rule.getStyle()));
        return null;
    }

    @Override
    public Void visitPatternTextRule(PatternTextRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.SPECIFIC_TEXT);

        TextContainsRuleFormViewModel textContainsPaneViewModel = cfRuleChooserViewModel.getTextContainsPaneViewModel();

        // The text is written before the kind is mapped, so an unknown kind throws only after the
        // type selection and the text are already on the form.
        textContainsPaneViewModel.setText(rule.getText());

        // Kinds are renamed onto the form's values, e.g. BEGINS_WITH becomes BEGINNING and
        // NOT_CONTAINS becomes NOT_CONTAINING.
        TextContainsType type;
        switch (rule.getKind()) {
            case BEGINS_WITH:
                type = TextContainsType.BEGINNING;
                break;
            case ENDS_WITH:
                type = TextContainsType.ENDING;
                break;
            case CONTAINS:
                type = TextContainsType.CONTAINING;
                break;
            case NOT_CONTAINS:
                type = TextContainsType.NOT_CONTAINING;
                break;
            default:
                throw new IllegalArgumentException("Unknown pattern rule kind: " + rule.getKind());
        }
        textContainsPaneViewModel.setTypeComboBoxValue(type);
        textContainsPaneViewModel.setStyle(CommonConverter.textStyleStateFromCfStyle(rule.getStyle()));
        return null;
    }

    /**
     * Between rules share the cell value form with comparator rules but fill both text fields, one
     * per bound.
     */
    @Override
    public Void visitBetweenRule(BetweenRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.CELL_VALUE);

        CellValueFormViewModel cellValuePaneViewModel = cfRuleChooserViewModel.getCellValuePaneViewModel();

        CellValueType type;
        // Only BETWEEN and NOT_BETWEEN are accepted; any other kind throws after the CELL_VALUE
        // type is selected.
        switch (rule.getKind()) {
            case BETWEEN:
                type = CellValueType.BETWEEN;
                break;
            case NOT_BETWEEN:
                type = CellValueType.NOT_BETWEEN;
                break;
            default:
                throw new IllegalArgumentException("invalid kind: " + rule.getKind());
        }

        cellValuePaneViewModel.setComboboxValue(type);

        // Both bounds go through the same printer: the first value to the first field, the second
        // value to the second.
        cellValuePaneViewModel.setFirstTextFieldValue(printer.print(rule.getFirstValue()));
        cellValuePaneViewModel.setSecondTextFieldValue(printer.print(rule.getSecondValue()));
        cellValuePaneViewModel.setStyle(CommonConverter.textStyleStateFromCfStyle(rule.getStyle()));
        return null;
    }

    @Override
    public Void visitColorScale(ColorScale colorScale) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.COLOR_SCALE);

        int size = colorScale.getStops().size();
        ColorScaleFormViewModel colorScalePaneViewModel = cfRuleChooserViewModel.getColorScalePaneViewModel();
        // The stops are copied into an array so the ends and middle can be read by index; index 0
        // and size - 1 are read unconditionally, so at least one stop is required.
        ColorScale.ColorScaleStop[] colorScaleStops = colorScale.getStops().toArray(new ColorScale.ColorScaleStop[0]);

        ColorScale.ColorScaleStop lowestStop = colorScaleStops[0];
        CfEdgePointFormViewModel minPane = colorScalePaneViewModel.getMinEdge();
        minPane.setColor(CommonConverter.fromARGBColor(lowestStop.getColor()));
        // The Min converter's kind must be a MinValues; kind and value are set by separate calls.
        RuleLimitResult minColorScaleLimitResult = lowestStop.getThreshold().accept(new MinRuleLimitsConverter(printer));
        minPane.setLimitType((MinValues) minColorScaleLimitResult.getLimit());
        minPane.setValue(minColorScaleLimitResult.getValue());

        // With a single stop, index 0 and size - 1 are the same stop, so both edges get its color
        // and threshold.
        ColorScale.ColorScaleStop highestStop = colorScaleStops[size - 1];
        CfEdgePointFormViewModel maxPane = colorScalePaneViewModel.getMaxEdge();
        maxPane.setColor(CommonConverter.fromARGBColor(highestStop.getColor()));
        RuleLimitResult maxColorScaleLimitResult = highestStop.getThreshold().accept(new MaxRuleLimitsConverter(printer));
        maxPane.setLimitType((MaxValues) maxColorScaleLimitResult.getLimit());
        maxPane.setValue(maxColorScaleLimitResult.getValue());

        // Exactly three stops select three-color mode and fill the middle edge from index 1 via
        // the Mid converter; any other count, such as two, selects two-color mode and only the end
        // stops are read.
        if (size == 3)  {
            colorScalePaneViewModel.switchColorsMode(FormatComboBoxValues.THREE_COLORS);

            ColorScale.ColorScaleStop middleStop = colorScaleStops[1];
            CfEdgePointFormViewModel middlePane = colorScalePaneViewModel.getMidEdge();
            middlePane.setColor(CommonConverter.fromARGBColor(middleStop.getColor()));
            RuleLimitResult midColorScaleLimitResult = middleStop.getThreshold().accept(new MidRuleLimitsConverter(printer));
            middlePane.setLimitType((MidValues) midColorScaleLimitResult.getLimit());
            middlePane.setValue(midColorScaleLimitResult.getValue());
        } else {
            colorScalePaneViewModel.switchColorsMode(FormatComboBoxValues.TWO_COLORS);
        }
        return null;
    }

    /**
     * The printed formula and the converted style are passed together in one setData call on the
     * formula pane.
     */
    @Override
    public Void visitExpression(ExpressionRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.FORMULA);
        cfRuleChooserViewModel
                .getFormulaPaneViewModel()
                .setData(printer.print(rule.getExpression()), CommonConverter.textStyleStateFromCfStyle(rule.getStyle()));
        return null;
    }

    /**
     * The Top10 rule object is passed whole to the top/bottom pane, so no rule fields are read
     * here.
     */
    @Override
    public Void visitTop10(Top10Rule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.TOP_BOTTOM);
        cfRuleChooserViewModel.getTop10PaneViewModel().setData(rule);
        return null;
    }

    /**
     * The unique or duplicate rule is passed whole to its form.
     */
    @Override
    public Void visitUniqueDuplicate(final UniqueDuplicateRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.UNIQUE_OR_DUPLICATE);
        cfRuleChooserViewModel.getUniqueRuleForm().setData(rule);
        return null;
    }

    /**
     * Unlike the other visits, the date form receives the rule before the DATES type is selected
     * in the combo box.
     */
    @Override
    public Void visitTimePeriod(final TimePeriodRule rule) {
        cfRuleChooserViewModel.getDateRuleForm().setData(rule);
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.DATES);
        return null;
    }

    /**
     * The blanks form receives the whole rule after BLANKS_AND_ERRORS is selected, as in most
     * visits.
     */
    @Override
    public Void visitErrorsAndBlanks(final ErrorsAndBlanksRule rule) {
        cfRuleChooserViewModel.getRuleTypesComboBox().select(RuleTypes.BLANKS_AND_ERRORS);
        cfRuleChooserViewModel.getBlanksRuleForm().setData(rule);
        return null;
    }
}
