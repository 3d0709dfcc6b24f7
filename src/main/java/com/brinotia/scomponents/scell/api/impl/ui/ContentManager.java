/*
 * Loads workbook content from files or streams into whatever workbook the supplier returns at call
 * time, and exposes undo, redo and clipboard actions on that workbook's service. Every operation
 * fetches the workbook anew through the supplier, so when its owner swaps the workbook, all later
 * calls follow it. Each load is handed to WorkbookLoader, and finishLoad then records the source
 * file, clears the modified flag and posts a loaded event to the JavaFX thread. The password input
 * given at construction serves every load that does not pass its own, and setPasswordInput
 * replaces it for later loads.
 */
package com.brinotia.scomponents.scell.api.impl.ui;

import com.brinotia.common.api.utils.helper.FileTypeUtils;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.exceptions.LoadingContentException;
import com.brinotia.scomponents.scell.api.fx.control.IUiContentManager;
import com.brinotia.scomponents.scell.api.impl.super_.loading.WorkbookLoader;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content.WorkbookLoadedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.application.Platform;

import org.slf4j.Logger;

public class ContentManager implements IUiContentManager {

    private final Logger logger;
    /**
     * Queried on every call and never cached, so the target workbook can change between two calls
     * on this object.
     */
    private final Supplier<WorkbookImpl> workbookSupplier;
    /**
     * Passed unchanged to WorkbookLoader on every load.
     */
    private final CompletableFuture<Void> loadFuture;
    /**
     * Not final, so setPasswordInput can replace it; the overloads without a password argument
     * read it at call time.
     */
    private IPasswordInput passwordInput;

    public ContentManager(Supplier<WorkbookImpl> workbookSupplier, IScellApiResolver resolver, CompletableFuture<Void> loadFuture, IPasswordInput passwordInput) {
        this.workbookSupplier = workbookSupplier;
        this.passwordInput = passwordInput;
        this.loadFuture = loadFuture;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IUiContentManager.class);
    }

    private BookMediator currentService() {
        // Resolving through the supplier each time keeps undo, clipboard and load on the same
        // workbook the supplier currently reports.
        return workbookSupplier.get().getWorkbookService();
    }

    @Override
    public CompletableFuture<Void> load(File file) {
        return load(file, passwordInput);
    }

    @Override
    public CompletableFuture<Void> load(File file, IPasswordInput passwordInput) {
        InputStream inputStream;
        try {
            // If the file can't be opened, the error is not thrown: the returned future is
            // completed exceptionally with a LoadingContentException that wraps it, so callers see
            // the failure only through the future.
            inputStream = Files.newInputStream(file.toPath());
        } catch (Exception e) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            f.completeExceptionally(new LoadingContentException(e));
            return f;
        }
        // The type is chosen from the file name alone; the same result sets the CSV flag for the
        // loader and decides whether the file is recorded as the workbook's current file.
        IFileWriter.FileType fileType = FileTypeUtils.detect(file.getName());
        // a book read from CSV has no xlsx file of its own to save to
        return finishLoad(
                WorkbookLoader.loadContent(currentService(), logger, loadFuture, inputStream,
                        IFileWriter.FileType.CSV == fileType, file.getAbsolutePath(), passwordInput, null),
                IFileWriter.FileType.CSV == fileType ? null : file, file.getAbsolutePath()
        );
    }

    @Override
    public CompletableFuture<Void> load(InputStream inputStream, String name) {
        return load(inputStream, name, passwordInput);
    }

    @Override
    public CompletableFuture<Void> load(InputStream inputStream, boolean fromCsvExport, String name) {
        return load(inputStream, fromCsvExport, name, passwordInput);
    }

    @Override
    public CompletableFuture<Void> load(InputStream inputStream, String name, IPasswordInput passwordInput) {
        // A stream loaded through this overload is always treated as not coming from a CSV export.
        return load(inputStream, false, name, passwordInput);
    }

    @Override
    public CompletableFuture<Void> load(InputStream inputStream, boolean fromCsvExport, String name, IPasswordInput passwordInput) {
        // Stream loads never have a file of their own, so finishLoad records null as the current
        // file.
        return finishLoad(WorkbookLoader.loadContent(currentService(), logger, loadFuture, inputStream, fromCsvExport, name, passwordInput, null),
                null, name);
    }

    @Override
    public void setPasswordInput(IPasswordInput passwordInput) {
        this.passwordInput = passwordInput;
    }

    @Override
    public void clear() {
        // The loaded event goes out with a null name and on the calling thread, unlike finishLoad,
        // which passes the source name and posts through Platform.runLater.
        currentService().reset(1);
        getWorkbook().getEventManager().notify(new WorkbookLoadedEvent(null));
    }

    @Override
    public IWorksheet getActiveWorksheet() {
        int activeId = currentService().getViewModel().getActiveWorksheetId();
        // The active id comes from the view model and is looked up in the workbook; null is
        // returned when nothing matches that id.
        return (IWorksheet) getWorkbook().find(activeId).orElse(null);
    }

    @Override
    @Deprecated
    public IWorkbook getCoreApi() {
        return getWorkbook();
    }

    @Override
    public WorkbookImpl getWorkbook() {
        return workbookSupplier.get();
    }

    @Override
    public boolean undoLastAction() {
        BookMediator service = currentService();
        WorkbookViewModel model = service.getViewModel();
        // The check comes first so that an empty history yields false without calling undo.
        if (!service.getUndoManager().canUndo(model)) {
            return false;
        }
        service.getUndoManager().undo(model);
        return true;
    }

    @Override
    public boolean redoLastAction() {
        BookMediator service = currentService();
        WorkbookViewModel model = service.getViewModel();
        // Same pattern as undo: false when nothing can be redone, true after a redo.
        if (!service.getUndoManager().canRedo(model)) {
            return false;
        }
        service.getUndoManager().redo(model);
        return true;
    }

    @Override
    public CompletableFuture<Void> copy() {
        BookMediator service = currentService();
        // The clipboard service's future is returned as is, so the caller learns when the copy
        // finishes.
        return service.getClipboardService().copyToClipboard(service.getViewModel());
    }

    @Override
    public CompletableFuture<Void> paste() {
        BookMediator service = currentService();
        return service.getClipboardService().pasteTo(service.getViewModel());
    }

    @Override
    public CompletableFuture<Void> cut() {
        BookMediator service = currentService();
        return service.getClipboardService().cut(service.getViewModel());
    }

    /** The loaded workbook's own file (none for a stream), then the news that it is loaded, on the FX thread. */
    private CompletableFuture<Void> finishLoad(CompletableFuture<Void> f, File file, String name) {
        // thenAccept runs only after a successful load; on failure the exception passes through,
        // the current file and modified flag are left alone, and no loaded event is sent.
        return f.thenAccept((ignored) -> {
            BookMediator service = currentService();
            service.setCurrentFile(file);
            // Done after setCurrentFile, so the freshly loaded book starts out unmodified.
            service.resetModified();
            // Posted through runLater, so listeners run on the FX thread, possibly after the
            // returned future has already completed.
            Platform.runLater(() -> getWorkbook().getEventManager().notify(new WorkbookLoadedEvent(name)));
        });
    }
}
