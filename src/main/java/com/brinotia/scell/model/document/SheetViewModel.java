/*
 * Holds one sheet's view state: tab selection, zoom, top-left visible cell, cell selection, a
 * nullable drawing anchor and grid and header visibility. It serializes to JSON under the property
 * names shared by the constructor and getters. Selection changes go out through an ActionBus and,
 * when one is set, an IEventManager; both are supplied by setEventManager after construction. Undo
 * and redo swap whole-state copies made by the copy constructor, and applyState writes the fields
 * directly, so a restore sends no notifications.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.helper.UndoManager;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveCellChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveSelectionChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.value.DrawingWrapper;
import com.brinotia.scomponents.services.model.value.Selection;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class SheetViewModel extends UndoManager<SheetViewModel> implements SerializableObject {

    private static final PointAddress DEFAULT_SHEET_VIEW_CELL_ADDRESS = PointAddress.TOP_LEFT;
    /**
     * The default selection sits on the same top-left point the default view scrolls to.
     */
    private static final Selection DEFAULT_SHEET_VIEW_SELECTION = Selection.selection(DEFAULT_SHEET_VIEW_CELL_ADDRESS);
    /**
     * Null means no drawing anchor; setSelection passes this value to clear any anchor.
     */
    public static final DrawingWrapper DEFAULT_SHEET_VIEW_ANCHOR_SELECTION = null;
    private static final boolean DEFAULT_SHEET_VIEW_TAB_SELECTED = false;
    private static final double DEFAULT_SHEET_VIEW_SCALE = 100.0d;
    private static final boolean DEFAULT_SHOW_GRID_LINES = true;
    private static final boolean DEFAULT_SHOW_ROW_COL_HEADERS = true;

    private boolean tabSelected;
    private double scale;
    private PointAddress topLeftVisibleCell;
    private Selection selection;
    private @Nullable
    DrawingWrapper anchorSelection;
    private boolean showGridLines;
    private boolean showRowColHeaders;
    private IEventManager eventManager;
    private ActionBus actionBus;

    @JsonCreator
    public SheetViewModel(@JsonProperty("tabSelected") boolean tabSelected,
                          @JsonProperty("scale") double scale,
                          @JsonProperty("topLeftVisibleCell") PointAddress topLeftVisibleCell,
                          @JsonProperty("selection") Selection selection,
                          @JsonProperty("anchorSelection") DrawingWrapper anchorSelection,
                          @JsonProperty("showGridLines") boolean showGridLines,
                          @JsonProperty("showRowColHeaders") boolean showRowColHeaders) {
        this.anchorSelection = anchorSelection;
        Preconditions.checkNotNull(topLeftVisibleCell, "The topLeftVisibleCell argument can not be null");
        Preconditions.checkNotNull(selection, "The selection argument can not be null");
        this.tabSelected = tabSelected;
        this.scale = scale;
        this.topLeftVisibleCell = topLeftVisibleCell;
        this.selection = selection;
        this.showGridLines = showGridLines;
        this.showRowColHeaders = showRowColHeaders;
    }

    /**
     * Copies the seven view values through the getters and shares the same Selection, PointAddress
     * and DrawingWrapper objects; eventManager and actionBus stay unset, so callers such as
     * curState must attach them.
     */
    public SheetViewModel(SheetViewModel viewModel) {
        this(viewModel.isTabSelected(), viewModel.getZoom(), viewModel.getTopLeftVisibleCell(),
                viewModel.getSelection(), viewModel.getAnchorSelection(), viewModel.isShowGridLines(),
                viewModel.isShowRowColHeaders());
    }

    public SheetViewModel() {
        this(DEFAULT_SHEET_VIEW_TAB_SELECTED, DEFAULT_SHEET_VIEW_SCALE, DEFAULT_SHEET_VIEW_CELL_ADDRESS, DEFAULT_SHEET_VIEW_SELECTION, DEFAULT_SHEET_VIEW_ANCHOR_SELECTION, DEFAULT_SHOW_GRID_LINES, DEFAULT_SHOW_ROW_COL_HEADERS);
    }

    @JsonProperty("tabSelected")
    public boolean isTabSelected() {
        return tabSelected;
    }

    /**
     * Must run before setSelection, or before setAnchorSelection with a changed value, because
     * both call actionBus without a null check; eventManager may stay null, and then only bus
     * messages go out.
     */
    public void setEventManager(IEventManager eventManager, ActionBus actionBus) {
        this.eventManager = eventManager;
        this.actionBus = actionBus;
    }

    public void setTabSelected(boolean selected) {
        this.tabSelected = selected;
    }

    @JsonProperty("scale")
    public double getZoom() {
        return scale;
    }

    public void setZoom(double zoom) {
        this.scale = zoom;
    }

    @JsonProperty("topLeftVisibleCell")
    public PointAddress getTopLeftVisibleCell() {
        return topLeftVisibleCell;
    }

    public void setTopLeftVisibleCell(PointAddress topLeftVisibleCell) {
        Preconditions.checkNotNull(topLeftVisibleCell, "The argument topLeftVisibleCell can not be null");
        this.topLeftVisibleCell = topLeftVisibleCell;
    }

    @JsonProperty("selection")
    public Selection getSelection() {
        return selection;
    }

    public void setSelection(Selection selection) {
        Preconditions.checkNotNull(selection, "the selection argument can not be null");
        // Compared before the field is overwritten, since afterwards both sides would hold the new
        // selection.
        boolean isActiveCellChanged = !this.selection.getActiveCell().equals(selection.getActiveCell());
        this.selection = selection;
        // A cell selection clears any drawing anchor; if one was set, this already sends
        // SELECTION_CHANGED, so listeners can receive it twice.
        setAnchorSelection(DEFAULT_SHEET_VIEW_ANCHOR_SELECTION);
        actionBus.send(SheetActionResult.SELECTION_CHANGED, this);

        // Both events below carry this same range, built from the active area.
        IRangeAddress activeSelection = A1NotationConverter.toRangeAddress(selection.getActiveArea());
        if (eventManager != null) {
            eventManager.notify(new ActiveSelectionChangedEvent(activeSelection));
        }
        // Example: moving from a selection whose active cell is A1 to one whose active cell is B2
        // sends ACTIVE_CELL_CHANGED and ActiveCellChangedEvent, while growing the area around A1
        // sends only the selection notices.
        if (isActiveCellChanged) {
            actionBus.send(SheetActionResult.ACTIVE_CELL_CHANGED);
            if (eventManager != null) {
                eventManager.notify(new ActiveCellChangedEvent(activeSelection));
            }
        }
    }

    @JsonProperty("anchorSelection")
    public @Nullable
    DrawingWrapper getAnchorSelection() {
        return anchorSelection;
    }

    public void setAnchorSelection(@Nullable DrawingWrapper anchorSelection) {
        // Setting the current value again returns early, so no duplicate SELECTION_CHANGED goes
        // out; Objects.equals treats two nulls as equal.
        if (Objects.equals(anchorSelection, this.anchorSelection)) {
            return;
        }
        this.anchorSelection = anchorSelection;
        actionBus.send(SheetActionResult.SELECTION_CHANGED, this);
    }

    @JsonProperty("showGridLines")
    public boolean isShowGridLines() {
        return showGridLines;
    }

    public void setShowGridLines(boolean showGridLines) {
        this.showGridLines = showGridLines;
    }

    @JsonProperty("showRowColHeaders")
    public boolean isShowRowColHeaders() {
        return showRowColHeaders;
    }

    public void setShowRowColHeaders(boolean showRowColHeaders) {
        this.showRowColHeaders = showRowColHeaders;
    }

    @Override
    public void undo() {
        // An empty undo stack makes this a no-op; otherwise a copy of the current state goes onto
        // the redo stack before the popped state is applied, so redo can return to it.
        if (undoStack.isEmpty()) {
            return;
        }

        SheetViewModel previous = undoStack.removeLast();
        redoStack.addLast(curState());
        applyState(previous);
    }

    @Override
    public void redo() {
        // Mirror of undo: the current copy moves to the undo stack before the redo entry is
        // applied.
        if (redoStack.isEmpty()) {
            return;
        }

        SheetViewModel next = redoStack.removeLast();
        undoStack.addLast(curState());
        applyState(next);
    }

    @Override
    protected SheetViewModel curState() {
        // The copy gets this model's event manager and bus, because the copy constructor leaves
        // them unset.
        SheetViewModel copy = new SheetViewModel(this);
        copy.setEventManager(eventManager, actionBus);
        return copy;
    }

    @Override
    protected SheetViewModel applyState(SheetViewModel state) {
        tabSelected = state.tabSelected;
        topLeftVisibleCell = state.topLeftVisibleCell;
        selection = state.selection;
        scale = state.scale;
        showGridLines = state.showGridLines;
        showRowColHeaders = state.showRowColHeaders;
        return curState();
    }
}
