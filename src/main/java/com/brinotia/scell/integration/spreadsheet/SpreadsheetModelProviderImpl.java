/*
 * Builds and holds the per-spreadsheet set of view models and services, handing itself to each
 * sub-model so the models can reach one another, the view, the mediator and the event manager
 * through its getters. All fields are set in the constructor and never reassigned. Most getters
 * return one of those fields. The event manager, active sheet, user view and book getters instead
 * ask the mediator on each call. Null clipboard or hyperlink adapters are replaced with built-in
 * defaults.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.preview.PrintPreviewModel;
import com.brinotia.scell.fx.impl.clipboard.DefaultClipboardAdapter;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.AwtDesktopHyperlinkAdapter;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.integration.spreadsheet.notify.SpreadsheetEventsEmitter;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.model.IHyperlinkAdapter;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

/**
 * Stores data needed for spreadsheet's inner application
 */
public class SpreadsheetModelProviderImpl implements ISpreadsheetModelProvider {
    private final SpreadsheetViewModel spreadsheetViewModel;
    private final IHighlightModel highlightModel;
    private final HeaderModel headerModel;
    private final ISelectionAreaModel selectionAreaModel;
    private final IClipboardAreaModel clipboardAreaModel;
    private final IGridModel gridModel;
    private final PrintPreviewModel printViewModel;

    private final BookMediator mediator;
    private final SpreadsheetView spreadsheetView;
    private final ControlIdGenerator controlIdGenerator;
    private final ContextMenuStorage contextMenuStorage;
    private final ISystemClipboardAdapter systemClipboardAdapter;
    private final IHyperlinkAdapter hyperlinkAdapter;

    /**
     * Called from SpreadsheetView with the view itself as the first argument; either adapter may
     * be null.
     */
    SpreadsheetModelProviderImpl(
        SpreadsheetView spreadsheetView,
        ControlIdGenerator controlIdGenerator,
        BookMediator mediator,
        ISystemClipboardAdapter clipboardAdapter,
        IHyperlinkAdapter hyperlinkAdapter
    ) {
        this.spreadsheetView = spreadsheetView;
        this.mediator = mediator;
        // Each sub-model receives this while construction is still running, so during its own
        // construction it sees only the fields assigned above it. At this point
        // controlIdGenerator, contextMenuStorage and both adapter fields are still null.
        spreadsheetViewModel = new SpreadsheetViewModel(this);
        highlightModel = new HighlightModel(this);
        headerModel = new HeaderModel(this);
        selectionAreaModel = new SelectionAreaModel(this);
        clipboardAreaModel = new ClipboardViewModel(this);
        gridModel = new GridModel(this);
        printViewModel = new PrintPreviewModel(this);
        this.controlIdGenerator = controlIdGenerator;
        contextMenuStorage = new ContextMenuStorage(this);
        // Runs after every model and the context menu storage have been created, so the emitter is
        // handed a provider whose model getters already return objects.
        SpreadsheetEventsEmitter.prepare(mediator.getEventManager(), this);
        // A null adapter falls back to a default built on the mediator's event manager.
        systemClipboardAdapter = clipboardAdapter != null
            ? clipboardAdapter
            : new DefaultClipboardAdapter(mediator.getEventManager());

        // A null hyperlink adapter falls back to the AWT desktop implementation.
        this.hyperlinkAdapter = hyperlinkAdapter != null
            ? hyperlinkAdapter
            : new AwtDesktopHyperlinkAdapter();
    }

    @Override
    public BookMediator getMediator() {
        return mediator;
    }

    @Override
    public IEventManager getEventManager() {
        return mediator.getEventManager();
    }

    @Override
    public ISpreadsheetViewModel getSpreadsheetViewModel() {
        return spreadsheetViewModel;
    }

    @Override
    public IGridModel getGridModel() {
        return gridModel;
    }

    @Override
    public IHeaderModel getHeaderModel() {
        return headerModel;
    }

    @Override
    public ISelectionAreaModel getSelectionAreaModel() {
        return selectionAreaModel;
    }

    @Override
    public IClipboardAreaModel getClipboardAreaModel() {
        return clipboardAreaModel;
    }

    @Override
    public IHighlightModel getHighlightModel() {
        return highlightModel;
    }

    @Override
    public PrintPreviewModel getPrintPreviewModel() {
        return printViewModel;
    }

    @Override
    public SpreadsheetView getSpreadsheetView() {
        return spreadsheetView;
    }

    @Override
    public ControlIdGenerator getIdGenerator() {
        return controlIdGenerator;
    }

    @Override
    public ContextMenuStorage getContextMenuStorage() {
        return contextMenuStorage;
    }

    @Override
    public ISystemClipboardAdapter getSystemClipboardAdapter() {
        return this.systemClipboardAdapter;
    }

    @Override
    public IHyperlinkAdapter getHyperlinkAdapter() {
        return this.hyperlinkAdapter;
    }

    @Override
    public Sheet3 getActiveSheet() {
        // Resolves the sheet from the mediator's current user view on every call, so the result
        // tracks whatever user view the mediator holds at that moment instead of a cached sheet.
        return mediator.getSheet(getActualUserView());
    }

    @Override
    public WorkbookViewModel getActualUserView() {
        return mediator.getUserView();
    }

    @Override
    public Workbook2 getActualBook() {
        return mediator.getBook();
    }
}
