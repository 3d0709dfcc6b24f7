/*
 * Owns one open workbook together with its view model, action bus, event manager, undo history and
 * handlers, and hands them to views and API code through many alias getters. The constructor only
 * builds the service locator, and initialize must be called next. It creates the handlers first,
 * registers all of them afterwards, subscribes the book-level actions, and finally calls reset to
 * build a starting book. Every content swap (reset, CSV or xlsx load) goes through setContent,
 * which replaces the book and view, reopens the view list, zeroes the history counters and asks
 * the views to relayout. History keeps the workbook's own undo history and the open views' states
 * in step. Actions drops view notifications while the mediator is silent.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.common.api.utils.XmlResourceBundleControl;
import com.brinotia.common.api.utils.Language;
import com.brinotia.scell.io.CsvReader;
import com.brinotia.scell.io.WorkbookWriter;
import com.brinotia.scell.io.XlsxWorkbookReader;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionDispatcher;
import com.brinotia.scell.model.action.action.ActionHandler;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.WorkbookViewModelList;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.document.workbook.builder.WorkbookBuilder;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scell.model.formulas.FormulaParser;
import com.brinotia.scell.model.init.setup.InitConfig;
import com.brinotia.scell.model.service.clipboard.strategy.ClipboardShell;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.common.core.event.manager.EventManager;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.helper.Undoable;
import com.brinotia.scomponents.scell.api.impl.internal.region.RangeConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.protection.WorkbookProtectionStateChangedEvent;
import com.brinotia.scomponents.services.ServiceLocator;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.events.AnchorChangedEvent;
import com.brinotia.scomponents.services.model.drawing.events.ZIndexChangedEvent;
import com.brinotia.scomponents.services.model.storages.DrawingStorage;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.BiConsumer;

/**
 * The centre of one open workbook: holds the book, its view model, the action bus and event manager,
 * the undo history and the handlers, and hands them to the views and the API.
 */
public class BookMediator {

    /**
     * Used only to build copies with the same setup in createCopy.
     */
    private final InitConfig config;
    /**
     * An inner class, because send reads the mediator's silent flag.
     */
    private final Actions actions = new Actions();
    private final IEventManager eventManager = new EventManager();
    /**
     * An inner class that reads workbook and views.open, so it always acts on the current book.
     */
    private final History history = new History();
    private final Settings settings = new Settings();
    private final Views views = new Views();
    /**
     * Its owner is set by the instance initializer further down, which runs after all these field
     * initializers.
     */
    private final Drawings drawings = new Drawings();
    private final Regions regions = new Regions();
    private final BookDocument document = new BookDocument();
    private final ServiceLocator serviceLocator;

    /**
     * Null until initialize reaches setContent through reset.
     */
    private Workbook2 workbook;
    private WorkbookViewModel viewModel;
    /**
     * The handlers are null before initialize; setContent tests selectionService to tell whether
     * they exist yet.
     */
    private SelectionService selectionService;
    private CellStyleService cellStyleService;
    private FontStyleHandler fontStyleService;
    private SheetTabsHandler sheetTabsHandler;
    private CellEditorService editorService;
    private ClipboardShell clipboardShell;
    private File currentFile;
    /**
     * Set by beginChange, by undo/redo and by the region updates; cleared by setContent and
     * resetModified.
     */
    private boolean modified;
    private boolean silent;

    public BookMediator(InitConfig config) {
        this.config = config;
        this.serviceLocator = new ServiceLocator(this);
    }

    /** Starts with a new book of the given number of sheets and registers the handlers. */
    public void initialize(int sheetCount) {
        // All handlers are constructed before any registers, so a handler's registration hooks can
        // reach the others through the mediator.
        selectionService = new SelectionService(this);
        cellStyleService = new CellStyleService(this);
        fontStyleService = new FontStyleHandler(this);
        sheetTabsHandler = new SheetTabsHandler(this);
        editorService = new CellEditorService(this, eventManager);
        editorService.initialize();
        selectionService.registerAll();
        cellStyleService.registerAll();
        fontStyleService.registerAll();
        sheetTabsHandler.registerAll();
        // The hyperlink handler gets the active sheet lazily and calls beginChange as its undo
        // hook.
        new HyperlinkActionHandler(actions, this::getActiveSheet, this::beginChange).registerActions();
        // Goes through History.undo(model), which commits a running edit and checks canUndo first.
        actions.subscribe(SpreadsheetAction.UNDO, os -> history.undo(viewModel));
        actions.subscribe(SpreadsheetAction.REDO, os -> history.redo(viewModel));
        // The relayout redraws headers and references in the toggled style.
        actions.subscribe(SpreadsheetAction.SWITCH_ADDRESSING_STYLE, os -> {
            settings.setA1(!settings.isA1());
            actions.send(SheetActionResult.COMPLETE_RELAYOUT);
        });
        // The undo point is recorded before the write so that undo brings back the old value. The
        // first parameter must be a RichStringInternal.
        actions.subscribe(SpreadsheetAction.ENTER_DATA_TO_ACTIVE_CELL, os -> {
            beginChange();
            Sheet3 sheet = getActiveSheet();
            Address cell = viewModel.getActiveSheetView().getSelection().getActiveCell();
            CellContentWriter.write(sheet, cell, (RichStringInternal) os[0]);
            cellValuesChanged();
        });
        // Like the action above, but writes the same content over the whole active area instead of
        // a single cell.
        actions.subscribe(SpreadsheetAction.ENTER_DATA_TO_ACTIVE_RANGE, os -> {
            beginChange();
            Sheet3 sheet = getActiveSheet();
            Address area = viewModel.getActiveSheetView().getSelection().getActiveArea();
            ContentWriter.writeContent(sheet, area, (RichStringInternal) os[0]);
            cellValuesChanged();
        });
        // the formula bar shows the content of the active cell
        actions.subscribe(SheetActionResult.SELECTION_CHANGED, os -> views.updateActiveView(viewModel));
        // Runs last, so setContent finds the handlers created and clears their selection and
        // editors.
        reset(sheetCount);
    }

    /** Makes the grid draw again the values entered into the cells (formulas recalculated). */
    private void cellValuesChanged() {
        // The value notification goes first; the relayout after it redraws the grid with the new
        // values.
        actions.send(SheetActionResult.CELL_VALUE_CHANGED);
        actions.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    /** Replaces the book by a new one with the given number of sheets. */
    public void reset(int sheetCount) {
        // Sheets the sample book already has are kept; default sheets are added until there are
        // max(1, sheetCount). A sheetCount of 0 or less still leaves at least one sheet, and a
        // book that already has more sheets than requested keeps them all.
        Workbook2 book = newBook("Book1");
        while (book.getSheets().size() < Math.max(1, sheetCount)) {
            book.addDefaultSheet();
        }
        // The file is cleared after the swap, so a new book is never tied to the previously opened
        // file.
        setContent(book, newViewModel(book));
        currentFile = null;
    }

    private static Workbook2 newBook(String name) {
        return SampleStyles.createWorkbook(name, FormatDefaults.getFormulaEngine(), FormatDefaults.getFormatter(),
                DocumentHolder.getDimensionConverter());
    }

    /** A view of the book with its first sheet active. */
    private WorkbookViewModel newViewModel(Workbook2 book) {
        // The first sheet is active and is the only one whose tab is selected.
        WorkbookViewModel model = new WorkbookViewModel(book.getSheetAt(0).getId(), actions);
        for (Sheet3 sheet : book.getSheets()) {
            SheetViewModel view = new SheetViewModel();
            // Each sheet view is wired to the mediator's event manager and action bus.
            view.setEventManager(eventManager, actions);
            view.setTabSelected(sheet == book.getSheetAt(0));
            model.getSheetViews().getSheetViews().put(sheet.getId(), view);
        }
        return model;
    }

    private void setContent(Workbook2 book, WorkbookViewModel model) {
        // The event manager is attached before the model becomes current.
        model.setEventManager(eventManager);
        this.workbook = book;
        this.viewModel = model;
        // The open list is replaced, so only the new view is open and History's view operations
        // act on it from now on.
        views.open = new WorkbookViewModelList();
        views.open.add(model);
        // Skipped when content is set before initialize has created the handlers.
        if (selectionService != null) {
            selectionService.clear();
            fontStyleService.clearEditors();
        }
        // Only the counters are zeroed; the new book and the new view list bring histories of
        // their own.
        history.reset();
        // Listeners learn the protection state of the book that just came in.
        eventManager.notify(new WorkbookProtectionStateChangedEvent(book.isProtected()));
        modified = false;
        // Both messages pass through Actions.send, so they are dropped while the mediator is
        // silent.
        actions.send(SheetActionResult.TABS_CHANGED);
        actions.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    /** A second mediator over a copy of the content of this one. */
    public BookMediator createCopy() {
        // Commits the running edit so that text being typed is part of the copy.
        commitEditing();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The book is serialized to memory as xlsx together with its single view; the result of
        // save is treated as a failure flag.
        boolean failed = new WorkbookWriter(FormatDefaults.getFormulaEngine(), FormatDefaults.getFormatter())
                .buildWorkbook(workbook)
                .setWorkbookViews(List.of(viewModel), workbook)
                .save(bytes, Optional.empty());
        if (failed) {
            throw new IllegalStateException("The workbook cannot be copied");
        }
        // The copy starts with one sheet and shares this config; its content is then replaced by
        // the serialized bytes.
        BookMediator copy = new BookMediator(config);
        copy.initialize(1);
        // The copy is loaded without a password and in non-CSV mode; the read-only setting is not
        // carried over.
        copy.loadFromBytes(bytes.toByteArray(), null, workbook.getName(), false);
        return copy;
    }

    public void loadContent(InputStream stream, String password, String name, boolean readOnly) {
        try {
            // The whole stream is read into memory first; an IOException is rethrown unchecked.
            loadFromBytes(stream.readAllBytes(), password, name, false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Applied after the load; loadFromBytes by itself leaves the read-only setting unchanged.
        settings.setReadOnly(readOnly);
    }

    /**
     * Reads an xlsx file, or a CSV export as a book of one sheet: the book and its views replace the
     * current content.
     */
    public void loadFromBytes(byte[] bytes, String password, String name, boolean fromCsvExport) {
        // The bytes are decoded as UTF-8 text and parsed into one default sheet added to a fresh
        // sample book.
        if (fromCsvExport) {
            Workbook2 book = newBook(name == null ? "Book1" : name);
            CsvReader.read(new String(bytes, StandardCharsets.UTF_8), book.addDefaultSheet());
            setContent(book, newViewModel(book));
            return;
        }
        FormulaEngine engine = FormatDefaults.getFormulaEngine();
        // Adapts the shared formula engine to the reader: cell formulas are parsed in A1 notation,
        // and expressions go through parseExpr.
        FormulaParser formulas = new FormulaParser() {
            @Override
            public Formula parseFormula(SheetContext context, String source, PointAddress position) {
                return engine.parseA1(context, source, position);
            }

            @Override
            public EvalExpr parseExpression(SheetContext context, String source, PointAddress position) {
                return engine.parseExpr(context, source, position);
            }
        };
        // A null or empty password is passed as absent, so the file is opened without decryption.
        XlsxWorkbookReader reader = XlsxWorkbookReader.createFor(actions, getClass().getClassLoader())
                .open(new ByteArrayInputStream(bytes), Optional.ofNullable(password).filter(p -> !p.isEmpty()),
                        WorkbookBuilder.create(engine, FormatDefaults.getFormatter(), DocumentHolder.getDimensionConverter(), null),
                        formulas);
        // The book is named "Book1" when no name is given; a file that yields no workbook throws.
        Workbook2 book = (Workbook2) reader.parseWorkbook(name == null ? "Book1" : name)
                .orElseThrow(() -> new IllegalStateException("The file holds no workbook"));
        // an encrypted file stays protected with its password
        book.setProtectionPassword(password);
        // Uses the views stored in the file when there are any, otherwise a default view with the
        // first sheet active.
        WorkbookViewModel model = reader.createViewModel(eventManager)
                .orElseGet(() -> newViewModel(book));
        setContent(book, model);
    }

    public void setCurrentFile(File file) {
        this.currentFile = file;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public void resetModified() {
        modified = false;
    }

    public boolean isModified() {
        return modified;
    }

    /** Whether the views are left unaware of changes (the results of actions are not sent). */
    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Starts a bunch of operations that are undone as one step. */
    public void beginBatchUpdate() {
        // Records a single undo point, so every change made until the next beginChange is undone
        // together as one step.
        beginChange();
    }

    public void setUndoDisabled(boolean disabled) {
        // While disabled, saveState records nothing, and canUndo/canRedo return false.
        history.disabled = disabled;
    }

    public void setUndoRedoDisabled(boolean disabled) {
        setUndoDisabled(disabled);
    }

    /** Ends the editing of the active cell, writing what was typed. */
    public void commitEditing() {
        // Does nothing before initialize, or when no edit is in progress in the current view.
        if (editorService != null && viewModel != null && editorService.isEditing(viewModel)) {
            editorService.commitEdit(viewModel, true);
        }
    }

    /** Records an undo point before the book is changed. */
    public void beginChange() {
        // Each call is one undo step. The book is marked modified even while undo is disabled.
        history.saveState();
        modified = true;
    }

    public void addAction(IMessage message, BiConsumer<WorkbookViewModel, Object[]> action) {
        // The view is read when the message arrives, so the action always gets the view that is
        // current then.
        actions.subscribe(message, os -> action.accept(viewModel, os));
    }

    /**
     * Same History under three names; the accessors that follow likewise return the same few
     * objects under several names each.
     */
    public History getHistoryManager() {
        return history;
    }

    public History getHistory() {
        return history;
    }

    public History getUndoManager() {
        return history;
    }

    public IEventManager getEventManager() {
        return eventManager;
    }

    public IEventManager getEventBus() {
        return eventManager;
    }

    public IEventManager getSceneEvents() {
        return eventManager;
    }

    public IEventManager getNotifier() {
        return eventManager;
    }

    public Actions getActionBus() {
        return actions;
    }

    public Actions getDispatcher() {
        return actions;
    }

    public Actions getControlsMessenger() {
        return actions;
    }

    public Actions getSheetActions() {
        return actions;
    }

    public Actions getActionResultBus() {
        return actions;
    }

    public Actions getActionResultEvents() {
        return actions;
    }

    public Actions getUiDispatcher() {
        return actions;
    }

    public Actions getEventSource() {
        return actions;
    }

    public Actions getView() {
        return actions;
    }

    public Workbook2 getWorkbook() {
        return workbook;
    }

    public Workbook2 getBook() {
        return workbook;
    }

    public WorkbookViewModel getViewModel() {
        return viewModel;
    }

    public WorkbookViewModel getUserView() {
        return viewModel;
    }

    public WorkbookViewModel getWorkbookViewModel() {
        return viewModel;
    }

    public WorkbookViewModel getWorkbookView() {
        return viewModel;
    }

    public WorkbookViewModel getWorkbookModel() {
        return viewModel;
    }

    public WorkbookViewModel getActiveWorkbook() {
        return viewModel;
    }

    public Sheet3 getActiveSheet() {
        return getActiveSheet(viewModel);
    }

    public Sheet3 getActiveSheet(WorkbookViewModel model) {
        // Resolves the active sheet by the id the view model holds.
        return workbook.getSheet(model.getActiveWorksheetId());
    }

    public Sheet3 getSheet(WorkbookViewModel model) {
        return getActiveSheet(model);
    }

    public int getActiveSheetId() {
        return viewModel.getActiveWorksheetId();
    }

    public SelectionService getSelectionService() {
        return selectionService;
    }

    public CellStyleService getCellStyleService() {
        return cellStyleService;
    }

    public FontStyleHandler getFontStyleService() {
        return fontStyleService;
    }

    public SheetTabsHandler getSheetTabsHandler() {
        return sheetTabsHandler;
    }

    public CellEditorService getEditorService() {
        return editorService;
    }

    public CellEditorService getEditors() {
        return editorService;
    }

    public CellEditorService getCellEditorService() {
        return editorService;
    }

    public CellEditorService getViewController() {
        return editorService;
    }

    /**
     * Null until setClipboardShell is called, as are the two getters after it.
     */
    public ClipboardShell getRenderContext() {
        return clipboardShell;
    }

    public ClipboardShell getClipboardShell() {
        return clipboardShell;
    }

    public ClipboardShell getClipboardService() {
        return clipboardShell;
    }

    public void setClipboardShell(ClipboardShell clipboardShell) {
        this.clipboardShell = clipboardShell;
    }

    public ServiceLocator getModelServices() {
        return serviceLocator;
    }

    public ServiceLocator getServiceRegistry() {
        return serviceLocator;
    }

    public ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    public BookDocument getDocument() {
        return document;
    }

    public BookDocument getCellService() {
        return document;
    }

    public Regions getRegionHandler() {
        return regions;
    }

    public Drawings getDrawingManager() {
        return drawings;
    }

    public Views getSheetViewService() {
        return views;
    }

    public Views getViewService() {
        return views;
    }

    public Views getHintBuilder() {
        return views;
    }

    public Settings getHeaderSettings() {
        return settings;
    }

    public Settings getGridSettings() {
        return settings;
    }

    public Settings getAddressingStyle() {
        return settings;
    }

    public Settings getReadOnlyModel() {
        return settings;
    }

    public Settings getLocalization() {
        return settings;
    }

    /** The action bus of the book, under the names its senders give it; silent, it tells the views nothing. */
    public final class Actions extends ActionDispatcher implements ActionHandler {

        @Override
        public void send(IMessage message, Object... params) {
            // Only SheetActionResult messages are dropped. Requests still reach their subscribers,
            // so the book still changes while the views are not told.
            if (silent && message instanceof SheetActionResult) {
                return;
            }
            super.send(message, params);
        }

        /**
         * dispatch, perform and show all go through send, so the silent rule applies to them as
         * well.
         */
        public void dispatch(IMessage message, Object... params) {
            send(message, params);
        }

        public void perform(IMessage message, Object... params) {
            send(message, params);
        }

        public void show(IMessage message, Object... params) {
            send(message, params);
        }
    }

    /** Undo history of the book and its views: one step per recorded change. */
    public final class History implements Undoable {
        /**
         * undoCount counts the steps that can be undone, and redoCount the undone steps that can
         * be redone.
         */
        private int undoCount;
        private int redoCount;
        private boolean disabled;

        @Override
        public int saveState() {
            // Records nothing and returns the index of the last step; with no steps recorded this
            // returns -1.
            if (disabled) {
                return undoCount - 1;
            }
            // The workbook's history and the views both save here, so a later undo restores cells
            // and view state together.
            if (workbook != null) {
                workbook.getUndoHistory().saveState();
            }
            views.open.saveState();
            // A new change discards every step that could have been redone.
            redoCount = 0;
            // Returns the index before the increment: the first call returns 0 and leaves
            // undoCount at 1.
            return undoCount++;
        }

        @Override
        public void undo() {
            // With nothing to undo this returns without touching anything or notifying the views.
            if (undoCount == 0) {
                return;
            }
            if (workbook != null) {
                workbook.getUndoHistory().undo();
            }
            views.open.undo();
            undoCount--;
            redoCount++;
            // Marks the book modified and asks the views to redraw tabs, styles and layout.
            changed();
        }

        @Override
        public void redo() {
            if (redoCount == 0) {
                return;
            }
            if (workbook != null) {
                workbook.getUndoHistory().redo();
            }
            views.open.redo();
            redoCount--;
            undoCount++;
            changed();
        }

        @Override
        public void resetUndoRedo() {
            if (workbook != null) {
                workbook.getUndoHistory().resetUndoRedo();
            }
            views.open.resetUndoRedo();
            undoCount = 0;
            redoCount = 0;
        }

        /**
         * Zeroes the counters only, unlike resetUndoRedo, which also clears the workbook's and the
         * views' histories.
         */
        void reset() {
            undoCount = 0;
            redoCount = 0;
        }

        public boolean canUndo(WorkbookViewModel model) {
            // Only a view in the open list can undo; a disabled history blocks undo even when
            // steps exist.
            return !disabled && undoCount > 0 && views.open.contains(model);
        }

        public boolean canRedo(WorkbookViewModel model) {
            return !disabled && redoCount > 0 && views.open.contains(model);
        }

        public void undo(WorkbookViewModel model) {
            // Commits the running edit before canUndo is checked.
            commitEditing();
            if (canUndo(model)) {
                undo();
            }
        }

        public void redo(WorkbookViewModel model) {
            commitEditing();
            if (canRedo(model)) {
                redo();
            }
        }

        private void changed() {
            modified = true;
            actions.send(SheetActionResult.TABS_CHANGED);
            actions.send(SheetActionResult.CELL_STYLE_CHANGED);
            actions.send(SheetActionResult.COMPLETE_RELAYOUT);
        }
    }

    /** View settings of the book: addressing style, read-only mode, grid and header visibility, texts. */
    public static final class Settings {
        /**
         * The base name is resolved for the application locale through XmlResourceBundleControl.
         */
        private static final String BUNDLE_NAME = "i18n/Translations";
        private boolean a1 = true;
        private boolean readOnly;

        public boolean isA1() {
            return a1;
        }

        public void setA1(boolean a1) {
            this.a1 = a1;
        }

        /** Column headers are numbers in the R1C1 style. */
        public boolean isNumericHeaders() {
            return !a1;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        public boolean isGridLinesVisible(WorkbookViewModel model) {
            SheetViewModel view = model.getActiveSheetView();
            // A missing active sheet view counts as showing grid lines; the headers check below
            // works the same way.
            return view == null || view.isShowGridLines();
        }

        public boolean isRowColHeadersVisible(WorkbookViewModel model) {
            SheetViewModel view = model.getActiveSheetView();
            return view == null || view.isShowRowColHeaders();
        }

        public ResourceBundle getResourceBundle() {
            try {
                // When the bundle is missing, an empty bundle comes back instead; getString on it
                // throws MissingResourceException for any key.
                return ResourceBundle.getBundle(BUNDLE_NAME, Language.getApplicationLocale(), new XmlResourceBundleControl());
            } catch (MissingResourceException e) {
                return new ListResourceBundle() {
                    @Override
                    protected Object[][] getContents() {
                        return new Object[0][];
                    }
                };
            }
        }
    }

    /** The open views of the book. */
    public final class Views {
        /**
         * Replaced by setContent each time the content changes.
         */
        private WorkbookViewModelList open = new WorkbookViewModelList();

        /** Makes the view the current one of the book, opening it if needed. */
        public void activateView(WorkbookViewModel model) {
            // The view becomes current without any change to the history or the editors.
            open.add(model);
            viewModel = model;
        }

        /**
         * The view was laid out again: if it is one of the open views, it becomes the current one and, unless a
         * cell is being edited, its editors show the content of its active cell.
         */
        public void updateActiveView(WorkbookViewModel model) {
            // A view outside the open list is ignored, and the current view stays as it is.
            if (open.contains(model)) {
                viewModel = model;
                if (!editorService.isEditing(model)) {
                    editorService.refreshEditors(model);
                }
            }
        }

        public WorkbookViewModelList getOpenModels() {
            return open;
        }

        /** The size of the area being selected, as "3R x 2C"; empty for a single cell. */
        public String buildHint(WorkbookViewModel model, Address oldArea, Address newArea) {
            // Null or one-cell areas give an empty hint. An area of 3 rows by 2 columns gives "3R
            // x 2C".
            if (newArea == null || newArea.isPoint()) {
                return "";
            }
            return newArea.getHeight() + "R x " + newArea.getWidth() + "C";
        }
    }

    /** The drawing being edited (moved or resized) in the view. */
    public static final class Drawings {
        /**
         * Compared with equals, so an equal anchor counts as the active one.
         */
        private Anchor active;
        private BookMediator owner;

        public boolean isActive(Anchor anchor) {
            return anchor != null && anchor.equals(active);
        }

        public void setActive(Anchor anchor) {
            this.active = anchor;
        }

        public Anchor getActive() {
            return active;
        }

        /** Puts the changed copy of a drawing of the active sheet in its place and tells the views. */
        public boolean replace(Anchor oldAnchor, Anchor newAnchor) {
            // Acts on the owner's active sheet.
            Sheet3 sheet = owner.getActiveSheet();
            DrawingStorage storage = sheet.getDrawings().getStorage();
            // An anchor not found in the storage returns false without recording an undo point.
            Optional<Integer> zIndex = storage.zIndexOf(oldAnchor);
            if (zIndex.isEmpty()) {
                return false;
            }
            // The undo point comes before the change. The new anchor takes the old z-index, so the
            // stacking order is kept.
            owner.beginChange();
            storage.put(zIndex.get(), newAnchor);
            // Keeps the active drawing pointing at the replacement.
            if (isActive(oldAnchor)) {
                active = newAnchor;
            }
            owner.getEventManager().notify(new AnchorChangedEvent(sheet.getSheetId(), oldAnchor, newAnchor, zIndex.get()));
            return true;
        }

        /** Draws the drawing of the active sheet over (front) or under all the others. */
        public boolean moveTo(Anchor anchor, boolean front) {
            Sheet3 sheet = owner.getActiveSheet();
            DrawingStorage storage = sheet.getDrawings().getStorage();
            Optional<Integer> zIndex = storage.zIndexOf(anchor);
            // With fewer than two drawings there is nothing to reorder.
            if (zIndex.isEmpty() || storage.size() < 2) {
                return false;
            }
            // The first and last keys are taken as the bottom and top z-indexes. For keys [1, 4,
            // 7] with the anchor at 4, front gives edge 7 and a new index of 8, while back gives
            // edge 1 and a new index of 0.
            List<Integer> indexes = List.copyOf(storage.getAnchors().keySet());
            int edge = front ? indexes.get(indexes.size() - 1) : indexes.get(0);
            // A drawing already at that edge stays put, and no undo point is recorded.
            if (edge == zIndex.get()) {
                return false;
            }
            int newZIndex = front ? edge + 1 : edge - 1;
            owner.beginChange();
            // Removed before it is put back, so the anchor is stored only under its new index.
            storage.remove(anchor);
            storage.put(newZIndex, anchor);
            owner.getEventManager().notify(new ZIndexChangedEvent(sheet.getSheetId(), anchor, zIndex.get(), newZIndex));
            return true;
        }
    }

    {
        // Gives the static Drawings the mediator it needs for the active sheet, undo points and
        // events.
        drawings.owner = this;
    }

    /** Makes the views take in values and styles written into a region by the API. */
    public final class Regions {

        public void applyValues(RangeConverter.Region region, boolean refresh) {
            // The sheet is committed and its dependents recalculated before the views are told, so
            // formulas show the new values.
            region.getSheet().commit();
            region.getSheet().recalculateDependencies();
            modified = true;
            actions.send(SheetActionResult.CELL_VALUE_CHANGED);
            // Passing false lets a caller writing many regions skip the relayout until its last
            // write.
            if (refresh) {
                actions.send(SheetActionResult.COMPLETE_RELAYOUT);
            }
        }

        public void applyStyles(RangeConverter.Region region, boolean refresh) {
            // Style changes need no recalculation, only a commit.
            region.getSheet().commit();
            modified = true;
            actions.send(SheetActionResult.CELL_STYLE_CHANGED);
            if (refresh) {
                actions.send(SheetActionResult.COMPLETE_RELAYOUT);
            }
        }
    }

    /** The book as the editors and handlers see it: the active sheet, fonts and format context. */
    public final class BookDocument {

        public Workbook2 getWorkbook() {
            return workbook;
        }

        public Sheet3 getSheet() {
            return getActiveSheet();
        }

        public Sheet3 getWorksheet(int sheetId) {
            return workbook.getSheet(sheetId);
        }

        public FormatDefaults getFormatContext() {
            // Returns the application-wide defaults, not settings specific to this book.
            return FormatDefaults.getDefaults();
        }

        public com.brinotia.scell.model.document.storages.dependency.NamesResolver getNamesResolver() {
            return workbook.getNamesResolver();
        }

        /** Whether the active cell of the view holds a value or formula. */
        public boolean hasContent(WorkbookViewModel model) {
            // Looks at the active cell of the given view; an empty cell gives null.
            CellContent<?> content = getActiveSheet(model).contentAt(model.getActiveSheetView().getSelection().getActiveCell());
            // a picture in the cell takes the double click instead of the editor
            return content != null && content.isImage();
        }

        /** Font of the active cell. */
        public Font getCellFont() {
            // Uses the active cell of the current view.
            return getActiveSheet().styleAt(viewModel.getActiveSheetView().getSelection().getActiveCell()).getFont();
        }

        /** Font of the default style of the book. */
        public Font getDefaultFontDescriptor() {
            // Comes from the book's default style, not from any cell.
            return workbook.getStyles().getDefaultStyle().getFont();
        }
    }
}
