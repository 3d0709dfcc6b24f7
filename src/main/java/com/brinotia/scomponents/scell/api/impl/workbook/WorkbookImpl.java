/*
 * Adapts a BookMediator and its Workbook2 model to the public IWorkbook API. The constructor
 * builds one writer, one search service, one view refresher and one formulas service per workbook,
 * all over the same mediator. Sheet lookups wrap model sheets in new WorksheetImpl objects on
 * every call, so a wrapper carries no state beyond the mediator and sheet it is given. Tab changes
 * made through SheetTabsHandler call beginChange on the mediator first. Protection changes update
 * the model and then fire a WorkbookProtectionStateChangedEvent on the mediator's event manager.
 */
package com.brinotia.scomponents.scell.api.impl.workbook;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.init.setup.InitConfig;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.SheetTabsHandler;
import com.brinotia.scell.service.handlers.search.SearchService;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.formula.FormulasServiceImpl;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.impl.workbook.service.FileWriterImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.protection.WorkbookProtectionStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;
import com.brinotia.scomponents.scell.api.spreadsheet.service.formula.IFormulasService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.slf4j.Logger;

public class WorkbookImpl implements IWorkbook {

    private final FileWriterImpl writer;
    private final IEventManager eventManager;
    private final IScellApiResolver resolver;
    private final Logger logger;
    private final SearchService searchService;
    private final ViewRefresher viewRefresher;
    private final BookMediator workbookService;
    private final IFormulasService formulasService;
    private final InitConfig initConfig;

    public WorkbookImpl(final BookMediator sheetService,
                        final IScellApiResolver resolver,
                        final InitConfig initConfig) {
        this.initConfig = initConfig;
        this.resolver = resolver;
        this.workbookService = sheetService;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IWorkbook.class);
        // Cached once from the mediator; notifyProtectionState fires through this reference.
        this.eventManager = sheetService.getEventManager();
        this.writer = new FileWriterImpl(this, initConfig.getConfig());
        this.searchService = new SearchService(sheetService);
        this.viewRefresher = new ViewRefresher(sheetService.getEventManager());
        this.formulasService = new FormulasServiceImpl(sheetService);
    }

    @Override
    public IScellApiResolver getResolver() {
        return resolver;
    }

    @Override
    public IFileWriter getWriter() {
        return writer;
    }

    @Override
    public IWorksheet getFirst() {
        // Takes index 0 of the model's sheet list and wraps it.
        return wrapSheet(workbookModel().getSheets().get(0));
    }

    @Override
    public Optional<IWorksheet> find(final int id) {
        // The lookup by id already yields an Optional, while the lookup by name may return null,
        // hence ofNullable below.
        return workbookModel().findSheet(id).map(this::wrapSheet);
    }

    @Override
    public Optional<IWorksheet> find(final String name) {
        Sheet3 sh = workbookModel().getSheet(name);
        return Optional.ofNullable(sh).map(this::wrapSheet);
    }

    @Override
    public Stream<IWorksheet> all() {
        return workbookModel().getSheets().stream().map(this::wrapSheet);
    }

    public BookMediator getWorkbookService() {
        return workbookService;
    }

    @Override
    public IEventManager getEventManager() {
        return eventManager;
    }

    @Override
    public void setProtection(final IPasswordInput password) {
        // A null input removes the password and notifies at once, on the calling thread.
        if (password == null) {
            this.workbookModel().setProtectionPassword(null); // disable protection
            this.notifyProtectionState();
        } else {
            // The prompt is started before the future is requested. A null future ends the call
            // with protection unchanged and no event.
            password.onStartPasswordPrompting();
            final CompletableFuture<String> passwordFuture = password.getPassword();
            if (passwordFuture == null) return;

            // The password is applied and the event fired only when the future completes normally,
            // on whichever thread completes it. An exceptional completion skips this callback and
            // leaves protection as it was.
            passwordFuture.thenAccept((passwordString) -> {
                this.workbookModel().setProtectionPassword(passwordString);
                this.notifyProtectionState();
            });
        }
    }

    private void notifyProtectionState() {
        // The event carries the model's isProtected result after the change, not the password.
        this.eventManager.notify(new WorkbookProtectionStateChangedEvent(this.workbookModel().isProtected()));
    }

    @Override
    public IWorkbook createCopy() {
        // The copy gets its own mediator from createCopy, and so its own writer, search, refresher
        // and formulas service, but the same resolver and config.
        return new WorkbookImpl(this.getWorkbookService().createCopy(), this.resolver, initConfig);
    }

    private Workbook2 workbookModel() {
        return workbookService.getWorkbook();
    }

    @Override
    public IWorksheet add() {
        // The sheet is inserted through the action bus. The wrapper returned is whichever sheet is
        // active once the action has been sent.
        workbookService.getActionBus().send(SpreadsheetAction.INSERT_SHEET_TO_SELECTED);
        return wrapSheet(workbookService.getActiveSheet());
    }

    @Override
    public IWorksheet addCopy(int sheetIndex) {
        // Duplicates the single sheet at sheetIndex through the tabs handler and returns the sheet
        // that is active afterwards.
        workbookService.beginChange();
        workbookService.getSheetTabsHandler().duplicateSheets(workbookService.getViewModel(),
                List.of(workbookModel().getSheet(sheetIndex)));
        return wrapSheet(workbookService.getActiveSheet());
    }

    @Override
    public Boolean remove(int sheetIndex) {
        final SheetTabsHandler tabs = workbookService.getSheetTabsHandler();
        // Returns false with nothing changed when the tabs handler refuses removal for the current
        // view model.
        if (!tabs.canRemoveSheets(workbookService.getViewModel())) {
            return false;
        }
        workbookService.beginChange();
        tabs.deleteSheet(sheetIndex);
        return true;
    }

    @Override
    public IWorksheet removeAll() {
        // Clears every sheet and then adds a default sheet. That sheet goes through
        // createWorksheet so it also gets a registered view.
        workbookService.beginChange();
        workbookService.getSheetTabsHandler().clearSheets();
        return createWorksheet(workbookModel().addDefaultSheet());
    }

    @Override
    public ISearchService getSearchService() {
        return this.searchService;
    }

    /**
     * Creates a view model wired to the mediator's events, not tab-selected, and stores it under
     * the sheet id in the workbook view. It then activates that id and refreshes. Only removeAll
     * uses this path; wrapSheet registers no view.
     */
    private WorksheetImpl createWorksheet(final Sheet3 sheet3) {
        final SheetViewModel view = new SheetViewModel();
        view.setEventManager(workbookService.getEventManager(), workbookService.getEventSource());
        view.setTabSelected(false);
        workbookService.getWorkbookView().getSheetViews().getSheetViews().put(sheet3.getId(), view);
        workbookService.getWorkbookView().activate(sheet3.getId());
        viewRefresher.refresh();

        return new WorksheetImpl(workbookService, sheet3, resolver);
    }

    private IWorksheet wrapSheet(final Sheet3 sheet) {
        // Plain wrapper with no view registration or refresh.
        return new WorksheetImpl(workbookService, sheet, resolver);
    }

    @Override
    public IFormulasService getFormulasService() {
        return this.formulasService;
    }

}
