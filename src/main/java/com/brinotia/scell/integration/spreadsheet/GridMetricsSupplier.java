/*
 * Forwards every geometry query to a GridMetrics obtained from a supplier, so one object can serve
 * as model object, service and service context while the metrics behind it are swapped. Each
 * method calls the supplier again and delegates straight to the result. Nothing is stored but the
 * supplier itself, and no method adds checks, conversion or logic of its own.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.service.Object.GridMetrics;
import com.brinotia.scell.model.service.Object.ModelObject;
import com.brinotia.scell.model.service.common.ModelService;
import com.brinotia.scell.model.service.context.ServiceContext;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.VisibleColumn;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.render.DimensionType;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * One set of delegating methods covers all three interfaces, and the class holds no state of its
 * own that would need to stay consistent between them.
 */
public class GridMetricsSupplier implements ModelObject, ModelService, ServiceContext {

    /**
     * Called once per query and never cached. If it yields a different GridMetrics between calls,
     * consecutive queries on this object read different instances.
     */
    private final Supplier<GridMetrics> delegate;

    /**
     * The supplier is stored as given, and nothing is fetched from it until the first query.
     */
    public GridMetricsSupplier(Supplier<GridMetrics> delegate) {
        this.delegate = delegate;
    }

    @Override
    public DimensionType getDimensionType() {
        return delegate.get().getDimensionType();
    }

    @Override
    public double columnLeftX(int columnIndex) {
        return delegate.get().columnLeftX(columnIndex);
    }

    @Override
    public double columnRightX(int columnIndex) {
        return delegate.get().columnRightX(columnIndex);
    }

    @Override
    public double rowTopY(int rowIndex) {
        return delegate.get().rowTopY(rowIndex);
    }

    @Override
    public double rowBottomY(int rowIndex) {
        return delegate.get().rowBottomY(rowIndex);
    }

    @Override
    public int leftVisibleColumnIndex(double x) {
        return delegate.get().leftVisibleColumnIndex(x);
    }

    @Override
    public int topVisibleRowIndex(double y) {
        return delegate.get().topVisibleRowIndex(y);
    }

    /**
     * lastVisibleCol and firstVisibleCol are separate supplier lookups. A caller combining them,
     * for example to count columns, may mix two instances if the supplier changes in between,
     * whereas getVisibleColumnsCount answers from a single lookup.
     */
    @Override
    public int lastVisibleCol() {
        return delegate.get().lastVisibleCol();
    }

    @Override
    public int lastVisibleRow() {
        return delegate.get().lastVisibleRow();
    }

    @Override
    public int firstVisibleCol() {
        return delegate.get().firstVisibleCol();
    }

    @Override
    public int firstVisibleRow() {
        return delegate.get().firstVisibleRow();
    }

    @Override
    public int getVisibleRowsCount() {
        return delegate.get().getVisibleRowsCount();
    }

    @Override
    public int getVisibleColumnsCount() {
        return delegate.get().getVisibleColumnsCount();
    }

    @Override
    public List<Integer> getVisibleColNums() {
        return delegate.get().getVisibleColNums();
    }

    @Override
    public List<Integer> getVisibleRowNums() {
        return delegate.get().getVisibleRowNums();
    }

    @Override
    public List<VisibleColumn> getVisibleCols() {
        return delegate.get().getVisibleCols();
    }

    @Override
    public List<CellBorders> getVisibleRows() {
        return delegate.get().getVisibleRows();
    }

    @Override
    public Map<Integer, VisibleColumn> getVisibleColumnsByRenderingIndex() {
        return delegate.get().getVisibleColumnsByRenderingIndex();
    }

    @Override
    public Map<Integer, CellBorders> getVisibleRowsByRenderingIndex() {
        return delegate.get().getVisibleRowsByRenderingIndex();
    }

    /**
     * The Optional comes back from the delegate unchanged; this class adds no handling of its own
     * for the empty case.
     */
    @Override
    public Optional<Integer> nextVisibleColumnIndex(int columnIndex) {
        return delegate.get().nextVisibleColumnIndex(columnIndex);
    }

    @Override
    public Optional<Integer> nextVisibleRowIndex(int rowIndex) {
        return delegate.get().nextVisibleRowIndex(rowIndex);
    }

    @Override
    public AreaBounds getVisibleAreaRect() {
        return delegate.get().getVisibleAreaRect();
    }

}
