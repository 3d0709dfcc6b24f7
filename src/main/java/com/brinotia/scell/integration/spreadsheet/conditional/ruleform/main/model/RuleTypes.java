/*
 * Lists the rule kinds the form offers, each pairing a display label with the
 * CfFormViewModel.Views key of the pane that edits it. CfFormView maps a selected constant to its
 * pane through getViewType, so that only one form shows at a time.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.model;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.viewmodel.CfFormViewModel;
import com.brinotia.scomponents.mvvm.common.EnumLabelConverter;

public enum RuleTypes implements EnumLabelConverter.LabeledEnum {
    COLOR_SCALE("Color scale", CfFormViewModel.Views.COLOR_SCALE_PANE),
    DATA_BAR("Data Bar", CfFormViewModel.Views.DATA_BAR_PANE),
    CELL_VALUE("Cell value", CfFormViewModel.Views.CELL_VALUE_PANE),
    SPECIFIC_TEXT("Specific text", CfFormViewModel.Views.SPECIFIC_TEXT_PANE),
    DATES("Dates", CfFormViewModel.Views.DATE_PANE),
    BLANKS_AND_ERRORS("Blanks and errors", CfFormViewModel.Views.BLANKS_PANE),
    TOP_BOTTOM("Top or bottom", CfFormViewModel.Views.TOP_10_PANE),
    AVERAGE("Average", CfFormViewModel.Views.AVERAGE_PANE),
    UNIQUE_OR_DUPLICATE("Unique or duplicate", CfFormViewModel.Views.UNIQUE_PANE),
    FORMULA("Formula", CfFormViewModel.Views.FORMULA_PANE);

    private final String label;
    private final CfFormViewModel.Views viewType;

    RuleTypes(String label, CfFormViewModel.Views viewType) {
        this.label = label;
        this.viewType = viewType;
    }

    /**
     * Label required by LabeledEnum; for example, TOP_BOTTOM returns "Top or bottom".
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * CfFormView uses this key to find the node to show or hide; each constant maps to a different
     * pane.
     */
    public CfFormViewModel.Views getViewType() {
        return viewType;
    }
}
