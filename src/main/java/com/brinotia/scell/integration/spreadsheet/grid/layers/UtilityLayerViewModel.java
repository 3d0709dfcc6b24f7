/*
 * Keeps the overlay view models for hyperlinks, formula errors and comments that sit on top of the
 * visible part of the active sheet's grid. A redraw request on the book's event bus hides the
 * current popups and posts a clear request. It then rebuilds one child for each hyperlink,
 * erroring formula cell and comment found in the visible area, posting an add request for each so
 * the view can attach it. Children take on the layer's read-only flag and listen for pin events,
 * so pinning one popup hides all the others.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.CommentActionExecutor;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.CommentViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.AddCommentViewRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.ClearUtilityLayerRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.CloseAllPopupsRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.PopupPinnedEvent;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.RedrawLayersRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.FormulaErrorViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.event.AddFormulaErrorViewRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.HyperlinkActionExecutor;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.HyperlinkViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.AddHyperlinkViewRequest;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.integration.spreadsheet.GridMetricsSupplier;
import com.brinotia.scell.model.service.Object.GridMetrics;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.events.CommentCreateRequest;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;
import com.brinotia.scomponents.services.model.value.DrawingWrapper;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UtilityLayerViewModel extends ViewModelAbstract {

    private static final Logger LOG = LoggerFactory.getLogger(UtilityLayerViewModel.class);

    /**
     * Every overlay created since the last clear, in insertion order; hideAll and hideAllExcept
     * walk this list, and comments added through CommentCreateRequest join it without a clear.
     */
    private final Collection<HoverableAreaViewModel> children = new ArrayList<>();

    private final BookMediator mediator;

    private final GridMetricsSupplier metrics;

    private final HyperlinkActionExecutor hyperlinkExecutor;

    private final CommentActionExecutor commentExecutor;

    /**
     * Remembered so that children created after setReadOnly, through addChild, get the current
     * flag too, not only the children present at the call.
     */
    private boolean childrenReadOnly;

    public UtilityLayerViewModel(BookMediator mediator,
                                 GridMetricsSupplier metrics,
                                 IHyperlinkAdapter adapter) {
        this.mediator = mediator;
        this.metrics = metrics;

        // getMediator() returns the field set above, so the mediator must be assigned before the
        // executors are built; each executor is shared by all children of its kind.
        hyperlinkExecutor = new HyperlinkActionExecutor(getMediator(), adapter);

        commentExecutor = new CommentActionExecutor(getMediator());

        // Called last so the handlers it registers find the mediator, metrics and executors
        // already set.
        init();
    }

    public GridMetrics getMetrics() {
        return metrics;
    }

    public BookMediator getMediator() {
        return mediator;
    }

    /**
     * If the merged-cell storage returns a range for the address, the bounds of that whole range
     * are used; on null the address's own bounds are returned.
     */
    public AreaBounds getBounds(int sheetIndex, Address address) {
        Address keyAddress = getMediator().getWorkbook()
                .getSheet(sheetIndex).getStorages().getMergedCells()
                .findRange(address, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);

        return getMetrics().areaCoordinates(keyAddress == null ? address : keyAddress);
    }

    @Override
    protected void setRequiredEvents(Set<Events> required) {
        required.add(Events.NODE_CHANGED_WIDTH);
        required.add(Events.NODE_CHANGED_HEIGHT);
    }

    protected void init() {
        getMediator().getEventBus().subscribe(RedrawLayersRequest.class,
                ignored -> {
                    // Passing false hides every current child unconditionally before redraw clears
                    // and rebuilds them.
                    hideAll(false);
                    redraw();
                });

        // Arrives through this view model's own event manager, not the book's bus; the flag
        // decides whether a popup on the active cell may stay open.
        getEventManager().subscribe(CloseAllPopupsRequest.class,
                request -> hideAll(request.keepActiveIfNeeded));

        getMediator().getEventBus().subscribe(CommentCreateRequest.class, request -> {
            // Unlike redraw, this adds one comment without clearing, and passes true so its popup
            // is shown at once.
            createComment(request.getSheetId(), request.getAddress(), request.getComment(), true);
        });
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Stored before the loop so later children match; the loop updates only the children that
        // exist now.
        childrenReadOnly = readOnly;

        for (ViewModelContract child : children) {
            child.setReadOnly(readOnly);
        }
    }

    private void redraw() {
        LOG.debug("Redrawing Utility Layer started...");
        long startTime = System.currentTimeMillis();

        Address visibleArea = metrics.getVisibleArea();
        Sheet3 sheetModel = getMediator().getActiveSheet();

        DependencyStorage storage = getMediator().getWorkbook().getDependencyStorage();
        // Clear runs after the visible area, sheet and storage are read; it posts the clear
        // request first so the view drops old nodes, then empties the list.
        clear();

        int sheetId = sheetModel.getSheetId();

        // create hyperlinks
        sheetModel.getHyperlinks()
                .entriesIn(visibleArea)
                .forEach(entry -> {
                    HyperlinkViewModel hyperlinkViewModel = new HyperlinkViewModel(
                            entry.getValue(),
                            entry.getKey(),
                            sheetId,
                            storage,
                            metrics,
                            hyperlinkExecutor
                    );

                    addChild(hyperlinkViewModel);
                    getEventManager().post(new AddHyperlinkViewRequest(hyperlinkViewModel));
                });

        // create errors
        sheetModel.getStorages().getCells()
                .streamRange(visibleArea)
                .filter(pair -> pair.getValue().hasFormula())
                .filter(pair -> pair.getValue().getFormula().containsErrors())
                .filter(pair -> columnIsVisible(sheetModel, pair.getKey())
                        && rowIsVisible(sheetModel, pair.getKey()))
                .forEach(pair -> {
                    FormulaErrorViewModel formulaErrorViewModel = new FormulaErrorViewModel(
                            sheetId,
                            pair.getKey(),
                            metrics,
                            pair.getValue().getFormula().getExpr()
                    );

                    addChild(formulaErrorViewModel);
                    getEventManager().post(new AddFormulaErrorViewRequest(formulaErrorViewModel));
                });

        // create comments
        sheetModel.getStorages().getComments()
                .entriesIn(visibleArea)
                .filter(pair -> columnIsVisible(sheetModel, pair.getKey())
                        && rowIsVisible(sheetModel, pair.getKey()))
                .forEach(pair -> createComment(sheetId, pair.getKey(), pair.getValue(), false));

        long endTime = System.currentTimeMillis();
        // Elapsed wall-clock time of the whole rebuild, logged only at debug level.
        LOG.debug("Redrawing Utility Layer finished in {} ms", endTime - startTime);
    }

    private boolean columnIsVisible(Sheet3 sheetModel, PointAddress address) {
        // Visibility comes from the column storage entry at the point's column index; rowIsVisible
        // does the same for rows.
        return sheetModel.getStorages().getColumns()
                .getEntry(address.getColumnIndex()).isVisible();
    }

    private boolean rowIsVisible(Sheet3 sheetModel, PointAddress address) {
        return sheetModel.getStorages().getRows()
                .getEntry(address.getRowIndex()).isVisible();
    }

    private void clear() {
        getEventManager().post(ClearUtilityLayerRequest.class);
        children.clear();
    }

    /**
     * With false every child is hidden; with true, shallNotHide can spare a child tied to the
     * active cell.
     */
    private void hideAll(boolean activeIfNeeded) {
        WorkbookViewModel workbookViewModel = mediator.getWorkbookViewModel();
        SheetViewModel sheetViewModel = workbookViewModel.getActiveSheetView();
        for (HoverableAreaViewModel hoverableAreaViewModel : children) {
            if (activeIfNeeded
                    && shallNotHide(hoverableAreaViewModel, sheetViewModel, workbookViewModel.getActiveWorksheetId())) {
                continue;
            }
            hidePopup(hoverableAreaViewModel);
        }
    }

    /**
     * True only when the child is showing, its address equals the selection's active area, there
     * is no anchor selection, and its sheet id is the active worksheet id. For example, a comment
     * popup on C4 stays open while C4 is the active cell on that sheet.
     */
    private boolean shallNotHide(HoverableAreaViewModel hoverableAreaViewModel,
                                 SheetViewModel sheetViewModel,
                                 int activeSheetId) {
        if (!hoverableAreaViewModel.isShowing()) {
            return false;
        }

        DrawingWrapper anchorSelection = sheetViewModel.getAnchorSelection();
        Selection selection = sheetViewModel.getSelection();

        return hoverableAreaViewModel.getAddress().equals(selection.getActiveArea())
                && anchorSelection == null
                && activeSheetId == hoverableAreaViewModel.getSheetId();
    }

    private void hidePopup(HoverableAreaViewModel hoverableAreaViewModel) {
        // Hiding goes through hideAnyway for every child, whatever its kind.
        hoverableAreaViewModel.hideAnyway();
    }

    /**
     * Skips the given child by Objects.equals, so any child equal to it also stays visible.
     */
    private void hideAllExcept(HoverableAreaViewModel object) {
        for (HoverableAreaViewModel child : children) {
            if (!Objects.equals(child, object)) {
                hidePopup(child);
            }
        }
    }

    /*
     *    Comments related
     */

    private void createComment(int sheetId, PointAddress address, Comment comment, boolean show) {
        CommentViewModel commentViewModel = new CommentViewModel(sheetId, address, comment, metrics, commentExecutor);

        addChild(commentViewModel);
        getEventManager().post(new AddCommentViewRequest(commentViewModel, show));
    }

    /**
     * Takes any hoverable child despite the parameter name; it is listed before the caller posts
     * its add request, so later hide passes reach it.
     */
    private void addChild(HoverableAreaViewModel commentViewModel) {
        children.add(commentViewModel);
        commentViewModel.setReadOnly(childrenReadOnly);

        // Each child gets its own listener; when it is pinned, every other child in the list is
        // hidden.
        commentViewModel.getEventManager().subscribe(PopupPinnedEvent.class,
                () -> hideAllExcept(commentViewModel));
    }
}
