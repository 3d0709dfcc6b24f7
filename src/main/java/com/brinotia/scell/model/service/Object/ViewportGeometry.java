package com.brinotia.scell.model.service.Object;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.ZoomScale;

import javafx.geometry.Dimension2D;

import java.util.Optional;

/**
 * The rows and columns of a viewport in view pixels: the layout of a {@link RowColumnViewport}
 * (in its own units) converted with the dimension converter of the view (resolution and zoom).
 */
public class ViewportGeometry {

    /** Converts sizes between view pixels and model points. */
    public interface SizeConverter {
        double toModelSize(double viewSize);

        double toViewSize(double modelSize);
    }

    /** Measures runs of rows or columns. */
    public interface MetricsCalculator {
        /** The size in view pixels of the rows or columns of the range. */
        double getExtent(Address range);
    }

    /**
     * These limits are used only to compare the share of each axis a range covers.
     */
    private static final int MAX_ROWS = 1048576;
    private static final int MAX_COLUMNS = 16384;

    private final RowColumnViewport grid;
    private final DimensionConverter converter;
    private final SheetStorages storages;

    public ViewportGeometry(RowColumnViewport grid, DimensionConverter converter, SheetStorages storages) {
        this.grid = grid;
        this.converter = converter;
        this.storages = storages;
    }

    public RowColumnViewport getGrid() {
        return grid;
    }

    public SheetStorages getStorages() {
        return storages;
    }

    public DimensionConverter getConverter() {
        return converter;
    }

    public DimensionConverter getDimensionConverter() {
        return converter;
    }

    /**
     * Grid values are in the grid's own units; every public position passes through here into view
     * pixels.
     */
    private double toView(double value) {
        return converter.convert(value, grid.getDimensionType(), DimensionType.PIXELS);
    }

    /**
     * The inverse of toView: pixels go back to grid units before an index is looked up.
     */
    private double toGrid(double pixels) {
        return converter.convert(pixels, DimensionType.PIXELS, grid.getDimensionType());
    }

    public SizeConverter getSizeConverter() {
        return new SizeConverter() {
            @Override
            public double toModelSize(double viewSize) {
                // Converts between pixels and points directly, whatever units the grid uses.
                return converter.toPointsFromPixels(viewSize);
            }

            @Override
            public double toViewSize(double modelSize) {
                return converter.toPixelsFromPoints(modelSize);
            }
        };
    }

    /** The scale from model points to view pixels, used to bound header sizes. */
    public ZoomScale getVectorLimits() {
        // The factor is evaluated once here, and the returned scale always gives that value.
        final double factor = converter.toPixelsFromPoints(1.0);
        return () -> factor;
    }

    /**
     * Whole columns B:C cover all rows (share 1, at least 2/16384), so their width is measured. A
     * single cell covers 1/1048576 of the rows, less than its 1/16384 of the columns, so its
     * height is measured. A tie measures the width.
     */
    public MetricsCalculator getMetricsCalculator() {
        // a range of whole columns is measured across, a range of whole rows down
        return range -> (range.getBottom() - range.getTop() + 1) / (double) MAX_ROWS
                >= (range.getRight() - range.getLeft() + 1) / (double) MAX_COLUMNS
                ? getColumnRight(range.getRight()) - getColumnLeft(range.getLeft())
                : getRowBottom(range.getBottom()) - getRowTop(range.getTop());
    }

    public VisibleArea getVisibleArea() {
        return grid;
    }

    public double getColumnLeft(int columnIndex) {
        return toView(grid.columnLeftX(columnIndex));
    }

    public double getColumnRight(int columnIndex) {
        return toView(grid.columnRightX(columnIndex));
    }

    public double getRowTop(int rowIndex) {
        return toView(grid.rowTopY(rowIndex));
    }

    public double getRowBottom(int rowIndex) {
        return toView(grid.rowBottomY(rowIndex));
    }

    public double getColumnStart(int columnIndex) {
        return getColumnLeft(columnIndex);
    }

    public double getColumnEnd(int columnIndex) {
        return getColumnRight(columnIndex);
    }

    public double getVectorStart(int rowIndex) {
        return getRowTop(rowIndex);
    }

    public double getVectorEnd(int rowIndex) {
        return getRowBottom(rowIndex);
    }

    public int getLeftVisibleColumn(double x) {
        return grid.leftVisibleColumnIndex(toGrid(x));
    }

    public int getTopVisibleRow(double y) {
        return grid.topVisibleRowIndex(toGrid(y));
    }

    public int getColumnAt(double x) {
        return getLeftVisibleColumn(x);
    }

    public int getVectorIndexAt(double y) {
        return getTopVisibleRow(y);
    }

    public PointAddress pointAt(double x, double y) {
        // PointAddress.create takes the row first.
        return PointAddress.create(getTopVisibleRow(y), getLeftVisibleColumn(x));
    }

    public int getVisibleColumnCount() {
        return grid.getVisibleColumnsCount();
    }

    public int getVisibleRowCount() {
        return grid.getVisibleRowsCount();
    }

    /** The number of visible rows: how far a page scroll moves. */
    public int getVisibleCount() {
        return grid.getVisibleRowsCount();
    }

    public Optional<Integer> findNextColumn(int columnIndex) {
        return grid.nextVisibleColumnIndex(columnIndex);
    }

    /** The cells of the address in view pixels. */
    public Border2 getCellBounds(Address address) {
        // Passed in the order top, left, bottom, right.
        return new Border2(getRowTop(address.getTop()), getColumnLeft(address.getLeft()),
                getRowBottom(address.getBottom()), getColumnRight(address.getRight()));
    }

    public Border2 getCellBorder(Address address) {
        return getCellBounds(address);
    }

    public Border2 toPixelCoordinates(Address address) {
        return getCellBounds(address);
    }

    /** A column across the visible rows, in view pixels. */
    public Border2 getColumnBounds(int columnIndex) {
        // Spans only the visible rows, not the whole column.
        return new Border2(getRowTop(grid.firstVisibleRow()), getColumnLeft(columnIndex),
                getRowBottom(grid.lastVisibleRow()), getColumnRight(columnIndex));
    }

    /** The size in view pixels of the visible rows and columns. */
    public Dimension2D getViewportSize() {
        // Clamped at 0, so a layout whose last index lies before its first gives no negative size.
        return new Dimension2D(
                Math.max(0.0, getColumnRight(grid.lastVisibleCol()) - getColumnLeft(grid.firstVisibleCol())),
                Math.max(0.0, getRowBottom(grid.lastVisibleRow()) - getRowTop(grid.firstVisibleRow())));
    }

    /** The part the viewport shows of the address, or of the merged range that covers it, if any. */
    public Optional<Address> findVisibleAddress(Address address) {
        // If several merged ranges intersect, only the first one streamed counts. The result may
        // then reach beyond the given address.
        address = storages.getMergedRanges().streamIntersecting(address).findFirst().orElse(address);
        // Clipped to the visible bounds. For example, rows 5-30 with rows 10-40 visible give rows
        // 10-30.
        int top = Math.max(address.getTop(), grid.firstVisibleRow());
        int left = Math.max(address.getLeft(), grid.firstVisibleCol());
        int bottom = Math.min(address.getBottom(), grid.lastVisibleRow());
        int right = Math.min(address.getRight(), grid.lastVisibleCol());
        // Empty when the address lies wholly outside the visible rows or columns.
        if (top > bottom || left > right) {
            return Optional.empty();
        }
        return Optional.of(Address.rectangle(top, left, bottom, right));
    }
}
