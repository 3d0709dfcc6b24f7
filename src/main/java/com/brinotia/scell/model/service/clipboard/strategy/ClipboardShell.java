package com.brinotia.scell.model.service.clipboard.strategy;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.service.clipboard.ClipboardService;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The clipboard of a spreadsheet view: copy, cut and paste go to the strategy of the workbook view
 * (the selected range by default; a drawing or the cell editor while they have the focus).
 */
public class ClipboardShell {
    /**
     * One daemon thread for all shells: clipboard work runs one task at a time and does not keep
     * the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "scell-clipboard");
        thread.setDaemon(true);
        return thread;
    });

    private final BookMediator mediator;
    private final ClipboardService clipboard;
    /**
     * There is one strategy per workbook view. Both maps are plain HashMaps, guarded by this
     * object's lock.
     */
    private final Map<WorkbookViewModel, ClipboardStrategy> strategies = new HashMap<>();
    private final Map<WorkbookViewModel, ClipboardStrategy> saved = new HashMap<>();

    public ClipboardShell(BookMediator mediator, ISystemClipboardAdapter adapter) {
        this.mediator = mediator;
        this.clipboard = new ClipboardService(adapter);
        // Actions always go to the active workbook.
        mediator.getActionBus().subscribe(SpreadsheetAction.COPY, args -> copyToClipboard(mediator.getActiveWorkbook()));
        mediator.getActionBus().subscribe(SpreadsheetAction.CUT, args -> cut(mediator.getActiveWorkbook()));
        mediator.getActionBus().subscribe(SpreadsheetAction.PASTE, args -> pasteTo(mediator.getActiveWorkbook()));
        mediator.getActionBus().subscribe(SpreadsheetAction.CLEAR_INTERNAL_CLIPBOARD, args -> finishPaste(mediator.getActiveWorkbook()));
    }

    public ClipboardService getClipboard() {
        return clipboard;
    }

    private WorkbookViewModel orActive(WorkbookViewModel model) {
        return model != null ? model : mediator.getActiveWorkbook();
    }

    public synchronized ClipboardStrategy getStrategy(WorkbookViewModel model) {
        // A view without a strategy gets the range strategy on first use.
        return strategies.computeIfAbsent(orActive(model), m -> new RangeClipboardStrategy(m, mediator, EXECUTOR));
    }

    public synchronized void setStrategy(WorkbookViewModel model, ClipboardStrategy strategy) {
        strategies.put(orActive(model), strategy);
    }

    /** Keeps the current strategy so that {@link #restoreStrategy} brings it back. */
    public synchronized void saveStrategy(WorkbookViewModel model) {
        // Only one strategy is kept per view; a second save replaces the first.
        saved.put(orActive(model), getStrategy(model));
    }

    public synchronized void restoreStrategy(WorkbookViewModel model) {
        ClipboardStrategy previous = saved.remove(orActive(model));
        if (previous != null) {
            strategies.put(orActive(model), previous);
        } else {
            strategies.remove(orActive(model));
        }
    }

    /** Makes the item (a drawing) what the next copy or cut takes. */
    public void setContent(WorkbookViewModel model, ClipboardStrategy item) {
        setStrategy(model, item);
        // Prepared after it is installed; the returned future is not awaited.
        item.prepare();
    }

    /** Drops what the view's strategy holds and returns to copying the selected range. */
    public void clear(WorkbookViewModel model) {
        ClipboardStrategy current;
        synchronized (this) {
            current = strategies.remove(orActive(model));
        }
        // reset runs outside the lock.
        if (current != null) {
            current.reset();
        }
    }

    public CompletableFuture<Void> copyToClipboard(WorkbookViewModel model) {
        return getStrategy(model).copy();
    }

    public CompletableFuture<Void> cut(WorkbookViewModel model) {
        return getStrategy(model).cut();
    }

    public CompletableFuture<Void> pasteTo(WorkbookViewModel model) {
        return getStrategy(model).paste();
    }

    /** Ends the marked copy area after a paste (as pressing Enter on it does) or on Esc. */
    public void finishPaste(WorkbookViewModel model) {
        // This may create the range strategy only to reset it. Clearing the service drops the kept
        // content, so a later paste comes from the system clipboard's HTML or text.
        getStrategy(model).reset();
        clipboard.clear();
    }
}
