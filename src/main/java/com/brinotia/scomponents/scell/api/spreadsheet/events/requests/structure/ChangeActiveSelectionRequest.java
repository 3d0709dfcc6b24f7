package com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionInfo;

/**
 * Asks to change the selection and the active cell of the active sheet.
 */
public class ChangeActiveSelectionRequest extends AbstractDataEvent<IUiSelectionInfo> {

    /**
     * One value carries both the new selection and the new active cell of the active sheet.
     */
    public ChangeActiveSelectionRequest(final IUiSelectionInfo selection) {
        super(selection);
    }
}
