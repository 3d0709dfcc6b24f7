package com.brinotia.scomponents.services.model;

/**
 * Column properties read from a file, stored as they are in the columns of the sheet.
 */
public class Column extends ColumnData {
    private static final long serialVersionUID = 7410093126695826716L;

    /**
     * Same fields and behavior as ColumnData; only the type differs.
     */
    public Column(double width, boolean customWidth, boolean hidden, boolean bestFit) {
        super(width, customWidth, hidden, bestFit);
    }
}
