/*
 * Keeps the spreadsheet selection and the visible part of the grid in step with keyboard, mouse
 * and fill-handle input. The constructor subscribes handlers to action-bus messages. Each handler
 * calls the mediator's selection service to change the selection, then sends
 * ChangeActiveTopRowIndexRequest or ChangeActiveLeftColumnIndexRequest so the grid scrolls toward
 * the target cell. Observable properties hold a refreshed copy of the current selection, the
 * selection captured before a fill drag, and the extend, extend-to-edge and fill-mode flags. A
 * fill drag runs as follows: the old selection is set, fill mode is turned on,
 * changeLastCellInFillSelection reshapes the range as the pointer moves, and fillSelectedArea
 * sends FILL_RANGE with the old and new areas.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.integration.spreadsheet.notify.EndFillRangeEvent;
import com.brinotia.scell.integration.spreadsheet.notify.UpdateFillRangeEvent;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.clipboard.strategy.ClipboardShell;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scell.service.handlers.SelectionService;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Selection;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class SelectionAreaModel implements ISelectionAreaModel {
    /**
     * Pixel width of the strip at the grid's right edge where a fill drag starts scrolling right;
     * with an 800-pixel grid, any x above 775 scrolls.
     */
    public static final int RIGHT_SCROLLBAR_SIZE = 25;
    /**
     * Pixel height of the strip at the grid's bottom where a fill drag starts scrolling down.
     */
    public static final int FOOTER_SIZE = 45;
    /**
     * Mirror of the sheet view's selection, rewritten on every SELECTION_CHANGED message;
     * getSelection reads the sheet view directly, so this property can lag behind it until the
     * async handler runs.
     */
    private final ObjectProperty<Selection> selectionProperty = new SimpleObjectProperty<>();
    /**
     * Area that existed when a fill drag began; getHintValue, fillSelectedArea and
     * changeLastCellInFillSelection dereference it, so it must be set before any of them run or
     * they throw NullPointerException.
     */
    private final ObjectProperty<Selection> oldSelectionProperty = new SimpleObjectProperty<>();
    /**
     * When true, arrow and page messages grow the selection instead of moving it; toggled by
     * EXTEND_SELECTION_MODE, switched on by the page-extend messages and cleared when the sheet
     * changes.
     */
    private final BooleanProperty extendSelectionProperty = new SimpleBooleanProperty();
    /**
     * Toggled by setExtendSelectionToEdgeMode and cleared on a sheet change or by
     * disableExtendSelectionMode.
     */
    private final BooleanProperty extendSelectionToEdgeProperty = new SimpleBooleanProperty();
    /**
     * Exposed read-only; only setFillMode changes it, and turning it off also fires
     * EndFillRangeEvent.
     */
    private final BooleanProperty fillModeProperty = new SimpleBooleanProperty();
    private final ISpreadsheetModelProvider provider;

    private final ActionBus actionBus;

    public SelectionAreaModel(ISpreadsheetModelProvider provider) {
        this.provider = provider;

        // Taken once from the mediator; every subscription below and every send in this class use
        // this one bus.
        actionBus = provider.getMediator().getActionBus();

        // While a fill drag is active, the hint is rebuilt from the old area and the new area
        // before the mirrored property is refreshed.
        actionBus.subscribeAsync(SheetActionResult.SELECTION_CHANGED, objects -> {
            if (isFillMode()) {
                getProvider().getEventManager().notify(new UpdateFillRangeEvent(getHintValue()));
            }
            selectionProperty.setValue(getSelection());
        });

        // Leaving a sheet ends both extend modes so they do not carry over to the next sheet.
        actionBus.subscribeAsync(SheetActionResult.SHEET_CHANGED, evt -> {
            if (isExtendSelection()) {
                setExtendSelection(false);
            }

            if (isExtendSelectionToEdge()) {
                setExtendSelectionToEdge(false);
            }
        });

        // The page-extend messages switch extend mode on and leave it on, so later arrow keys also
        // extend until the mode is toggled off or the sheet changes.
        actionBus.subscribeAsync(UIControlsMessage.EXTEND_SELECTION_PAGE_UP, (objects) -> {
            extendSelectionProperty.set(true);
            processPageUp();
        });
        actionBus.subscribeAsync(UIControlsMessage.EXTEND_SELECTION_PAGE_DOWN, (objects) -> {
            extendSelectionProperty.set(true);
            processPageDown();
        });
        actionBus.subscribeAsync(UIControlsMessage.EXTEND_SELECTION_TO_BOTTOM_EDGE, (objects) -> processExtendSelectionToBottomEdge());
        actionBus.subscribeAsync(UIControlsMessage.EXTEND_SELECTION_TO_RIGHT_EDGE, (objects) -> processExtendSelectionToRightEdge());
        actionBus.subscribeAsync(UIControlsMessage.EXTEND_SELECTION_TO_LEFT_EDGE, (objects) -> processExtendSelectionToLeftEdge());
        actionBus.subscribeAsync(UIControlsMessage.EXTEND_SELECTION_TO_TOP_EDGE, (objects) -> processExtendSelectionToTopEdge());
        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_TO_BOTTOM_RIGHT, (objects) -> processExtendSelectionToEnd());


        // With extend mode already on, these plain page moves extend as well, because
        // processPageUp and processPageDown check the flag themselves.
        actionBus.subscribeAsync(UIControlsMessage.MOVE_PAGE_UP, (objects) -> processPageUp());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_PAGE_DOWN, (objects) -> processPageDown());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_RIGHT_EDGE, objects -> processSelectionToRightEdge());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_BOTTOM_EDGE, (objects) -> processMoveSelectionToBottomEdge());

        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_LEFT_EDGE, (objects) -> processMoveSelectionToLeftEdge());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_TOP_EDGE, (objects) -> processMoveSelectionToTopEdge());
        actionBus.subscribeAsync(ViewAction.MOVE_SELECTION_TO_BOTTOM_RIGHT, objects -> processMoveSelectionToBottomRight());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_FIRST_VISIBLE, objects -> getSelectionShell().moveToFirstVisible(provider.getActualUserView()));

        // The first payload element must be an Address; any other type fails the cast with
        // ClassCastException.
        actionBus.subscribeAsync(UIControlsMessage.SET_SINGLE_CELL_SELECTION,
                data -> setSingleCellSelection((Address) data[0]));

        actionBus.subscribeAsync(UIControlsMessage.SET_AREA_SELECTION,
                data -> setAreaSelection((Address) data[0]));

        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_UP, data -> extendSelectionUp());
        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_DOWN, data -> extendSelectionDown());
        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_LEFT, data -> extendSelectionLeft());
        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_RIGHT, data -> extendSelectionRight());

        // after F8 the arrows extend the selection, as the mouse and Page Up/Down do
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_UP, data -> {
            if (isExtendSelection()) {
                extendSelectionUp();
                return;
            }
            // The scroll request is computed from the active area's bottom before the service
            // moves the selection up, and only then does the service step to the edge.
            moveRowSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
            getSelectionShell().moveUpToEdge(provider.getActualUserView());
        });

        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_DOWN, data -> {
            if (isExtendSelection()) {
                extendSelectionDown();
                return;
            }
            moveRowSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
            getSelectionShell().moveDownToEdge(provider.getActualUserView());
        });

        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_LEFT, data -> {
            if (isExtendSelection()) {
                extendSelectionLeft();
                return;
            }
            moveColumnSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
            getSelectionShell().moveLeftToEdge(provider.getActualUserView());
        });

        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_RIGHT, data -> {
            if (isExtendSelection()) {
                extendSelectionRight();
                return;
            }
            moveColumnSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
            getSelectionShell().moveRightToEdge(provider.getActualUserView());
        });

        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_LAST_VALUE, (data) -> processMoveToLastValue());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_BEGINNING, (data) -> processMoveTopLeft());
        actionBus.subscribeAsync(UIControlsMessage.MOVE_SELECTION_TO_END, (data) -> processSelectionToRight());
        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_TO_EDGE_MODE, (data) -> setExtendSelectionToEdgeMode());
        actionBus.subscribeAsync(ViewAction.EXTEND_SELECTION_MODE, (data) -> setExtendSelection(!isExtendSelection()));

        // Ends cell editing, scrolls, jumps the selection up one cell and returns keyboard focus
        // to the grid view.
        actionBus.subscribeAsync(ViewAction.ACTIVATE_PREV_VERTICAL_CELL, (data) -> {
            actionBus.send(TextEditAction.EXIT_EDIT);
            moveRowSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
            getSelectionShell().jumpUp(getProvider().getActualUserView());
            this.provider.getSpreadsheetView().requestFocus();
        });
        actionBus.subscribeAsync(ViewAction.ACTIVATE_NEXT_HORIZONTAL_CELL, (data) -> {
            SelectionService selectionService = getSelectionShell();
            // With an anchor selection in the view, the anchor view's editor moves to its next
            // cell, and the grid selection and scroll position stay as they are.
            if (selectionService.hasAnchorSelection(getProvider().getActualUserView())) {
                selectionService.getAnchorView().getEditorView().moveToNextCell();
            }
            else {
                actionBus.send(TextEditAction.EXIT_EDIT);
                moveColumnSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
                getSelectionShell().jumpRight(getProvider().getActualUserView());
                this.provider.getSpreadsheetView().requestFocus();
            }
        });
        actionBus.subscribeAsync(ViewAction.ACTIVATE_PREV_HORIZONTAL_CELL, (data) -> {
            SelectionService selectionService = getSelectionShell();
            if (selectionService.hasAnchorSelection(getProvider().getActualUserView())) {
                selectionService.getAnchorView().getEditorView().moveToPreviousCell();
            }
            else {
                actionBus.send(TextEditAction.EXIT_EDIT);
                moveColumnSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
                getSelectionShell().jumpLeft(getProvider().getActualUserView());
                this.provider.getSpreadsheetView().requestFocus();
            }
        });

        actionBus.subscribeAsync(ViewAction.ACTIVATE_NEXT_VERTICAL_CELL, (data) -> activateNextVerticalCell());
    }

    /**
     * Data bounds give null row or column when the sheet holds no data, and then nothing happens;
     * otherwise the last data cell is selected through SELECT_RANGE and the grid scrolls toward
     * it.
     */
    private void processMoveToLastValue() {
        Integer row = getProvider().getActiveSheet().getSheetModel().getDataBounds().getLastRow();
        Short column = getProvider().getActiveSheet().getSheetModel().getDataBounds().getLastColumn();
        if (row != null && column != null) {
            PointAddress point = PointAddress.create(row, column);
            setSelection(Selection.selection(point));
            moveFrameToEnd(point);
        }
    }

    public void activateNextVerticalCell() {
        // Enter pastes a marked copy area, but commits what the cell editor holds
        if (getProvider().getClipboardAreaModel().getClipboardSelection() != null
                && !getProvider().getMediator().getEditorService().isEditing(getProvider().getActualUserView())) {
            // The paste goes to the current user view, and finishPaste runs after it to close the
            // paste for that same view.
            ClipboardShell clipboardShell = getProvider().getMediator().getClipboardShell();
            clipboardShell.pasteTo(getProvider().getActualUserView());
            clipboardShell.finishPaste(getProvider().getActualUserView());
        }
        else {
            // Without a marked copy area, or while editing, the edit is committed, the frame
            // scrolls down, the selection jumps down and focus returns to the grid.
            actionBus.send(TextEditAction.EXIT_EDIT);
            moveRowSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
            getSelectionShell().jumpDown(getProvider().getActualUserView());
            provider.getSpreadsheetView().requestFocus();
        }
    }

    @Override
    public void extendSelectionUp() {
        // The service steps the selection first; extendRowSelection then reads getSelection to
        // decide which edge moved and where to scroll.
        getSelectionShell().stepUp(getProvider().getActualUserView());
        extendRowSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
    }

    @Override
    public void extendSelectionDown() {
        getSelectionShell().stepDown(getProvider().getActualUserView());
        extendRowSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
    }

    @Override
    public void extendSelectionLeft() {
        getSelectionShell().stepLeft(getProvider().getActualUserView());
        extendColumnSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
    }

    @Override
    public void extendSelectionRight() {
        getSelectionShell().stepRight(getProvider().getActualUserView());
        extendColumnSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
    }

    /**
     * Looked up through the mediator on every call rather than cached.
     */
    private SelectionService getSelectionShell() {
        return getProvider().getMediator().getSelectionService();
    }

    private void processMoveSelectionToTopEdge() {
        // The first visible row becomes the target, so the selection goes to the top of what is on
        // screen without scrolling the grid.
        int top = getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        SelectionService shell = getSelectionShell();
        shell.scrollUpToRow(getProvider().getActualUserView(), top);
    }

    private void processMoveSelectionToLeftEdge() {
        int left = getProvider().getGridModel().getStartPointsService().firstVisibleCol();
        SelectionService shell = getSelectionShell();
        shell.scrollLeftToColumn(getProvider().getActualUserView(), left);
    }


    /**
     * Extends the selection up to the first visible row; the grid does not scroll.
     */
    private void processExtendSelectionToTopEdge() {
        int top = getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        SelectionService shell = getSelectionShell();
        shell.extendSelectionUpTo(getProvider().getActualUserView(), top);
    }

    private void processExtendSelectionToLeftEdge() {
        int left = getProvider().getGridModel().getStartPointsService().firstVisibleCol();
        SelectionService shell = getSelectionShell();
        shell.extendSelectionLeftTo(getProvider().getActualUserView(), left);
    }

    /**
     * The argument passed is the visible column span minus two, and at least 1: with columns 5 to
     * 20 visible it is 20 - 5 - 1 = 14.
     */
    private void processExtendSelectionToRightEdge() {
        int left = getProvider().getGridModel().getStartPointsService().firstVisibleCol();
        int right = getProvider().getGridModel().getStartPointsService().lastVisibleCol();

        SelectionService shell = getSelectionShell();
        shell.extendSelectionRightTo(getProvider().getActualUserView(), Math.max(1, (right - left - 1)));
    }

    /**
     * Same sizing as the right-edge case but for rows: rows 10 to 40 visible give 29, and a span
     * of two rows or fewer gives 1.
     */
    private void processExtendSelectionToBottomEdge() {
        int top = getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        int bottom = getProvider().getGridModel().getStartPointsService().lastVisibleRow();

        SelectionService shell = getSelectionShell();
        shell.extendSelectionDownTo(getProvider().getActualUserView(), Math.max(1, (bottom - top - 1)));
    }

    /**
     * right holds the last data row and bottom the last data column, each raised to at least 1;
     * both are passed in that order, row then column, to extendSelectionToCell and Address.point.
     */
    private void processExtendSelectionToEnd() {
        Integer row = getProvider().getActiveSheet().getSheetModel().getDataBounds().getLastRow();
        Short column = getProvider().getActiveSheet().getSheetModel().getDataBounds().getLastColumn();
        if (row != null && column != null) {
            int right = Math.max(1, row);
            int bottom = Math.max(1, column);

            SelectionService shell = getSelectionShell();
            shell.extendSelectionToCell(getProvider().getActualUserView(), right, bottom);

            moveFrameToEnd(Address.point(right, bottom));
        }
    }

    /**
     * Only the range's top-left cell is selected, expanded by the service to its merged cell,
     * while the frame scrolls for the whole range.
     */
    private void setSingleCellSelection(Address range) {
        getSelectionShell().selectMergedCell(provider.getActualUserView(), range.getTopLeft());
        moveFrame(range);
    }

    /**
     * Selects the whole range with its top-left as the active cell, then scrolls to keep it in
     * view.
     */
    private void setAreaSelection(Address range) {
        getSelectionShell().selectRange(provider.getActualUserView(), range, range.getTopLeft());
        moveFrame(range);
    }

    /**
     * Scrolls only when the target lies fully outside the viewport, with strict comparisons and no
     * margin; both column checks use the target's right column and both row checks use its bottom
     * row.
     */
    private void moveFrameToEnd(Address address) {
        RowColumnViewport startPointsService = getProvider().getGridModel().getStartPointsService();
        // With no viewport service yet, for example before the grid is laid out, nothing scrolls.
        if (startPointsService == null) {
            return;
        }
        if (startPointsService.lastVisibleCol() < address.getRight()) {
            // Column scrolling here steps from the active area's right edge, while row scrolling
            // below steps from the active area's bottom.
            moveColumnSelectionToEnd(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
        }
        if (startPointsService.lastVisibleRow() < address.getBottom()) {
            moveRowSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
        }
        if (startPointsService.firstVisibleCol() > address.getRight()) {
            moveColumnSelectionToEnd(FrameOffset.TOP_OR_LEFT_BY_ONE);
        }
        if (startPointsService.firstVisibleRow() > address.getBottom()) {
            moveRowSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
        }
    }

    /**
     * Keeps a margin: it scrolls right once the range's right edge is within three columns of the
     * last visible one, and down within five rows of the last visible row. With last visible
     * column 20 and range right 18, 17 < 18 triggers moveColumnSelection, but updateColumnIndex
     * still sends a request only if the stepped index reaches an edge.
     */
    private void moveFrame(Address address) {
        RowColumnViewport startPointsService = getProvider().getGridModel().getStartPointsService();
        if (startPointsService == null) {
            return;
        }
        if (startPointsService.lastVisibleCol() - 3 < address.getRight()) {
            moveColumnSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
        }
        if (startPointsService.firstVisibleCol() > address.getLeft()) {
            moveColumnSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
        }
        if (startPointsService.lastVisibleRow() - 5 < address.getBottom()) {
            moveRowSelection(FrameOffset.BOTTOM_OR_RIGHT_BY_ONE);
        }
        if (startPointsService.firstVisibleRow() > address.getTop()) {
            moveRowSelection(FrameOffset.TOP_OR_LEFT_BY_ONE);
        }
    }

    /**
     * Selects the first cell, scrolls toward it, then rebroadcasts MOVE_SELECTION_TO_BEGINNING as
     * a ViewAction for other subscribers.
     */
    private void processMoveTopLeft() {
        getSelectionShell().selectFirstCell(getProvider().getActualUserView());
        moveFrame(getActiveSelection().getActiveArea());
        actionBus.send(ViewAction.MOVE_SELECTION_TO_BEGINNING);
    }

    /**
     * Steps from the active cell's column. If that column already equals the last visible column,
     * it returns without scrolling. The result is clamped to 1..16384 before the edge test in
     * updateColumnIndex.
     */
    private void moveColumnSelection(FrameOffset offset) {
        int offsetSize = getOffsetSize(offset);
        short index = getActiveSelection().getActiveCell().getColumnIndex();
        if (provider.getGridModel().getStartPointsService().lastVisibleCol() == index) {
            return;
        }
        updateColumnIndex(MathUtils.clamp(1, index + offsetSize, 16384));
    }

    /**
     * Same as moveColumnSelection, but it steps from the active area's right column, used when the
     * target is the far end of a range.
     */
    private void moveColumnSelectionToEnd(FrameOffset offset) {
        int offsetSize = getOffsetSize(offset);
        short index = getActiveSelection().getActiveArea().getRight();
        if (provider.getGridModel().getStartPointsService().lastVisibleCol() == index) {
            return;
        }
        updateColumnIndex(MathUtils.clamp(1, index + offsetSize, 16384));
    }

    /**
     * Decides which edge of the area the extension moved. If the active cell is left of the right
     * edge, the right edge moved; otherwise, if it is right of the left edge, the left edge moved.
     * Area 3..8 with the active cell at 3, extending right, gives 8 + 1 = 9. A one-column area
     * gives no index and no scroll. The raw offset is used here, so the narrow-viewport rule of
     * getOffsetSize does not apply.
     */
    private void extendColumnSelection(FrameOffset offset) {
        short index = getSelection().getActiveCell().getColumnIndex();

        Address activeArea = getSelection().getActiveArea();

        Integer newIndex = null;

        if (index < activeArea.getRight()) {
            newIndex = activeArea.getRight() + offset.initialValue;
        }
        else if (index > activeArea.getLeft()) {
            newIndex = activeArea.getLeft() + offset.initialValue;
        }

        if (newIndex == null) {
            return;
        }
        updateColumnIndex(MathUtils.clamp(1, newIndex, 16384));
    }

    /**
     * Sends a request only when the index is at or beyond a visible edge. Visible columns 5..20
     * give lengthIndex 13, so index 20 sets the left column to 7, index 5 or less makes that index
     * the left column, and 6..19 send nothing.
     */
    private void updateColumnIndex(int index) {
        int lastVisibleCol = getProvider().getGridModel().getStartPointsService().lastVisibleCol();
        int firstVisibleCol = getProvider().getGridModel().getStartPointsService().firstVisibleCol();
        int lengthIndex = Math.max(0, lastVisibleCol - firstVisibleCol - 2);
        if (index >= lastVisibleCol) {
            provider.getEventManager().notify(new ChangeActiveLeftColumnIndexRequest(index - lengthIndex));
        }
        else if (index <= firstVisibleCol) {
            provider.getEventManager().notify(new ChangeActiveLeftColumnIndexRequest(index));
        }
    }

    /**
     * Steps from the active area's bottom row, skipping when that row is already the last visible
     * row, and clamps the result to 1..1048576.
     */
    private void moveRowSelection(FrameOffset offset) {
        int offsetSize = getOffsetSize(offset);
        int index = getActiveSelection().getActiveArea().getBottom();
        if (provider.getGridModel().getStartPointsService().lastVisibleRow() == index) {
            return;
        }
        updateRowIndex(MathUtils.clamp(1, index + offsetSize, 1048576));
    }

    /**
     * Returns the offset's value only when the viewport spans more than three columns; columns
     * 5..7 give 7 - 5 = 2, so the step becomes 0. The test measures columns even when the caller
     * moves rows.
     */
    private int getOffsetSize(FrameOffset offset) {
        RowColumnViewport startPointsService = getProvider().getGridModel().getStartPointsService();
        return startPointsService.lastVisibleCol() - startPointsService.firstVisibleCol() > 2 ? offset.getInitialValue() : 0;
    }

    /**
     * Row counterpart of extendColumnSelection. An active cell above the bottom edge means the
     * bottom moved; one below the top edge means the top moved. A one-row area gives no scroll.
     */
    private void extendRowSelection(FrameOffset offset) {
        Address activeArea = getSelection().getActiveArea();
        Integer newIndex = null;
        int index = getSelection().getActiveCell().getRowIndex();
        if (index < activeArea.getBottom()) {
            newIndex = activeArea.getBottom() + offset.initialValue;
        }
        else if (index > activeArea.getTop()) {
            newIndex = activeArea.getTop() + offset.getInitialValue();
        }
        if (newIndex == null) {
            return;
        }
        updateRowIndex(MathUtils.clamp(1, newIndex, 1048576));
    }

    /**
     * Visible rows 10..40 give lengthIndex 28, so index 41 sets the top row to 13; index 10 or
     * less becomes the top row; rows 11..39 send nothing.
     */
    private void updateRowIndex(int index) {
        int lastVisibleRow = getProvider().getGridModel().getStartPointsService().lastVisibleRow();
        int firstVisibleRow = getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        int lengthIndex = Math.max(0, lastVisibleRow - firstVisibleRow - 2);
        if (index >= lastVisibleRow) {
            getProvider().getEventManager().notify(new ChangeActiveTopRowIndexRequest(index - lengthIndex));
        }
        else if (index <= firstVisibleRow) {
            getProvider().getEventManager().notify(new ChangeActiveTopRowIndexRequest(index));
        }
    }

    /**
     * Asks the selection service for the view's current selection, unlike getSelection, which
     * reads the sheet view.
     */
    private Selection getActiveSelection() {
        return provider.getSelectionAreaModel().getProvider().getMediator().getSelectionService().getCurrentSelection(getProvider().getActualUserView());
    }

    private void processSelectionToRightEdge() {
        // Pages right by one step using the grid metrics.
        getSelectionShell().pageRight(getProvider().getActualUserView(), 1, provider.getGridModel().getGridMetrics());
    }

    /**
     * Pages right, then pages down by the visible height, and only then scrolls once for the final
     * area.
     */
    private void processMoveSelectionToBottomRight() {
        processSelectionToRightEdge();
        processMoveSelectionToBottomEdge();
        moveFrame(getActiveSelection().getActiveArea());
    }

    private void processSelectionToRight() {
        // Keeps the active area's top row and moves to the last used column, searching up to
        // 16384. If no column is used, it falls back to the last visible column.
        int row = getActiveSelection().getActiveArea().getTop();
        int column = getProvider().getActiveSheet().getSheetModel().getColumnUsage().findLastUsedColumn(16384)
                .orElse(getProvider().getGridModel().getStartPointsService().lastVisibleCol());

        getSelectionShell().selectMergedCell(getProvider().getActualUserView(), Address.point(row, column));
        moveFrame(getActiveSelection().getActiveArea());
    }

    private void processMoveSelectionToBottomEdge() {
        SelectionService selectionShell = getSelectionShell();
        int topRow = getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        int lastRow = getProvider().getGridModel().getStartPointsService().lastVisibleRow();
        // The page size is the visible row span minus two, and at least 1; rows 10..40 give 29.
        selectionShell.pageDown(getProvider().getActualUserView(), Math.max(1, (lastRow - topRow - 1)), getProvider().getGridModel().getGridMetrics());
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    @Override
    public ObjectProperty<Selection> selectionProperty() {
        return selectionProperty;
    }

    @Override
    public Selection getSelection() {
        // Read from the active sheet view on every call, so it reflects the latest state even
        // before selectionProperty is refreshed.
        return getProvider().getActualUserView().getActiveSheetView().getSelection();
    }

    @Override
    public void setSelection(Selection selection) {
        // Only the active area is sent through SELECT_RANGE; nothing else held by the given
        // Selection is passed on.
        actionBus.send(ViewAction.SELECT_RANGE, selection.getActiveArea());
    }

    @Override
    public Selection getOldSelection() {
        return oldSelectionProperty.get();
    }

    @Override
    public void setOldSelection(Selection selection) {
        this.oldSelectionProperty.set(selection);
    }

    @Override
    public ReadOnlyBooleanProperty fillModeProperty() {
        return fillModeProperty;
    }

    @Override
    public String getHintValue() {
        // Compares the area from before the fill with the current one; throws if no old selection
        // has been set.
        return getProvider().getMediator().getHintBuilder().buildHint(getProvider().getActualUserView(), getOldSelection().getActiveArea(), getSelection().getActiveArea());
    }

    @Override
    public boolean isFillMode() {
        return fillModeProperty.get();
    }

    @Override
    public void setFillMode(boolean fillMode) {
        fillModeProperty.set(fillMode);

        // Only switching off notifies; switching on fires nothing, and each call with false fires
        // another EndFillRangeEvent.
        if (!fillMode) {
            getProvider().getEventManager().notify(new EndFillRangeEvent());
        }
    }

    @Override
    public void extendFillSelectionUp() {
        // The old selection is the fixed base from which the fill area grows.
        getProvider().getMediator().getSelectionService().expandSelectionUp(getProvider().getActualUserView(), getOldSelection());
    }

    @Override
    public void extendFillSelectionDown() {
        getProvider().getMediator().getSelectionService().expandSelectionDown(getProvider().getActualUserView(), getOldSelection());
    }

    @Override
    public void extendFillSelectionLeft() {
        getProvider().getMediator().getSelectionService().expandSelectionLeft(getProvider().getActualUserView(), getOldSelection());
    }

    @Override
    public void extendFillSelectionRight() {
        getProvider().getMediator().getSelectionService().expandSelectionRight(getProvider().getActualUserView(), getOldSelection());
    }

    @Override
    public void disableExtendSelectionMode() {
        // Goes through the provider's selection area model rather than this object's fields, and
        // clears each flag only if it is set.
        if (getProvider().getSelectionAreaModel().isExtendSelection()) {
            getProvider().getSelectionAreaModel().setExtendSelection(false);
        }
        if (getProvider().getSelectionAreaModel().isExtendSelectionToEdge()) {
            getProvider().getSelectionAreaModel().setExtendSelectionToEdge(false);
        }
    }

    @Override
    public boolean isAnchorSelection() {
        // True whenever the active sheet view reports any anchor selection.
        return provider.getActualUserView().getActiveSheetView().getAnchorSelection() != null;
    }

    @Override
    public void changeLastCellInActiveSelectedArea(double x, double y) {
        // Converts the pixel position to a cell. The grid model extends its own drag state first,
        // then the selection service extends to that cell.
        PointAddress point = getProvider().getGridModel().getGridMetrics().pointAt(x, y);

        getProvider().getGridModel().extendSelection(x, y);
        provider.getMediator().getSelectionService().extendSelectionToPoint(provider.getActualUserView(), point);
    }

    @Override
    public void changeLastCellInFillSelection(double x, double y) {
        PointAddress point = provider.getGridModel().getGridMetrics().pointAt(x, y);
        Address range = provider.getActualUserView().getActiveSheetView().getSelection().getActiveArea();
        Sheet3 sheet = provider.getActiveSheet();

        // The new fill area is computed from the current area, the area captured before the drag,
        // and the pointer, then applied through setSelection.
        Address newRange = getFillAddress(x, y, point, range, provider.getSelectionAreaModel().getOldSelection().getActiveArea(), sheet, provider.getGridModel().getGridMetrics());

        setSelection(Selection.selection(newRange));

        double width = getProvider().getGridModel().getScaledGridWidth();
        double height = getProvider().getGridModel().getScaledGridHeight();

        // Scrolling is needed when the pointer is at or past the top or left edge, or inside the
        // right scrollbar or bottom footer strips. Otherwise the auto-scroll timer is stopped so
        // the grid stops moving once the pointer comes back inside.
        boolean withScroll = x <= 0 || y <= 0 || (x > width - RIGHT_SCROLLBAR_SIZE) || (y > height - FOOTER_SIZE);
        if (withScroll) {
            // The flags passed are, in order: right, left, down, up, and false.
            getProvider().getGridModel().scroll(x > (width - RIGHT_SCROLLBAR_SIZE), x <= 0, (height - FOOTER_SIZE) < y, y <= 0, false);
        }
        else {
            getProvider().getGridModel().getGridScrollTimer().stop();
        }
    }

    // Extends the original range toward the pointer along the dominant axis; with merged cells it steps by whole range sizes.
    static Address getFillAddress(double x, double y, PointAddress point, Address range, Address oldRange, Sheet3 sheet, ViewportGeometry gridMetrics) {
        // The old range is the area the fill starts from; range is the area the previous drag step
        // produced.
        int oldTopRow = oldRange.getTop();
        int oldBottomRow = oldRange.getBottom();
        short oldLeftColumn = oldRange.getLeft();
        short oldRightColumn = oldRange.getRight();

        int topRow = range.getTop();
        int bottomRow = range.getBottom();
        int leftColumn = range.getLeft();
        int rightColumn = range.getRight();

        int currentRow = point.getRowIndex();
        short currentColumn = point.getColumnIndex();

        // If any merged area touches the old range, the fill grows by whole copies of the old
        // range instead of following the pointer cell by cell.
        boolean intersected = sheet.getSheetModel().getMergedAreas().streamIntersecting(oldRange).findAny().isPresent();

        int rowDiff = 0;
        int colDiff = 0;

        int newTopRow = 0;
        int newBottomRow = 0;
        int newLeftColumn = 0;
        int newRightColumn = 0;

        // Size of one block in cells: old rows 3..4 give rowHeight 2.
        int rowHeight = oldBottomRow - oldTopRow + 1;
        int colWidth = oldRightColumn - oldLeftColumn + 1;

        // rowDiff is how many rows the pointer lies above or below the old range, and 0 when the
        // pointer's row is inside it; colDiff below is computed the same way for columns.
        if (currentRow < oldTopRow) {
            rowDiff = oldTopRow - currentRow;
        }
        else if (currentRow > oldBottomRow) {
            rowDiff = currentRow - oldBottomRow;
        }

        if (currentColumn < oldLeftColumn) {
            colDiff = oldLeftColumn - currentColumn;
        }
        else if (currentColumn > oldRightColumn) {
            colDiff = currentColumn - oldRightColumn;
        }

        // Compares pixel positions with the old range's borders; a pointer strictly inside them
        // leaves the old range unchanged, and one exactly on a border counts as outside.
        if (x >= gridMetrics.getColumnRight(oldRightColumn)
                || x <= gridMetrics.getColumnLeft(oldLeftColumn)
                || y <= gridMetrics.getRowTop(oldTopRow)
                || y >= gridMetrics.getRowBottom(oldBottomRow)) {
            // Ties go to rows. Old rows 3..4 in column 2 with the pointer at row 9, column 4 give
            // rowDiff 5 and colDiff 2. The fill is vertical: rows 3..9, column 2.
            if (rowDiff >= colDiff) {
                // With merged cells the top moves one block per call. For old rows 5..6, a current
                // top of 5 and a pointer at row 2, it becomes 3, and another call makes it 1. It
                // moves back down one block when the pointer is below the first block but still
                // above the old top.
                if (intersected) {
                    if (currentRow < topRow) {
                        topRow -= rowHeight;
                    }
                    else if (currentRow > topRow + rowHeight - 1 && currentRow < oldTopRow) {
                        topRow += rowHeight;
                    }
                }
                else {
                    topRow = Math.min(oldTopRow, currentRow);
                }

                // A top that would pass row 1 keeps the previous step's top instead.
                if (topRow < 1) {
                    topRow = range.getTop();
                }

                newTopRow = topRow;
            }
            else {
                newTopRow = oldTopRow;
            }

            // Columns win only on a strictly larger distance, so each call extends along a single
            // axis.
            if (colDiff > rowDiff) {
                if (intersected) {
                    if (currentColumn < leftColumn) {
                        leftColumn -= colWidth;
                    }
                    else if (currentColumn > leftColumn + colWidth - 1 && currentColumn < oldLeftColumn) {
                        leftColumn += colWidth;
                    }
                }
                else {
                    leftColumn = Math.min(oldLeftColumn, currentColumn);
                }

                if (leftColumn < 1) {
                    leftColumn = range.getLeft();
                }
                newLeftColumn = leftColumn;
            }
            else {
                newLeftColumn = oldLeftColumn;
            }

            // Same vertical decision as for the top, applied to the bottom edge; merged cells
            // again move it one block at a time.
            if (rowDiff >= colDiff) {
                if (intersected) {
                    if (currentRow > bottomRow) {
                        bottomRow += rowHeight;
                    }
                    else if (currentRow < bottomRow - rowHeight + 1 && currentRow > oldBottomRow) {
                        bottomRow -= rowHeight;
                    }
                }
                else {
                    bottomRow = Math.max(oldBottomRow, currentRow);
                }

                // A bottom past the last sheet row, 1048576, keeps the previous step's bottom.
                if (bottomRow > 1048576) {
                    bottomRow = range.getBottom();
                }
                newBottomRow = bottomRow;
            }
            else {
                newBottomRow = oldBottomRow;
            }

            if (colDiff > rowDiff) {
                if (intersected) {
                    if (currentColumn > rightColumn) {
                        rightColumn += colWidth;
                    }
                    else if (currentColumn < rightColumn - colWidth + 1 && currentColumn > oldRightColumn) {
                        rightColumn -= colWidth;
                    }
                }
                else {
                    rightColumn = Math.max(oldRightColumn, currentColumn);
                }

                // A right edge past the last sheet column, 16384, keeps the previous step's right
                // edge.
                if (rightColumn > 16384) {
                    rightColumn = range.getRight();
                }
                newRightColumn = rightColumn;
            }
            else {
                newRightColumn = oldRightColumn;
            }
        }
        else {
            // Pointer inside the old range: the fill shrinks back to exactly the old range.
            newTopRow = oldTopRow;
            newLeftColumn = oldLeftColumn;
            newBottomRow = oldBottomRow;
            newRightColumn = oldRightColumn;
        }

        // Arguments are top, left, bottom, right.
        return Address.address(newTopRow, newLeftColumn, newBottomRow, newRightColumn);
    }

    /**
     * Walks up from the current first visible row until the negated rowTopY of a row reaches the
     * viewport height, or until the walk passes row 1. The increment after the loop then names the
     * new top row. The active cell keeps its distance from the top: old top 50 and current row 55
     * give offset 5, so a new top of 30 targets row 35.
     */
    public void processPageUp() {
        int oldTopRow = getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        int currentRow = getProvider().getSelectionAreaModel().getSelection().getActiveCell().getRowIndex();
        int topRow = oldTopRow;
        RowColumnViewport startPointsService = getProvider().getGridModel().getStartPointsService();
        double viewportHeight = getProvider().getGridModel().getViewPortInfo().getVisibleArea().getHeight();

        while (topRow >= 1) {
            double visibleAreaHeight = -startPointsService.rowTopY(topRow);
            if (visibleAreaHeight >= viewportHeight) {
                break;
            }
            topRow--;
        }

        topRow++;
        int offset = currentRow - oldTopRow;
        getProvider().getEventManager().notify(new ChangeActiveTopRowIndexRequest(topRow));
        // In extend mode only the selection's top edge moves to the target row; otherwise the
        // whole selection moves there.
        if (isExtendSelection()) {
            getSelectionShell().setSelectionTop(getProvider().getActualUserView(), topRow + offset);
        }
        else {
            getSelectionShell().moveToTopRow(getProvider().getActualUserView(), topRow + offset);
        }
    }

    /**
     * Walks down from the last visible row until rowTopY reaches the viewport height or the walk
     * passes row 1048576. The decrement steps back one, and that row becomes the new top. With
     * first visible row 10 and active row 15 the offset is 5, so a found row of 70 targets row 75.
     */
    public void processPageDown() {
        int currentRow = provider.getSelectionAreaModel().getSelection().getActiveCell().getRowIndex();
        int bottomRow = getProvider().getGridModel().getStartPointsService().lastVisibleRow();
        RowColumnViewport startPointsService = getProvider().getGridModel().getStartPointsService();
        double viewportHeight = getProvider().getGridModel().getViewPortInfo().getVisibleArea().getHeight();
        while (bottomRow <= 1048576) {
            double visibleAreaHeight = startPointsService.rowTopY(bottomRow);
            if (visibleAreaHeight >= viewportHeight) {
                break;
            }
            bottomRow++;
        }
        bottomRow--;
        int offset = currentRow - getProvider().getGridModel().getStartPointsService().firstVisibleRow();
        getProvider().getEventManager().notify(new ChangeActiveTopRowIndexRequest(bottomRow));
        // In extend mode only the bottom edge moves to the target row; otherwise the selection
        // moves there.
        if (isExtendSelection()) {
            getSelectionShell().setSelectionBottom(getProvider().getActualUserView(), bottomRow + offset);
        }
        else {
            getSelectionShell().moveToBottomRow(getProvider().getActualUserView(), bottomRow + offset);
        }
    }

    @Override
    public void selectCell(double x, double y, boolean withAdding) {
        PointAddress point = getProvider().getGridModel().getGridMetrics().pointAt(x, y);

        // A plain click inside the current selection changes nothing; withAdding is used only to
        // bypass this check and is not passed on.
        if (!withAdding && getActiveSelection().contains(point)) {
            return;
        }
        // the click ends the editing of the cell, unless it points at a reference for the formula being written
        if (!getProvider().getMediator().getEditorService().findEditor(getProvider().getActualUserView())
                .filter(editor -> editor.acceptsSelection(Selection.selection(point))).isPresent()) {
            actionBus.send(TextEditAction.EXIT_EDIT);
            provider.getSpreadsheetView().requestFocus();
        }

        // SELECT_CELL is sent in every case that passes the early return, whether or not editing
        // ended.
        actionBus.send(ViewAction.SELECT_CELL, point);
    }

    @Override
    public void fillSelectedArea() {
        // Sends the pre-drag area as the source and the current area as the target; both must be
        // set.
        actionBus.send(SpreadsheetAction.FILL_RANGE, getOldSelection().getActiveArea(), getSelection().getActiveArea());
    }

    @Override
    public boolean isExtendSelection() {
        return extendSelectionProperty.get();
    }

    @Override
    public void setExtendSelection(boolean newValue) {
        extendSelectionProperty.set(newValue);
    }

    @Override
    public void setExtendSelectionToEdgeMode() {
        // Each call flips the edge mode, so two consecutive calls restore the original state.
        setExtendSelectionToEdge(!isExtendSelectionToEdge());
    }

    @Override
    public boolean isExtendSelectionToEdge() {
        return extendSelectionToEdgeProperty.get();
    }

    @Override
    public void setExtendSelectionToEdge(boolean newValue) {
        extendSelectionToEdgeProperty.set(newValue);
    }

    /**
     * Unit step used for scrolling: -1 toward the top or left, +1 toward the bottom or right, 0
     * for none.
     */
    public enum FrameOffset {
        TOP_OR_LEFT_BY_ONE(-1),
        BOTTOM_OR_RIGHT_BY_ONE(1),
        WITHOUT_OFFSET(0);

        private final int initialValue;

        FrameOffset(int initialValue) {
            this.initialValue = initialValue;
        }

        public int getInitialValue() {
            return initialValue;
        }
    }
}
