package com.brinotia.scomponents.scell.api.impl.model.structure;

import com.brinotia.scell.model.document.WorkbookViewModel;

/**
 * Gives the row and column managers of a worksheet the view model of its book.
 */
public class StructureHelper {

    /**
     * Fixed at construction; every manager given this helper shares one view model.
     */
    private final WorkbookViewModel workbookModel;

    public StructureHelper(final WorkbookViewModel workbookModel) {
        this.workbookModel = workbookModel;
    }

    public WorkbookViewModel getWorkbookModel() {
        return workbookModel;
    }
}
