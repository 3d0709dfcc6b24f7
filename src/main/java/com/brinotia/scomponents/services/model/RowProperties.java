package com.brinotia.scomponents.services.model;

/**
 * Row properties read from a file, stored as they are in the rows of the sheet.
 */
public class RowProperties extends RowInfo {
    private static final long serialVersionUID = -1823417520139473012L;

    public RowProperties(double height, boolean customHeight, boolean hidden, int outlineLevel,
                         boolean thickBottom, boolean thickTop) {
        // Equality comes from RowInfo, so this equals a plain RowInfo with the same fields.
        super(height, customHeight, hidden, outlineLevel, thickBottom, thickTop);
    }
}
