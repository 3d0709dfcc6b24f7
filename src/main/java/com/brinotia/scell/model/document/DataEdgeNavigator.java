package com.brinotia.scell.model.document;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;

/**
 * Finds the edges of the data of a sheet: a cell has data when it holds content.
 */
public class DataEdgeNavigator {
    private final DataEdgeFinder finder;

    public DataEdgeNavigator(Sheet3 sheet) {
        // A cell missing from storage counts as empty, as does a stored cell without content.
        this.finder = new DataEdgeFinder(point -> {
            CellContent<?> cell = sheet.getCellStorage().getCell(point);
            return cell != null && cell.hasContent();
        });
    }

    /** The region of data around the cell. */
    public Address findEdge(PointAddress cell) {
        return finder.findRegion(cell);
    }

    /**
     * The cell that Ctrl+arrow in the direction moves to.
     */
    public PointAddress findEdge(PointAddress cell, DataEdgeFinder.Direction direction) {
        return finder.findEdge(cell, direction);
    }
}
