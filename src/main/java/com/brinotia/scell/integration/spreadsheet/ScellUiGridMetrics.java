/*
 * Adapts the spreadsheet view's viewport geometry to IUiGridMetrics, translating between screen
 * coordinates and row and column indexes. Every call fetches the geometry anew from the view's
 * provider and grid model instead of keeping it, so results follow whatever geometry the model
 * holds at that moment. The range overloads reduce a range to one index and delegate to the index
 * versions.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scomponents.api.model.impl.RangeAddressImpl;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridMetrics;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.services.model.PointAddress;

public class ScellUiGridMetrics implements IUiGridMetrics {

    private final SpreadsheetView spreadsheetView;

    public ScellUiGridMetrics(SpreadsheetView spreadsheetView) {
        this.spreadsheetView = spreadsheetView;
    }

    private ViewportGeometry getGridMetrics() {
        return spreadsheetView.getProvider().getGridModel().getGridMetrics();
    }

    @Override
    public IRangeAddress getVisibleCellAddress(double screenX, double screenY) {
        // Resolves the point to one cell and wraps it as a single-cell range.
        PointAddress address = getGridMetrics().pointAt(screenX, screenY);
        return new RangeAddressImpl(address.getRowIndex(), address.getColumnIndex());
    }

    @Override
    public int getVisibleRowIndex(double screenY) {
        return getGridMetrics().getTopVisibleRow(screenY);
    }

    @Override
    public int getVisibleColumnIndex(double screenX) {
        return getGridMetrics().getLeftVisibleColumn(screenX);
    }

    @Override
    public double getColumnLeftXCoordinate(int columnIndex) {
        return getGridMetrics().getColumnLeft(columnIndex);
    }

    @Override
    public double getColumnRightXCoordinate(int columnIndex) {
        return getGridMetrics().getColumnRight(columnIndex);
    }

    @Override
    public double getRowTopYCoordinate(int rowIndex) {
        return getGridMetrics().getRowTop(rowIndex);
    }

    @Override
    public double getRowBottomYCoordinate(int rowIndex) {
        return getGridMetrics().getRowBottom(rowIndex);
    }

    /**
     * The four range overloads take the outer edges. For a range over columns 2 to 4 and rows 3 to
     * 5, left is column 2's left, right is column 4's right, top is row 3's top and bottom is row
     * 5's bottom.
     */
    @Override
    public double getColumnLeftXCoordinate(IRangeAddress iRangeAddress) {
        return getColumnLeftXCoordinate(iRangeAddress.getLeftColumnNumber());
    }

    @Override
    public double getColumnRightXCoordinate(IRangeAddress iRangeAddress) {
        return getColumnRightXCoordinate(iRangeAddress.getRightColumnNumber());
    }

    @Override
    public double getRowTopYCoordinate(IRangeAddress iRangeAddress) {
        return getRowTopYCoordinate(iRangeAddress.getTopRowNumber());
    }

    @Override
    public double getRowBottomYCoordinate(IRangeAddress iRangeAddress) {
        return getRowBottomYCoordinate(iRangeAddress.getBottomRowNumber());
    }

}
