/*
 * Immutable record of a cell's left, right, top and bottom border styles, where null marks a side
 * with no style. The set-state queries read those nulls, and createBuilder copies all four sides
 * into a CellBordersBuilderImpl so modified copies can be built.
 */
package com.brinotia.scomponents.api.model.style.impl;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICellBordersBuilder;

public class CellBordersImpl implements ICellBorders {

    private final IBorderStyle left;
    private final IBorderStyle right;
    private final IBorderStyle top;
    private final IBorderStyle bottom;

    /**
     * Stores the arguments as given, nulls included, with no checks.
     */
    public CellBordersImpl(
            final IBorderStyle left,
            final IBorderStyle right,
            final IBorderStyle top,
            final IBorderStyle bottom
    ) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public IBorderStyle getLeft() {
        return this.left;
    }

    @Override
    public IBorderStyle getRight() {
        return this.right;
    }

    @Override
    public IBorderStyle getTop() {
        return this.top;
    }

    @Override
    public IBorderStyle getBottom() {
        return this.bottom;
    }

    /**
     * The order of the setters does not matter, because each call writes a separate field.
     */
    @Override
    public ICellBordersBuilder createBuilder() {
        return new CellBordersBuilderImpl()
                .setBorderRight(this.right)
                .setBorderBottom(this.bottom)
                .setBorderTop(this.top)
                .setBorderLeft(this.left);
    }

    /**
     * When some but not all sides are set, isAllSet and isNoneSet both return false.
     */
    @Override
    public boolean isAllSet() {
        return this.left != null && this.right != null && this.top != null && this.bottom != null;
    }

    @Override
    public boolean isNoneSet() {
        return this.left == null && this.right == null && this.top == null && this.bottom == null;
    }

}
