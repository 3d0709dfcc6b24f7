/*
 * Gathers, behind one object per workbook, the access paths that handlers use, and most calls pass
 * straight through to the book mediator. The inner SheetManager, Layout and Styles ask the
 * mediator for the workbook on every call, so they follow whatever book it holds now; Formats is
 * static and has no state. Changes are announced by sending SheetActionResult messages on the
 * mediator's action bus. A change made here without the matching message is therefore not
 * announced.
 */
package com.brinotia.scomponents.services;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.action.action.IMessage;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.WorkbookViewModelList;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.service.clipboard.ClipboardService;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.SelectionService;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.AbstractList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * The hub the handlers of one workbook reach its parts through: the sheets, the views, layout, styles,
 * formats, selection and the buses. {@link #getInstance()} gives the application-wide registry.
 */
public class ServiceLocator {

    /**
     * The one source for the workbook and its services; every other member reaches them through it
     * at call time.
     */
    private final BookMediator mediator;
    private final SheetManager sheetManager = new SheetManager();
    private final Layout layout = new Layout();
    private final Styles styles = new Styles();
    private final Formats formats = new Formats();

    public ServiceLocator(BookMediator mediator) {
        this.mediator = mediator;
    }

    /** The registry of the services shared by all workbooks. */
    public static ServiceRegistry getInstance() {
        return ServiceRegistry.getInstance();
    }

    /**
     * Resolves from the application-wide registry, not from this workbook's mediator, so the
     * answer does not depend on which locator asks.
     */
    public <T> T resolve(Class<T> type) {
        return ServiceRegistry.getInstance().resolve(type);
    }

    public BookMediator getMediator() {
        return mediator;
    }

    public BookMediator.BookDocument getDocument() {
        return mediator.getDocument();
    }

    public Sheet3 getSheet(WorkbookViewModel model) {
        return mediator.getActiveSheet(model);
    }

    /**
     * Same call as getSheet: both ask the mediator for the active sheet of the view.
     */
    public Sheet3 sheetOf(WorkbookViewModel model) {
        return mediator.getActiveSheet(model);
    }

    public SheetManager getSheetManager() {
        return sheetManager;
    }

    /**
     * Alias of getSheetManager; both return the one manager made with this locator.
     */
    public SheetManager getWorksheets() {
        return sheetManager;
    }

    /** The sheets whose tabs are selected in the view, in tab order. */
    public Stream<Sheet3> streamSheets(WorkbookViewModel model) {
        // The selected ids are fetched once, and each sheet is then tested against them with
        // List.contains.
        List<Integer> ids = model.selectedWorksheetIds();
        // Order comes from the book's sheet list, not from the order of the selection.
        return book().getSheets().stream().filter(sheet -> ids.contains(sheet.getId()));
    }

    /** Runs the consumer for each area of the selection on each selected sheet. */
    public void forEachRange(WorkbookViewModel model, BiConsumer<Sheet3, Address> consumer) {
        // Commits the cell being edited first, so an entry still being typed is stored before the
        // consumer touches the ranges.
        mediator.commitEditing();
        mediator.beginChange();
        // The areas come from the active sheet's selection only and are reused unchanged on every
        // selected sheet, so grouped sheets get the same addresses.
        List<Address> areas = model.getActiveSheetView().getSelection().getAreas();
        // Entry keys are looked up as sheet ids, and ids the book does not resolve give null and
        // are skipped.
        model.streamSelectedSheetViews()
                .map(Map.Entry::getKey)
                .map(id -> book().getSheet(id))
                .filter(sheet -> sheet != null)
                .forEach(sheet -> {
                    areas.forEach(area -> consumer.accept(sheet, area));
                    // Each sheet is committed once after all its areas; e.g. two areas on three
                    // grouped sheets make six consumer calls and three commits.
                    sheet.commit();
                });
    }

    /**
     * The mediator calls the action with the view model and an Object array of arguments.
     */
    public void registerAction(IMessage message, BiConsumer<WorkbookViewModel, Object[]> action) {
        mediator.addAction(message, action);
    }

    public IEventManager getEventManager() {
        return mediator.getEventManager();
    }

    public IEventManager getEvents() {
        return mediator.getEventManager();
    }

    /** The bus of the cell editor's events: editors created, editing mode changed. */
    public EventManager2 getEventBus() {
        // Unlike getEvents, this is the cell editor service's dispatcher, not the mediator's event
        // manager.
        return mediator.getCellEditorService().getEventDispatcher();
    }

    public ActionBus getActionBus() {
        return mediator.getActionBus();
    }

    /**
     * Alias of getActionBus.
     */
    public ActionBus actionBus() {
        return mediator.getActionBus();
    }

    public WorkbookViewModelList getOpenModels() {
        return mediator.getViewService().getOpenModels();
    }

    public WorkbookViewModel getActiveModel() {
        return mediator.getViewModel();
    }

    /**
     * Alias of getActiveModel.
     */
    public WorkbookViewModel getWorkbookViewModel() {
        return mediator.getViewModel();
    }

    public SelectionService selections() {
        return mediator.getSelectionService();
    }

    public ClipboardService getClipboardService() {
        return mediator.getClipboardShell().getClipboard();
    }

    public Layout layout() {
        return layout;
    }

    public Styles styles() {
        return styles;
    }

    public Formats formats() {
        return formats;
    }

    /**
     * Fetched on every call, so the helpers never keep a workbook the mediator has replaced.
     */
    private Workbook2 book() {
        return mediator.getWorkbook();
    }

    /** The sheets of the book: order, lookup, insertion and removal. */
    public final class SheetManager {

        /** The sheets in tab order; adding and removing here reorders the tabs of the book. */
        public List<Sheet3> getSheets() {
            // A live view, not a copy: reads go to the book each time, and add and remove change
            // the book. Unlike createAt and removeSheet, they send no TABS_CHANGED. set is not
            // overridden, so replacing an element throws UnsupportedOperationException.
            return new AbstractList<>() {
                @Override
                public Sheet3 get(int index) {
                    return book().getSheetAt(index);
                }

                @Override
                public int size() {
                    return book().getSheets().size();
                }

                @Override
                public void add(int index, Sheet3 sheet) {
                    book().getSheetCollection().add(index, sheet);
                    // Bumping modCount makes iterators of this view fail fast after a change made
                    // through it.
                    modCount++;
                }

                @Override
                public Sheet3 remove(int index) {
                    // The sheet is read before it is removed, so it can be returned.
                    Sheet3 sheet = get(index);
                    book().removeSheet(sheet);
                    modCount++;
                    return sheet;
                }
            };
        }

        public Sheet3 sheetAt(int index) {
            return book().getSheetAt(index);
        }

        /**
         * findById and getById make the same call; forEachRange and removeSheet treat a null from
         * it as an unknown id.
         */
        public Sheet3 findById(int id) {
            return book().getSheet(id);
        }

        public Sheet3 getById(int id) {
            return book().getSheet(id);
        }

        public int indexOf(Sheet3 sheet) {
            return book().indexOf(sheet);
        }

        public int indexOfId(int id) {
            return book().indexOfSheetId(id);
        }

        public Optional<Integer> findIndexOptional(int id) {
            // A negative index from the book means the id is unknown; e.g. -1 gives
            // Optional.empty(), while 0 and up are wrapped.
            int index = book().indexOfSheetId(id);
            return index < 0 ? Optional.empty() : Optional.of(index);
        }

        /** The name of the book, that formulas referring to it use. */
        public String getDefaultName() {
            return book().getName();
        }

        /** Adds a sheet with the next free default name at the position. */
        public Sheet3 createAt(int index) {
            // The book adds the sheet where it chooses. It is taken out and put back at index, so
            // the default name is the book's and the position is the caller's.
            Sheet3 sheet = book().addDefaultSheet();
            book().removeSheet(sheet);
            book().getSheetCollection().add(index, sheet);
            // The tab change is announced only once the sheet is at its final position.
            mediator.getActionBus().send(SheetActionResult.TABS_CHANGED);
            return sheet;
        }

        /** A copy of the sheet under the next free name, not yet placed among the sheets. */
        public Sheet3 copy(Sheet3 sheet) {
            // copySheet places the copy in the book; removing it again keeps the name the book
            // chose but leaves the copy ready for insert.
            Sheet3 copy = book().copySheet(sheet);
            book().removeSheet(copy);
            return copy;
        }

        public void insert(int index, Sheet3 sheet) {
            // Sends no TABS_CHANGED; the caller announces the change if the tabs must update.
            book().getSheetCollection().add(index, sheet);
        }

        public void removeSheet(int id) {
            Sheet3 sheet = book().getSheet(id);
            // An unknown id is ignored and sends no message.
            if (sheet != null) {
                book().removeSheet(sheet);
                mediator.getActionBus().send(SheetActionResult.TABS_CHANGED);
            }
        }

        /** Leaves the book with no sheets. */
        public void reset() {
            // Loops over a copy because removing from the book changes its sheet list. No
            // TABS_CHANGED is sent.
            for (Sheet3 sheet : List.copyOf(book().getSheets())) {
                book().removeSheet(sheet);
            }
        }
    }

    /** Asks the views to lay the cells out again after sizes, wrapping or indents changed. */
    public final class Layout {

        public void refreshLayout(WorkbookViewModel model) {
            mediator.getActionBus().send(SheetActionResult.COMPLETE_RELAYOUT);
        }

        public void refreshView(WorkbookViewModel model) {
            mediator.getActionBus().send(SheetActionResult.CELL_STYLE_CHANGED);
        }

        public void refreshIndent(WorkbookViewModel model) {
            // Sends two messages in order: CELL_STYLE_CHANGED through refreshView, then
            // COMPLETE_RELAYOUT.
            refreshView(model);
            refreshLayout(model);
        }

        public void refreshRange(WorkbookViewModel model, Address range, boolean sizeOnly) {
            // With sizeOnly set, only the relayout is sent; otherwise CELL_VALUE_CHANGED goes
            // first, then COMPLETE_RELAYOUT.
            if (!sizeOnly) {
                mediator.getActionBus().send(SheetActionResult.CELL_VALUE_CHANGED);
            }
            refreshLayout(model);
        }

        public void setRowHeights(Sheet3 sheet, int top, int count, boolean custom) {
            // The sheet is committed before the messages go out, so whatever reacts to them sees
            // the committed sheet.
            sheet.commit();
            mediator.getActionBus().send(SheetActionResult.SIZE_CHANGED);
            mediator.getActionBus().send(SheetActionResult.COMPLETE_RELAYOUT);
        }

        public void setColumnWidths(Sheet3 sheet, int left, int count) {
            sheet.commit();
            mediator.getActionBus().send(SheetActionResult.SIZE_CHANGED);
            mediator.getActionBus().send(SheetActionResult.COMPLETE_RELAYOUT);
        }
    }

    /** The styles of the book. */
    public final class Styles {

        public boolean hasSheetNamed(String name) {
            return book().getSheet(name) != null;
        }

        public DirectStyle defaultStyle() {
            return book().getStyles().getDefaultStyle();
        }

        /** Redraws the cells after their styles changed. */
        public void refresh() {
            mediator.getActionBus().send(SheetActionResult.CELL_STYLE_CHANGED);
        }

        /**
         * Returns itself, so styles().cache().refresh() is the same call as styles().refresh().
         */
        public Styles cache() {
            return this;
        }

        /** Drops the cached looks of the cells: they are drawn and laid out again. */
        public void flush() {
            // flush sends CELL_STYLE_CHANGED and then COMPLETE_RELAYOUT; refresh sends only the
            // first.
            refresh();
            mediator.getActionBus().send(SheetActionResult.COMPLETE_RELAYOUT);
        }
    }

    /** The number formats of the book. */
    public static final class Formats {

        /**
         * Returns itself, like Styles.cache.
         */
        public Formats numberFormats() {
            return this;
        }

        public CellFormatter parser() {
            // The formatter comes from FormatDefaults.instance(), not from this book.
            return FormatDefaults.instance();
        }
    }
}
