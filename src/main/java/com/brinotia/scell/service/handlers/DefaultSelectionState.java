package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.SelectionState;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.services.model.value.Selection;

/**
 * The selection of the cells of a view when no formula is being edited: it is the selection of the
 * selected sheet views, which announce each change on the action bus and to the event manager.
 */
public class DefaultSelectionState implements SelectionState {

    private final WorkbookViewModel workbook;

    public DefaultSelectionState(WorkbookViewModel workbook, ActionBus actions, IEventManager events) {
        // the sheet views already hold the bus and the event manager they announce changes on
        this.workbook = workbook;
    }

    @Override
    public Selection getSelection() {
        return workbook.getActiveSheetView().getSelection();
    }

    @Override
    public void onSelectionChanged(Selection selection) {
        workbook.updateActiveSelection(selection);
    }
}
