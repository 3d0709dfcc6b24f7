/*
 * Lists the two format styles offered by the color-scale combo box, each carrying the fixed
 * display text that getLabel returns.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.model;

import com.brinotia.scomponents.mvvm.common.EnumLabelConverter.LabeledEnum;

public enum FormatComboBoxValues implements LabeledEnum {
    TWO_COLORS("Two colors"),
    THREE_COLORS("Three colors");

    private final String label;

    FormatComboBoxValues(String label){
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
