/*
 * A column and row position plus x and y offsets in points, which can be turned into a range
 * address.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.drawing;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

public interface IDrawingPoint {
    int getColumnNumber();

    int getRowNumber();

    IRangeAddress toAddress();

    double getXOffsetPt();

    double getYOffsetPt();
}
