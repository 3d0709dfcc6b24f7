package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.preview.PrintPreviewModel;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookModel;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

/**
 * Proxy model provider, provides all resources for rendering routes
 *
 */
public interface ISpreadsheetModelProvider {

    /**
     * @return spreadsheet view model
     */
    ISpreadsheetViewModel getSpreadsheetViewModel();

    BookMediator getMediator();

    IEventManager getEventManager();

    /**
     * @return grid model, used as a provider for grid rendering
     */
    IGridModel getGridModel();

    /**
     * @return header model, used as a provider for header rendering
     */
    IHeaderModel getHeaderModel();

    /**
     * @return selection area model, used as a provider for selection rendering
     */
    ISelectionAreaModel getSelectionAreaModel();

    IClipboardAreaModel getClipboardAreaModel();

    /**
     * @return highlight model, used as a provider for highlight rendering routine
     */
    IHighlightModel getHighlightModel();

    /**
     * @return preview model, used as a provider for print preview rendering
     */
    PrintPreviewModel getPrintPreviewModel();

    /**
     * Returns the active sheet currently.
     *
     * @return active sheet, see {@link Sheet3}
     */
    Sheet3 getActiveSheet();

    WorkbookViewModel getActualUserView();

    WorkbookModel getActualBook();

    SpreadsheetView getSpreadsheetView();

    ControlIdGenerator getIdGenerator();

    ContextMenuStorage getContextMenuStorage();

    ISystemClipboardAdapter getSystemClipboardAdapter();

    IHyperlinkAdapter getHyperlinkAdapter();
}
