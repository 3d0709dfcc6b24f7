/*
 * Keeps the viewport state for the active sheet: zoom, on-screen grid size, row and column bounds,
 * and the current ViewportGeometry. Scroll requests, size and zoom changes, and sheet actions or
 * events all funnel into processChanges. That call goes on to processSheetChanges, which is
 * guarded against re-entry unless forced, and then to updateVisibleArea. There the layout is
 * recalculated from the top-left cell and the grid size, new geometry is published, headers are
 * resized and the layers are asked to redraw. setViewPort must be called before any change is
 * processed; until then each change is silently ignored. Mouse-driven scrolling is delegated to a
 * GridScrollTimer and two GridScrollers.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.spreadsheet.event.ResetViewCachesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.RedrawLayersRequest;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.model.ViewPortInfo;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scell.service.handlers.SheetEvents.SheetReloadRequest;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.events.GridLeftVisibleColumnChangedEvent;
import com.brinotia.scomponents.scell.api.fx.events.GridTopVisibleRowChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.GridLeftColumnChangeRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.GridTopRowChangeRequest;
import com.brinotia.scomponents.services.model.IndexConverter;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RowIndexMap;
import com.brinotia.scomponents.services.model.area.VisibleArea;
import com.brinotia.scomponents.services.render.DimensionConverter;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridModel implements IGridModel {

    private static final Logger LOG = LoggerFactory.getLogger(GridModel.class);

    /**
     * Zoom in percent, starting at 100. It is only written through setZoom, which clamps it, and
     * its listener fires only when the value actually changes.
     */
    private final DoubleProperty zoomProperty = new SimpleDoubleProperty(100);

    /**
     * On-screen grid size. prepareLayoutInfo converts it to sheet units, and every change triggers
     * a non-forced recalculation.
     */
    private final DoubleProperty gridWidthProperty = new SimpleDoubleProperty(0);
    private final DoubleProperty gridHeightProperty = new SimpleDoubleProperty(0);

    /**
     * Start at 1 and are refreshed from the active sheet before each visible-area update.
     */
    private final IntegerProperty maxRowDimensionProperty = new SimpleIntegerProperty(1);
    private final IntegerProperty maxColumnDimensionProperty = new SimpleIntegerProperty(1);

    /**
     * Null until the first updateVisibleArea publishes geometry; getGridMetrics builds an
     * unpublished one in the meantime.
     */
    private final ObjectProperty<ViewportGeometry> gridMetricsProperty = new SimpleObjectProperty<>();

    private final ISpreadsheetModelProvider provider;

    private final GridScrollTimer gridScrollTimer;

    private final GridScroller columnScroller;
    private final GridScroller rowScroller;

    private final ActionBus actionBus;
    private final IEventManager eventManager;

    /**
     * Null until setViewPort is called. processChanges returns early while it is null, but
     * getViewPortInfo dereferences it directly.
     */
    private RenderContext viewPort;

    private IUiControlSettings.GridVisibilityType gridVisibilityType = IUiControlSettings.GridVisibilityType.DEFAULT;

    /**
     * Set for the duration of a sheet update so that non-forced changes arriving meanwhile are
     * dropped rather than nested.
     */
    private boolean isUpdateInProgress = false;

    public GridModel(ISpreadsheetModelProvider provider) {
        this.provider = provider;
        actionBus = provider.getMediator().getActionBus();
        eventManager = provider.getMediator().getEventManager();

        gridScrollTimer = new GridScrollTimer(provider);
        columnScroller = GridScroller.columnScroller(provider);
        rowScroller = GridScroller.rowScroller(provider);

        // The changed event is sent only after processChanges returns, so its listeners run after
        // the geometry recalculation.
        eventManager.subscribe(
                GridTopRowChangeRequest.class,
                (GridTopRowChangeRequest request) -> {
                    LOG.info("processing changes after top row index update");
                    processChanges(false);

                    eventManager.notify(new GridTopVisibleRowChangedEvent(request.getNewValue()));
                });

        eventManager.subscribe(
                GridLeftColumnChangeRequest.class,
                (GridLeftColumnChangeRequest request) -> {
                    LOG.info("processing changes after left column index update");
                    processChanges(false);

                    eventManager.notify(new GridLeftVisibleColumnChangedEvent(request.getNewValue()));
                });

        gridWidthProperty.addListener((value, number, number1) -> {
            LOG.info("processing changes after width update");
            processChanges(false);
        });

        gridHeightProperty.addListener((value, number, number1) -> {
            LOG.info("processing changes after height update");
            processChanges(false);
        });

        // number1 is the new zoom. It is sent to the action bus and the headers are asked to
        // redraw; the recalculation is forced because a new scale changes every position.
        zoomProperty.addListener((value, number, number1) -> {
            actionBus.send(SheetActionResult.ZOOM, number1.doubleValue());

            actionBus.send(UIControlsMessage.REDRAW_COLUMN_HEADERS);
            actionBus.send(UIControlsMessage.REDRAW_ROW_HEADERS);

            LOG.info("processing changes after zoom update");
            processChanges(true);
        });

        // After a full relayout the recalculation is forced, and only then is the zoom synced back
        // from the sheet view.
        actionBus.subscribeAsync(
                SheetActionResult.COMPLETE_RELAYOUT,
                args -> {
                    LOG.info("processing changes after complete update");
                    processChanges(true);
                    updateZoomAndEditor();
                });

        actionBus.subscribeAsync(
                SheetActionResult.SIZE_CHANGED,
                args -> {
                    LOG.info("processing changes after size changed update");
                    processChanges(false);
                    updateZoomAndEditor();
                });

        // The new sheet's zoom is applied first. If it differs from the current value, the zoom
        // listener already runs a forced recalculation, and this handler runs another afterwards.
        // The null checks let a missing workbook or view skip the zoom step without failing.
        actionBus.subscribeAsync(
                SheetActionResult.SHEET_CHANGED,
                args -> {

                    var workbook = this.provider.getActualUserView();

                    if (workbook != null && workbook.getActiveSheetView() != null) {
                        setZoom(workbook.getActiveSheetView().getZoom());
                    }

                    LOG.info("processing changes after sheet update");
                    processChanges(true);
                });

        actionBus.subscribeAsync(
                TextEditAction.RETURN_FOCUS,
                args -> getProvider().getSpreadsheetView().requestFocus());
        // Ctrl+Enter writes the range and gives the keys back to the grid, as Esc does
        actionBus.subscribeAsync(
                TextEditAction.SAVE_EDIT_RANGE,
                args -> getProvider().getSpreadsheetView().requestFocus());

        // Caches are reset, tab and selection notices are sent and scrollbars reset, all before
        // the forced recalculation. The recalculation therefore starts from cleared state.
        eventManager.subscribe(
                SheetReloadRequest.class,
                a -> FXUtils.runInPlatformIfNecessary(() -> {
                    eventManager.notify(ResetViewCachesRequest.class);

                    actionBus.send(SheetActionResult.TABS_CHANGED);
                    actionBus.send(SheetActionResult.SELECTION_CHANGED);

                    this.provider.getSpreadsheetView().getSkin().resetScrolls();

                    LOG.info("processing changes after sheet reloading");
                    processChanges(true);
                }));
    }

    /**
     * The zoom is compared with tolerance and set only when it differs, so an unchanged zoom
     * causes no extra forced recalculation. The user view and its active sheet view must be
     * non-null, since neither is checked here.
     */
    private void updateZoomAndEditor() {
        var zoom = getProvider().getActualUserView().getActiveSheetView().getZoom();

        if (!MathUtils.isEqual(zoom, zoomProperty.get())) {
            setZoom(zoom);
        }

        getProvider().getMediator().getSheetViewService().updateActiveView(getProvider().getActualUserView());
    }

    private SheetViewModel activeView() {
        return getProvider().getActualUserView().getActiveSheetView();
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    @Override
    public ReadOnlyObjectProperty<ViewportGeometry> gridMetricsProperty() {
        return gridMetricsProperty;
    }

    /**
     * When nothing has been published yet, a geometry object is built on each call and not stored,
     * so two early calls return two different instances.
     */
    @Override
    public ViewportGeometry getGridMetrics() {
        var metrics = gridMetricsProperty.get();

        if (metrics == null) {
            metrics = createGridMetrics(DocumentHolder.getDimensionConverter());
        }

        return metrics;
    }

    /**
     * Start points come from the viewport, which yields null while no viewport is set. The row and
     * column indexes come from the active sheet.
     */
    private ViewportGeometry createGridMetrics(DimensionConverter converter) {
        return new ViewportGeometry(
                getStartPointsService(),
                converter,
                getProvider().getActiveSheet().getIndexes()
        );
    }

    private void setGridMetrics(ViewportGeometry metrics) {
        gridMetricsProperty.set(metrics);
    }

    /**
     * Read from the sheet view rather than from zoomProperty; a stored zoom of 150 gives 1.5.
     */
    @Override
    public double getZoomScale() {
        return getProvider().getActualUserView().getActiveSheetView().getZoom() / 100.0;
    }

    @Override
    public void setZoom(double zoom) {
        zoomProperty.set(WorkbookLimits.clampScale(zoom));
    }

    @Override
    public DoubleProperty zoomProperty() {
        return zoomProperty;
    }

    @Override
    public DoubleProperty gridWidthProperty() {
        return gridWidthProperty;
    }

    /**
     * Returns the same stored value as getGridWidth, and no zoom factor is applied here.
     * getScaledGridHeight likewise matches getGridHeight.
     */
    @Override
    public double getScaledGridWidth() {
        return gridWidthProperty.get();
    }

    @Override
    public double getGridWidth() {
        return gridWidthProperty.get();
    }

    @Override
    public DoubleProperty gridHeightProperty() {
        return gridHeightProperty;
    }

    @Override
    public double getScaledGridHeight() {
        return gridHeightProperty.get();
    }

    @Override
    public double getGridHeight() {
        return gridHeightProperty.get();
    }

    @Override
    public ViewPortInfo getViewPortInfo() {
        return viewPort.getInfo();
    }

    /**
     * A missing viewport raises a NullPointerException. It is logged and turned into a null
     * return, which createGridMetrics then passes on.
     */
    @Override
    public RowColumnViewport getStartPointsService() {
        try {
            return viewPort.getStartPoints();
        } catch (NullPointerException e) {
            LOG.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void setViewPort(RenderContext viewPort) {
        this.viewPort = viewPort;
    }

    /**
     * Order matters here. calculate must run before the geometry is rebuilt so the new start
     * points are used. Headers and layers are told last, once the new geometry is in place.
     */
    private void updateVisibleArea(boolean redraw) {
        if(provider.getActualUserView() == null) {
            return;
        }

        var layoutInfo = prepareLayoutInfo();

        viewPort.calculate(provider.getActiveSheet(), layoutInfo).refresh(redraw);

        setGridMetrics(createGridMetrics(DocumentHolder.getDimensionConverter()));

        provider.getHeaderModel().updateHeadersSize(viewPort);

        eventManager.notify(new RedrawLayersRequest(redraw));
    }

    /**
     * Negative grid sizes are clamped to 0 after conversion to sheet units. The top-left cell's
     * row index is first looked up as an index and, if absent, as a position, and the fallback is
     * 1. For example, an unknown row 40 that is also not a valid position starts the view at row
     * 1. The column follows the same rule, with its short index widened to int for the position
     * lookup.
     */
    private ViewPortInfo prepareLayoutInfo() {
        final double maxGridWidth = Math.max(0, DocumentHolder.getDimensionConverter().toSheetUnits(getGridWidth()));
        final double maxGridHeight = Math.max(0, DocumentHolder.getDimensionConverter().toSheetUnits(getGridHeight()));

        int rowIndex = provider.getActualUserView().getActiveSheetView().getTopLeftVisibleCell().getRowIndex();
        final RowIndexMap rowIndexMap = provider.getActiveSheet().getIndexes().getRows();
        final Integer topVisibleRow = rowIndexMap
                .findByIndex(rowIndex)
                .orElseGet(() -> rowIndexMap.findByPosition(rowIndex).orElse(1));

        short columnIndex = provider.getActualUserView().getActiveSheetView().getTopLeftVisibleCell().getColumnIndex();
        final IndexConverter columnIndexMap = provider.getActiveSheet().getIndexes().getColumns();
        final Integer leftVisibleCol = columnIndexMap
                .findByIndex(columnIndex)
                .orElseGet(() -> columnIndexMap.findByPosition((int) columnIndex).orElse(1));

        final var visibleArea = new VisibleArea(
                PointAddress.create(topVisibleRow, leftVisibleCol),
                maxGridWidth,
                maxGridHeight);

        return new ViewPortInfo(
                visibleArea,
                new RenderOptions(
                        getGridVisibilityValue(
                                provider.getActualUserView().getActiveSheetView(),
                                gridVisibilityType),
                        provider.getActualUserView().getActiveSheetView().isShowRowColHeaders(),
                        true,
                        provider.getPrintPreviewModel().isPrintPreview()));
    }

    /**
     * DEFAULT, and any value not listed, defers to the sheet view's own grid-line setting.
     */
    private static boolean getGridVisibilityValue(
            SheetViewModel model,
            IUiControlSettings.GridVisibilityType type) {

        switch (type) {
            case ALWAYS_VISIBLE:
                return true;
            case ALWAYS_HIDDEN:
                return false;
            case DEFAULT:
            default:
                return model.isShowGridLines();
        }
    }

    /**
     * No recalculation is triggered here; the new policy takes effect at the next processChanges.
     */
    @Override
    public void setGridVisibilityType(IUiControlSettings.GridVisibilityType gridVisibilityType) {
        this.gridVisibilityType = gridVisibilityType;
    }

    /**
     * Edge zones are asymmetric: right needs x beyond width minus 25, and down needs y beyond
     * height minus 45. Left and up only need 0 or less. With an 800 by 600 grid, x 780 scrolls
     * right and y 560 scrolls down, while x 400 and y 300 stop the timer. Calls go through the
     * provider's grid model, not directly through this instance.
     */
    @Override
    public void extendSelection(double x, double y) {

        double scaledGridWidth = getProvider().getGridModel().getScaledGridWidth();
        double scaledGridHeight = getProvider().getGridModel().getScaledGridHeight();

        // Scroll while the pointer is at or beyond a grid edge, otherwise stop scrolling
        boolean isRight = x > (scaledGridWidth - 25);
        boolean isLeft = x <= 0;
        boolean isDown = (scaledGridHeight - 45) < y;
        boolean isUp = y <= 0;
        boolean expand = isLeft || isUp || isRight || isDown;

        if (expand) {
            getProvider().getGridModel().scroll(isRight, isLeft, isDown, isUp, false);
        } else {
            getProvider().getGridModel().getGridScrollTimer().stop();
        }
    }

    private void processChanges(boolean force) {
        if (getProvider().getActiveSheet() == null || viewPort == null) {
            return;
        }

        processSheetChanges(force);
    }

    /**
     * A forced call proceeds even while another update is running. The finally block clears the
     * flag even when updateVisibleArea throws, so a failure never blocks later updates. The max
     * dimensions are set before the visible area is recalculated, so that recalculation already
     * sees the new bounds.
     */
    private void processSheetChanges(boolean force) {
        if (isUpdateInProgress && !force) {
            return;
        }

        if(provider.getActualUserView() == null)
           return;
        isUpdateInProgress = true;
        Sheet3 activeSheet = provider.getActiveSheet();

        if (activeSheet != null) {
            setMaxRowDimension(activeSheet.getMaxRowIndex());
            setMaxColumnDimension(activeSheet.getMaxColumnIndex());
        }

        try {
            updateVisibleArea(force);
        } finally {
            isUpdateInProgress = false;
        }
    }

    /**
     * Read from the sheet view's top-left cell on each call, not from the published geometry. It
     * fails if there is no user view.
     */
    @Override
    public int getTopRowIndex() {
        return this.provider.getActualUserView().getActiveSheetView().getTopLeftVisibleCell().getRowIndex();
    }

    public int getMaxRowDimension() {
        return maxRowDimensionProperty.get();
    }

    /**
     * Equal values are skipped, so property listeners see only real changes; setMaxColumnDimension
     * follows the same rule.
     */
    private void setMaxRowDimension(int value) {
        if (value == getMaxRowDimension()) {
            return;
        }

        maxRowDimensionProperty.set(value);
    }

    public int getMaxColumnDimension() {
        return maxColumnDimensionProperty.get();
    }

    private void setMaxColumnDimension(int value) {
        if (value == getMaxColumnDimension()) {
            return;
        }

        maxColumnDimensionProperty.set(value);
    }

    @Override
    public int getLeftColumnIndex() {
        return this.provider.getActualUserView().getActiveSheetView().getTopLeftVisibleCell().getColumnIndex();
    }

    @Override
    public ReadOnlyIntegerProperty maxRowDimensionProperty() {
        return maxRowDimensionProperty;
    }

    @Override
    public ReadOnlyIntegerProperty maxColumnDimensionProperty() {
        return maxColumnDimensionProperty;
    }

    @Override
    public GridScrollTimer getGridScrollTimer() {
        return gridScrollTimer;
    }

    /**
     * The four flags are folded into an axis flag and a direction flag per axis. Left alone gives
     * horizontal true and right false; down plus up gives vertical true and down true.
     */
    @Override
    public void scroll(final boolean right, final boolean left, final boolean down, final boolean up, boolean showFirst) {
        gridScrollTimer.startScroll(right || left, right, down || up, down, showFirst, true);
    }

    /**
     * Both scrollers receive both coordinates and each handles its own axis. Extend-selection mode
     * is turned off afterwards.
     */
    @Override
    public void scroll(double x, double y) {
        columnScroller.scroll(x, y);
        rowScroller.scroll(x, y);

        getProvider().getSelectionAreaModel().disableExtendSelectionMode();
    }
}
