/*
 * Carries out the hyperlink popup actions for one cell. Web, file and mail links go to the
 * injected platform adapter. Internal links navigate within the workbook. Other actions are sent
 * as messages through the mediator's dispatcher or work on the workbook directly. The mediator
 * supplies the workbook, its document, the selection service and the dispatcher.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.clipboard.strategy.CopyClipboardStrategy;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.hyperlink.InternalHyperlink;
import com.brinotia.scomponents.services.model.value.Selection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HyperlinkActionExecutor implements IHyperlinkActionExecutor {

    private static final Logger LOG = LoggerFactory.getLogger(HyperlinkActionExecutor.class);
    private final BookMediator mediator;
    private final IHyperlinkAdapter hyperlinkAdapter;

    public HyperlinkActionExecutor(BookMediator mediator, IHyperlinkAdapter hyperlinkAdapter) {
        this.mediator = mediator;
        this.hyperlinkAdapter = hyperlinkAdapter;
    }

    @Override
    public void open(int sheetId, Address address, HyperlinkProvider hyperlink) {

        // The web, file and mail cases all call getLink with a null argument. The text they pass
        // to the adapter comes from that call.
        switch (hyperlink.getType()) {
            case WEB:
                LOG.debug("Run web hyperlink...");
                hyperlinkAdapter.openUrl(hyperlink.getLink(null));
                break;
            case FILE:
                LOG.debug("Run file hyperlink...");
                // The workbook base path is passed so that a relative file link can be resolved
                // against the workbook's location.
                hyperlinkAdapter.openFile(hyperlink.getLink(null), mediator.getWorkbook().getBasePath());
                break;
            case EMAIL:
                LOG.debug("Run email hyperlink...");
                hyperlinkAdapter.openMailTo(hyperlink.getLink(null));
                break;
            case INTERNAL:
                LOG.debug("Run internal hyperlink...");
                openInternalHyperlink(hyperlink);
                break;
            // Other link types are left to the dispatcher's OPEN_HYPERLINK handling. Afterwards
            // the cell that holds the link is selected.
            default:
                mediator.getDispatcher().dispatch(SpreadsheetAction.OPEN_HYPERLINK, hyperlink);
                selectCellWithHyperlink(address);
                break;
        }
    }

    @Override
    public void delete(int sheetId, Address address, HyperlinkProvider hyperlink) {
        // The removal request is keyed only by the cell address.
        mediator.getDispatcher().dispatch(SpreadsheetAction.REMOVE_LINK, address);
    }

    @Override
    public void edit(int sheetId, Address address, HyperlinkProvider hyperlink) {
        selectCellWithHyperlink(address);
        mediator.getDispatcher().dispatch(UIControlsMessage.SHOW_EDIT_HYPERLINK_DIALOG, address);
    }

    @Override
    public void copy(int sheetId, Address address, HyperlinkProvider hyperlink) {
        // If the sheet id is unknown, the copy does nothing.
        Sheet3 sheet = mediator.getWorkbook().getSheet(sheetId);
        if (sheet == null) {
            return;
        }

        CopyClipboardStrategy copyStrategy = new CopyClipboardStrategy(
                mediator.getDocument().getNamesResolver(),
                address,
                sheet
        );

        // The copy step is chained to the stage returned by prepare, so it runs only after
        // preparation finishes.
        copyStrategy.prepare()
                .thenRun(copyStrategy::copy);
    }

    /**
     * Selection is applied to the active sheet id from the mediator.
     */
    private void selectCellWithHyperlink(Address address) {
        mediator.getSelectionService().select(mediator.getActiveSheetId(), Selection.selection(address));
    }

    private void openInternalHyperlink(HyperlinkProvider hyperlink) {
        // This method is reached only for the INTERNAL type, and it relies on such providers being
        // InternalHyperlink instances.
        InternalHyperlink hyperlinkModel = (InternalHyperlink) hyperlink;
        Address address = hyperlinkModel.getTarget().getAddress();
        Integer targetSheetId = hyperlinkModel.getTarget().getSheetId();
        // A target with no sheet id is treated the same as a sheet that does not exist.
        Sheet3 sheet = targetSheetId == null ? null : mediator.getWorkbook().getSheet(targetSheetId);
        if (sheet == null) {
            mediator.getDispatcher().dispatch(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, "Target worksheet not found");
            return;
        }

        // A hidden target sheet is not opened. The user gets the auto-hiding warning instead,
        // unlike the missing-sheet case.
        if (sheet.isHidden()) {
            mediator.getDispatcher().dispatch(SpreadsheetAction.WARNING_MESSAGE, "The link leads to a hidden worksheet");
            return;
        }

        // Navigation passes the target sheet, the full target area and that area's top-left cell.
        mediator.getDispatcher().dispatch(ViewAction.SELECT_GLOBAL_AREA, targetSheetId, address, address.getTopLeft());
    }

}
