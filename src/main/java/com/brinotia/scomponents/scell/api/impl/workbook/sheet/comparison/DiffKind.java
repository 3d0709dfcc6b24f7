package com.brinotia.scomponents.scell.api.impl.workbook.sheet.comparison;

import com.brinotia.scomponents.api.model.comparator.DifferenceType;

/**
 * How a cell differs between two compared sheets.
 */
public enum DiffKind {
    /** Formulas differ, or only one of the cells holds a formula. */
    FORMULA(DifferenceType.FORMULA),
    /** Same formulas with different results. */
    CALCULATION_RESULT(DifferenceType.CALCULATION_RESULT),
    /** Different values. */
    VALUE(DifferenceType.VALUE);

    private final DifferenceType type;

    /**
     * Each kind wraps exactly one DifferenceType.
     */
    DiffKind(DifferenceType type) {
        this.type = type;
    }

    /**
     * The comparator model's difference type reported for this kind.
     */
    public DifferenceType getType() {
        return type;
    }
}
