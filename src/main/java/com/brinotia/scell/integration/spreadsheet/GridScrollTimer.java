/*
 * Auto-scrolls the spreadsheet grid while a drag runs past the visible edge, using the JavaFX
 * animation pulse as its clock. startScroll stores direction and mode flags and starts the timer.
 * On each new tick interval, handle calls applyScrolling, which posts a request moving the
 * top-left visible column and/or row by one through the event manager. After a step it either
 * sends a relayout action or grows the selection to follow the view. When no enabled axis can
 * move, the timer stops itself; startScroll stops it before rewriting the shared flags.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javafx.animation.AnimationTimer;

public class GridScrollTimer extends AnimationTimer {
    private final ISpreadsheetModelProvider provider;
    private final ActionBus actionBus;
    /**
     * Holds the last interval index that handle acted on; only its inequality with the newly
     * computed index matters.
     */
    private long lastTick     = System.currentTimeMillis();
    /**
     * Start of the current scroll session; the longer it has run, the shorter the tick interval in
     * handle.
     */
    private long playedFrom   = lastTick;
    private boolean horizontal = true;
    private boolean vertical;
    private boolean hForward = true;
    private boolean vForward;
    private boolean isMoveSelection;
    private boolean isHighlightArea;
    private boolean isActive = false;

    public GridScrollTimer(final ISpreadsheetModelProvider provider) {
        this.provider = provider;
        this.actionBus = provider.getMediator().getActionBus();
    }

    public void startScroll(final boolean horizontal, final boolean hForward, final boolean vertical,
                            final boolean vForward, final boolean isHighlightArea, final boolean isMoveSelection) {
        // stop clears isActive, so the check below passes on every call, and each startScroll
        // restarts the acceleration at the slowest interval.
        stop();
        this.horizontal      = horizontal;
        this.vertical        = vertical;
        this.hForward        = hForward;
        this.vForward        = vForward;
        this.isHighlightArea = isHighlightArea;
        this.isMoveSelection = isMoveSelection;
        start();
        if (!isActive) {
            isActive = true;
            playedFrom = System.currentTimeMillis();
        }
    }

    @Override
    public void stop() {
        super.stop();
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void handle(final long now) {
        // the tick interval shrinks the longer the scroll lasts, down to 50 ms
        final long interval     = Math.max(50L, 300L / Math.max(1L, (System.currentTimeMillis() - playedFrom) / 1000L));
        // Dividing pulse time by the interval gives an index that changes once per interval; e.g.
        // 2.5 s of scrolling gives 300 / 2 = 150 ms, 4 s gives 75 ms, and from 6 s on it stays at
        // 50 ms.
        final long currentTick  = TimeUnit.NANOSECONDS.toMillis(now) / interval;
        if (currentTick != lastTick) {
            lastTick = currentTick;
            // A true result means no axis could step, so the timer ends itself.
            if (applyScrolling()) {
                stop();
            }
        }
    }

    private boolean applyScrolling() {
        boolean horizontal = this.horizontal;
        boolean vertical = this.vertical;
        Runnable finishEvent = this::finishScroll;
        final ISelectionAreaModel selection = provider.getSelectionAreaModel();
        // In fill mode only the axis along which the area has grown more than the old selection is
        // kept, both on a tie; e.g. 5x3 against 2x3 gives wDelta 3 and hDelta 0, so only
        // horizontal scrolling runs, and the finish step extends the selection along that axis
        // instead of calling finishScroll.
        if (selection.isFillMode()) {
            final Address selected = selection.getSelection().getActiveArea();
            final Address previous = selection.getOldSelection().getActiveArea();
            final int wDelta = selected.getWidth() - previous.getWidth();
            final int hDelta = selected.getHeight() - previous.getHeight();
            horizontal = horizontal && wDelta >= hDelta;
            vertical = vertical && hDelta >= wDelta;
            final boolean fillHorizontal = horizontal, fillVertical = vertical;
            finishEvent = () -> extendSelectionForDrag(fillHorizontal, fillVertical);
        }
        // Returning false here keeps the timer running even though nothing is scrolled.
        if (!(horizontal || vertical)) return false;
        boolean needsScroll = false;
        final PointAddress leftTopCell = getTopLeftVisibleCell();
        if (horizontal) {
            needsScroll = generateScrollEvent(true, hForward, leftTopCell.getLeft(), ChangeActiveLeftColumnIndexRequest::new);
        }
        if (vertical) {
            // generateScrollEvent is placed before the OR so the vertical request is still sent
            // when the horizontal step already succeeded.
            needsScroll = generateScrollEvent(false, vForward, leftTopCell.getTop(), ChangeActiveTopRowIndexRequest::new) || needsScroll;
        }
        if (needsScroll) {
            finishEvent.run();
        }
        // True only when neither enabled axis could move, for example when both have reached a
        // sheet bound.
        return !needsScroll;
    }

    /**
     * Columns run from 1 to 16384 and rows from 1 to 1048576; moving forward needs an index below
     * the upper bound and moving back one above 1, so at a bound no request is sent and false is
     * returned.
     */
    private boolean generateScrollEvent(final boolean isHorizontal, final boolean isForward, final int currentIndex, final Function<Integer, Object> requestFactory) {
        final boolean scrollAllowed = isForward
                ? currentIndex < (isHorizontal ? 16384 : 1048576)
                : (isHorizontal ? 1 : 1) < currentIndex;
        if (scrollAllowed) {
            final int newIndex = isForward ? currentIndex + 1 : currentIndex - 1;
            provider.getEventManager().notify(requestFactory.apply(newIndex));
        }
        return scrollAllowed;
    }

    /**
     * Highlight mode takes precedence: it only requests a relayout, and move-selection mode
     * extends the selection along the stored axes.
     */
    private void finishScroll() {
        if (isHighlightArea) {
            actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
        } else if (isMoveSelection){
            extendSelectionForDrag(horizontal, vertical);
        }
    }

    /**
     * Grows the selection one cell at a time toward the scroll direction while the measured extent
     * still fits in the scaled grid size and the sheet bound is not reached; leftTmp and the other
     * edges are offset one cell against the scroll direction.
     */
    private void extendSelectionForDrag(final boolean horizontal, final boolean vertical) {
        final PointAddress leftTopCell = getTopLeftVisibleCell();
        final IGridModel grid = provider.getGridModel();
        final Address selectedArea = provider.getMediator().getSelectionService()
            .getSelection(provider.getActualUserView()).getActiveArea();
        final int delta = hForward ? -1 : 1;
        final int deltaV = vForward ? -1 : 1;
        final int leftTmp = leftTopCell.getLeft() + delta;
        final int rightTmp = grid.getStartPointsService().lastVisibleCol() + delta;
        final int topTmp = leftTopCell.getTop() + deltaV;
        final int bottomTmp = grid.getStartPointsService().lastVisibleRow() + deltaV;

        if (horizontal) {
            if (hForward) {
                double w = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getColumnRange(leftTmp, selectedArea.getRight()));
                // After each extension the width is re-measured from leftTmp to the current last
                // visible column, so the loop ends once that span exceeds the grid width.
                while (w <= grid.getScaledGridWidth() && selectedArea.getRight() < 16384) {
                    provider.getSelectionAreaModel().extendSelectionRight();
                    w = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getColumnRange(leftTmp, grid.getStartPointsService().lastVisibleCol()));
                }
            } else {
                double w = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getColumnRange(selectedArea.getLeft(), rightTmp));
                while (w <= grid.getScaledGridWidth() && selectedArea.getLeft() > 1) {
                    provider.getSelectionAreaModel().extendSelectionLeft();
                    w = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getColumnRange(grid.getLeftColumnIndex(), rightTmp));
                }
            }}

        if (vertical) {
            if (vForward) {
                double h = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getRowRange(topTmp, selectedArea.getBottom()));
                while (h <= grid.getScaledGridHeight() && selectedArea.getBottom() < 1048576) {
                    provider.getSelectionAreaModel().extendSelectionDown();
                    // The re-measured height runs two rows beyond the last visible row.
                    h = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getRowRange(topTmp, grid.getStartPointsService().lastVisibleRow() + 2));
                }
            } else {
                double h = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getRowRange(selectedArea.getTop(), bottomTmp));
                while (h <= grid.getScaledGridHeight() && selectedArea.getTop() > 1) {
                    provider.getSelectionAreaModel().extendSelectionUp();
                    h = grid.getGridMetrics().getMetricsCalculator().getExtent(provider.getActiveSheet().getRowRange(grid.getTopRowIndex(), bottomTmp + 2));
                }
            }
        }
    }

    /**
     * Both scrolling and selection extension measure from the active sheet view of the current
     * user view.
     */
    private PointAddress getTopLeftVisibleCell() {
        return provider.getActualUserView().getActiveSheetView().getTopLeftVisibleCell();
    }

}
