/*
 * Tracks which worksheet is active and which sheet tabs are selected, across SheetViewModels kept
 * in a SheetViewsHistory under worksheet ids. Activation and selection methods keep the selected
 * tabs sharing one cell selection by calling setSelection on each selected view, then announce
 * changes on the ActionBus and, in some paths, the event manager. Undo, redo, saveState and
 * resetUndoRedo first drive the sheet views' own history, then this object's stack of
 * WorkbookState snapshots, which hold only the active id.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.desktopspecific.Deserializer;
import com.brinotia.scell.model.desktopspecific.Serializer;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.helper.UndoManager;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveSheetChangedEvent;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.value.Selection;

import external.com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import external.com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The JSON form is written and read by the custom Serializer and Deserializer instead of Jackson's
 * bean mapping.
 */
@JsonSerialize(using = Serializer.class)
@JsonDeserialize(using = Deserializer.class)
public class WorkbookViewModel extends UndoManager<WorkbookViewModel.WorkbookState> implements SerializableObject {
    public static final int MISSED_ACTIVE_SHEET_ID = -1;

    private IEventManager eventManager;
    /**
     * Per-sheet views under their worksheet ids; this holder keeps its own undo history, driven
     * alongside this object's.
     */
    private final SheetViewsHistory sheetViews;
    private final ActionBus actionBus;
    /**
     * Key into sheetViews for the active sheet; getActiveSheetView returns null while no view is
     * stored under it.
     */
    private int activeWorksheetId;

    public WorkbookViewModel(int activeWorksheetId, ActionBus actionBus) {
        this.actionBus = actionBus;
        this.sheetViews = new SheetViewsHistory();
        this.activeWorksheetId = activeWorksheetId;
    }

    public WorkbookViewModel(WorkbookViewModel workbookViewModel, ActionBus actionBus) {
        this(workbookViewModel.getActiveWorksheetId(), actionBus);
        workbookViewModel.getSheetViews().getSheetViews().forEach((integer, sheetView) -> {
            SheetViewModel sheetViewCopy = new SheetViewModel(sheetView);
            getSheetViews().getSheetViews().put(integer, sheetViewCopy);
            sheetViewCopy.setEventManager(eventManager, actionBus);
        });
    }

    public SheetViewsHistory getSheetViews() {
        return sheetViews;
    }

    public SheetViewModel getActiveSheetView() {
        return getSheetViews().getSheetViews().get(activeWorksheetId);
    }

    public void setEventManager(IEventManager eventManager) {
        this.eventManager = eventManager;
    }

    public int getActiveWorksheetId() {
        return activeWorksheetId;
    }

    /**
     * Returns false with no side effects when the id is already active. Otherwise the old active
     * tab is unselected, the new one is selected, and the new sheet's selection is copied to every
     * selected view so grouped tabs share it. The new id needs a stored view, which is used
     * without a null check.
     */
    private boolean setActiveWorksheetId(int activeWorksheetId) {
        if (activeWorksheetId == this.activeWorksheetId) {
            return false;
        }
        if (getActiveSheetView() != null) {
            getActiveSheetView().setTabSelected(false);
        }
        this.activeWorksheetId = activeWorksheetId;
        getActiveSheetView().setTabSelected(true);
        Selection selection = getActiveSheetView().getSelection();
        // Each setSelection call sends SELECTION_CHANGED and events for its view, including the
        // new active view receiving its own selection.
        streamSelectedSheetViews().forEach(sheetViewModelEntry -> sheetViewModelEntry.getValue().setSelection(selection));
        getActiveSheetView().setTabSelected(true);
        return true;
    }

    /**
     * Unlike setActiveWorksheetId, the old active tab stays selected, so both remain in the tab
     * group; this path also fires ActiveSheetChangedEvent itself and needs eventManager to be set.
     */
    private void setActiveWorksheetIdWithoutDeselect(int activeWorksheetId) {
        if (activeWorksheetId == this.activeWorksheetId) {
            return;
        }
        this.activeWorksheetId = activeWorksheetId;
        getActiveSheetView().setTabSelected(true);
        eventManager.notify(new ActiveSheetChangedEvent(activeWorksheetId));
        Selection selection = getActiveSheetView().getSelection();
        // Filtered to the new active id, so only that view gets its own selection again and
        // re-sends its selection notices; other selected views keep theirs.
        streamSelectedSheetViews()
                .filter(entry -> entry.getKey() == activeWorksheetId)
                .forEach(sheetViewModelEntry -> sheetViewModelEntry.getValue().setSelection(selection));
        getActiveSheetView().setTabSelected(true);
    }

    public void updateActiveSelection(Selection selection) {
        // An unchanged selection returns early so that no notifications go out.
        if (getActiveSheetView().getSelection().equals(selection)) {
            return;
        }
        // Applies to every selected tab, so a change on grouped sheets moves all their selections
        // together.
        streamSelectedSheetViews().forEach(sheetViewModelEntry -> sheetViewModelEntry.getValue().setSelection(selection));
    }

    /**
     * Returns false and sends nothing when sheetId is already active. The notices go out only
     * after the state change, so listeners read the new active sheet; passing true for
     * withoutRelayout skips COMPLETE_RELAYOUT.
     */
    public boolean activate(int sheetId, boolean withoutRelayout) {
        if (!setActiveWorksheetId(sheetId)) {
            return false;
        }

        eventManager.notify(new ActiveSheetChangedEvent(sheetId));

        actionBus.send(SheetActionResult.SHEET_CHANGED);
        actionBus.send(SheetActionResult.TABS_CHANGED);

        if (!withoutRelayout) {
            actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
        }

        return true;
    }

    public boolean activate(int sheetId) {
        return activate(sheetId, false);
    }

    /**
     * sets active sheet id without deactivating previous active sheet
     *
     * @param worksheetId new active sheet id
     */
    public void activateWithoutDeselect(int worksheetId) {
        setActiveWorksheetIdWithoutDeselect(worksheetId);
        actionBus.send(SheetActionResult.SHEET_CHANGED);
        actionBus.send(SheetActionResult.TABS_CHANGED);
    }

    /**
     * Example: active sheet 1 with tabs 1, 2 and 3 selected, and except 3: the loop unselects 2
     * and 3 and skips the active 1, then activate(3) unselects 1 and selects 3, leaving only 3. If
     * except is already active, activate returns false and no TABS_CHANGED is sent.
     */
    public void deselectAllExcept(int except) {
        getSheetViews().getSheetViews().forEach((key1, value1) -> setDeselected(key1));
        activate(except);
    }


    /**
     * Removes only the stored view; activeWorksheetId and the other tabs are not updated, and
     * nothing is sent.
     */
    public void delete(int index) {
        getSheetViews().getSheetViews().remove(index);
    }


    public void selectFew(int sheetId) {
        setSelected(sheetId);
        actionBus.send(SheetActionResult.TABS_CHANGED);
    }

    /**
     * The active sheet is skipped; any other sheet is tabbed and takes the active sheet's
     * selection so the group shares it. The id needs a stored view.
     */
    public void setSelected(int sheetId) {
        if (sheetId == activeWorksheetId) {
            return;
        }
        SheetViewModel sheetViewModel = getSheetViews().getSheetViews().get(sheetId);
        sheetViewModel.setTabSelected(true);
        sheetViewModel.setSelection(getActiveSheetView().getSelection());
    }

    public void selectAll() {
        getSheetViews().getSheetViews().forEach((key1, value1) -> setSelected(key1));
        actionBus.send(SheetActionResult.TABS_CHANGED);
    }

    public void deselectAll() {
        getSheetViews().getSheetViews().forEach((key1, value1) -> setDeselected(key1));
        actionBus.send(SheetActionResult.TABS_CHANGED);
    }

    public void deselect(int sheetId) {
        setDeselected(sheetId);
        actionBus.send(SheetActionResult.TABS_CHANGED);
    }

    /**
     * Skipping the active id leaves the active sheet's tab state unchanged through deselect,
     * deselectAll and deselectAllExcept.
     */
    private void setDeselected(int sheetId) {
        if (sheetId == activeWorksheetId) {
            return;
        }
        getSheetViews().getSheetViews().get(sheetId).setTabSelected(false);
    }

    /**
     * Return stream of selected worksheets.
     * If no worksheet is selected, the first one is selected beforehand.
     *
     * @return stream of selected worksheets.
     */
    public Stream<Map.Entry<Integer, SheetViewModel>> streamSelectedSheetViews() {
        // Side effect: when no tab is selected, the first view in the map's iteration order is
        // tabbed, so callers get at least one view; an empty map makes iterator().next() throw
        // NoSuchElementException.
        if (streamAllSelected().count() == 0) {
            getSheetViews().getSheetViews().values().iterator().next().setTabSelected(true);
        }
        return getSheetViews().getSheetViews().entrySet().stream().filter(entry -> entry.getValue().isTabSelected());
    }

    /**
     * Returns stream of the currently selected worksheets.
     *
     * @return stream of the currently selected worksheets.
     */
    private Stream<Map.Entry<Integer, SheetViewModel>> streamAllSelected() {
        return getSheetViews().getSheetViews().entrySet().stream().filter(entry -> entry.getValue().isTabSelected());
    }

    /**
     * Can tab the first sheet as a side effect, through streamSelectedSheetViews.
     */
    public List<Integer> selectedWorksheetIds() {
        return streamSelectedSheetViews().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @Override
    public void undo() {
        // Sheet views step back first, then the active id steps back from this object's own stack.
        sheetViews.undo();
        super.undo();
    }

    @Override
    public void redo() {
        sheetViews.redo();
        super.redo();
    }

    @Override
    protected WorkbookState curState() {
        // Snapshots only the active sheet id; per-sheet view state lives in sheetViews' own
        // history.
        return new WorkbookState(this);
    }

    @Override
    protected WorkbookState applyState(WorkbookState state) {
        // Returns the snapshot from before the change; restoring the id sends no events or
        // actions.
        WorkbookState oldState = curState();

        activeWorksheetId = state.activeWorksheetId;

        return oldState;
    }

    /**
     * Overwrites this object in place from another model: first the active id, then the views,
     * which are cleared and replaced with copies wired to the given manager and bus. The undo
     * stacks, this object's own eventManager field and the source model are untouched; returns
     * this for chaining.
     */
    public WorkbookViewModel copyParams(WorkbookViewModel workbookViewModel, IEventManager eventManager, ActionBus actionBus) {
        this.activeWorksheetId = workbookViewModel.activeWorksheetId;
        this.sheetViews.getSheetViews().clear();
        workbookViewModel.getSheetViews().getSheetViews().forEach((integer, sheetViewModel) -> {
            SheetViewModel sheetViewCopy = new SheetViewModel(sheetViewModel);
            sheetViewCopy.setEventManager(eventManager, actionBus);
            getSheetViews().getSheetViews().put(integer, sheetViewCopy);
        });
        return this;
    }


    /**
     * Saves current state
     */
    @Override
    public int saveState() {
        // Sheet views are saved before this object's state; the returned number comes from the
        // superclass call.
        sheetViews.saveState();
        return super.saveState();
    }

    @Override
    public void resetUndoRedo() {
        sheetViews.resetUndoRedo();
        super.resetUndoRedo();
    }

    /**
     * Immutable snapshot that holds only the active sheet id.
     */
    protected static class WorkbookState {
        final int activeWorksheetId;

        public WorkbookState(WorkbookViewModel viewModel) {
            this.activeWorksheetId = viewModel.activeWorksheetId;
        }
    }
}
