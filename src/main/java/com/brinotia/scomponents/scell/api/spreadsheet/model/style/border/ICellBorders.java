package com.brinotia.scomponents.scell.api.spreadsheet.model.style.border;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICellBordersBuilder;

/**
 * The four borders of a cell; a side that is not set is null.
 */
public interface ICellBorders {

    IBorderStyle getLeft();

    IBorderStyle getRight();

    IBorderStyle getTop();

    IBorderStyle getBottom();

    ICellBordersBuilder createBuilder();

    /**
     * When isAllSet and isNoneSet are both false, some of the four sides are set but not all.
     */
    boolean isAllSet();

    boolean isNoneSet();
}
