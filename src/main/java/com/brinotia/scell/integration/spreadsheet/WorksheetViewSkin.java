/*
 * Builds the worksheet view from a grid, a row header container, a column header container and a
 * select-all button, all driven by the control's shared model provider. The parts are created
 * first and then added to the skin's children in that order, so in JavaFX the button is painted
 * above the headers and the headers above the grid. The selection property and both header-size
 * properties are passed to addRequestLayoutListener. Each layout pass moves the grid past the row
 * headers and the column headers, and shifts the headers by the same amounts so they line up with
 * the grid.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.skin.Skin;
import com.brinotia.scell.integration.spreadsheet.grid.GridView;
import com.brinotia.scell.integration.spreadsheet.header.ColumnHeaderViewContainer;
import com.brinotia.scell.integration.spreadsheet.header.HeaderViewContainer;
import com.brinotia.scell.integration.spreadsheet.header.RowHeaderViewContainer;
import com.brinotia.scell.integration.spreadsheet.header.SelectAllCellsButtonView;
import com.brinotia.scell.integration.spreadsheet.menu.CustomApiData;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.document.DocumentHolder;

import java.util.function.Supplier;

import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorksheetViewSkin
        extends Skin<WorksheetView, WorksheetViewBehavior> {

    private static final Logger LOG = LoggerFactory.getLogger(WorksheetViewSkin.class);

    /**
     * Color.color takes fractions from 0.0 to 1.0, so each 0–255 component is divided by 255; for
     * example 115 / 255 ≈ 0.451.
     */
    private final Paint allSelectedTrianglePaint = Color.color(33.0 / 255, 115.0 / 255, 70.0 / 255);
    private final Paint hoverTrianglePaint = Color.color(158.0 / 255, 158.0 / 255, 158.0 / 255);
    private final GridView grid;
    private final AnchorPane selectAllButton;
    // Headers
    private final HeaderViewContainer rowsHeader;
    private final HeaderViewContainer columnsHeader;

    /**
     * Each create method reads getControl(), so it depends on super having stored the control
     * first; the listeners are registered only after all four children exist.
     */
    public WorksheetViewSkin(WorksheetView worksheetRowsShell, WorksheetViewBehavior behaviorBase) {
        super(worksheetRowsShell, behaviorBase);
        this.grid = createGrid();
        this.rowsHeader = createRowsHeader();
        this.columnsHeader = createColumnsHeader();
        this.selectAllButton = new SelectAllCellsButtonView(getModelProvider());

        // The order of these adds sets the painting order: a later child is drawn over an earlier
        // one.
        getChildren().add(grid.getNode());
        getChildren().add(rowsHeader);
        getChildren().add(columnsHeader);
        getChildren().add(selectAllButton);

        registerChangeListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override public void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {
        LOG.debug("Layout worksheet");
        update();
    }

    public void setCellEditModeContextMenu(Supplier<CustomApiData> cellEditModeContextMenu) {
        grid.setCellEditModeContextMenu(cellEditModeContextMenu);
    }

    /**
     * The read-only flag is written to the shared model first and then pushed to the grid and to
     * each header container.
     */
    public void setReadOnly(boolean value) {
        getModelProvider().getMediator().getReadOnlyModel().setReadOnly(value);
        grid.setReadOnly(value);
        rowsHeader.setReadOnly(value);
        columnsHeader.setReadOnly(value);
    }

    /**
     * This is the node's current laid-out height, not the preferred height that createGrid binds
     * to the grid model.
     */
    public double getGridHeight() {
        return grid.getNode().getHeight();
    }

    public GridView getGridView() {
        return grid;
    }

    // Headers

    public HeaderViewContainer getRowsHeaderContainer() {
        return rowsHeader;
    }

    public HeaderViewContainer getColumnsHeaderContainer() {
        return columnsHeader;
    }

    private HeaderViewContainer createColumnsHeader() {
        HeaderViewContainer headerContainer = new ColumnHeaderViewContainer(getControl().getProvider());

        return headerContainer;
    }

    private HeaderViewContainer createRowsHeader() {
        HeaderViewContainer headerContainer = new RowHeaderViewContainer(getControl().getProvider());

        return headerContainer;
    }

    /**
     * The preferred width and height are bound to the grid model, so the grid node's size follows
     * those properties; the document comes from the static DocumentHolder.
     */
    private GridView createGrid() {
        GridView grid = new GridView(getControl().getProvider(), DocumentHolder.getDocument());
        grid.getNode().prefWidthProperty().bind(getModelProvider().getGridModel().gridWidthProperty());
        grid.getNode().prefHeightProperty().bind(getModelProvider().getGridModel().gridHeightProperty());

        return grid;
    }


    private void registerChangeListeners() {
        addRequestLayoutListener(
                getModelProvider().getSelectionAreaModel().selectionProperty(),
                getModelProvider().getHeaderModel().columnHeadersHeightProperty(),
                getModelProvider().getHeaderModel().rowHeadersWidthProperty()
        );
    }


    /**
     * Row-header width is the grid's x offset and column-header height its y offset, both passed
     * through FXUtils.snap2. With a 40-wide row header, the grid and the column header both start
     * at snap2(40), and the row header moves only vertically.
     */
    private void update() {
        double gridShiftX = FXUtils.snap2(getModelProvider().getHeaderModel().getRowHeadersWidth());
        double gridShiftY = FXUtils.snap2(getModelProvider().getHeaderModel().getColumnHeadersHeight());
        grid.getNode().setLayoutX(gridShiftX);
        grid.getNode().setLayoutY(gridShiftY);
        columnsHeader.setLayoutX(gridShiftX);
        rowsHeader.setLayoutY(gridShiftY);
    }



    /**
     * Returns the same provider that the header and grid constructors receive, so all parts share
     * one model.
     */
    private ISpreadsheetModelProvider getModelProvider() {
        return getControl().getProvider();
    }

}
