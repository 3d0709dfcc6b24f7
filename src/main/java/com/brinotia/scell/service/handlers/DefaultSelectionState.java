package com.brinotia.scell.service.handlers;

import com.brinotia.scell.integration.api.ScellUiSelectionManager;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.SelectionState;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveSelectionRequest;
import com.brinotia.scomponents.services.model.value.Selection;

/**
 * The selection of the cells of a view when no formula is being edited: it is the selection of the
 * selected sheet views, which announce each change on the action bus and to the event manager.
 * A change is also sent as a {@link ChangeActiveSelectionRequest}, which a linked view (the comparator's
 * other side) follows.
 */
public class DefaultSelectionState implements SelectionState {

    private final WorkbookViewModel workbook;
    private final IEventManager events;

    public DefaultSelectionState(WorkbookViewModel workbook, ActionBus actions, IEventManager events) {
        // the sheet views already hold the bus they announce changes on
        this.workbook = workbook;
        this.events = events;
    }

    @Override
    public Selection getSelection() {
        // Only the active sheet view's selection is returned, not those of other sheets.
        return workbook.getActiveSheetView().getSelection();
    }

    @Override
    public void onSelectionChanged(Selection selection) {
        // The request carries only the active area, the active cell and the worksheet id, in A1
        // notation.
        events.notify(new ChangeActiveSelectionRequest(new ScellUiSelectionManager.UiSelectionInfo(
                A1NotationConverter.toRangeAddress(selection.getActiveArea()),
                A1NotationConverter.toRangeAddress(selection.getActiveCell()), workbook.getActiveWorksheetId())));
        // the request sets the active area; the whole selection may hold more areas
        workbook.updateActiveSelection(selection);
    }
}
