/*
 * Read view of a row's height and hidden flag, where createBuilder returns an IRowBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRowBuilder;

public interface IRow {
    double getHeight();

    boolean isHidden();

    IRowBuilder createBuilder();
}
