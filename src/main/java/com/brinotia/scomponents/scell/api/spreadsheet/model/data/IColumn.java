/*
 * Read view of a column's width and hidden flag, where createBuilder returns an IColumnBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColumnBuilder;

public interface IColumn {
    double getWidth();

    boolean isHidden();

    IColumnBuilder createBuilder();
}
