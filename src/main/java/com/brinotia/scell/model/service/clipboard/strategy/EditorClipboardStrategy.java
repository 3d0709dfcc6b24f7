/*
 * Routes copy, cut and paste to the text of the editor that the view controller finds for the
 * workbook model, using the clipboard service taken from the mediator once at construction. Copy
 * writes the editor's selected text, cut copies and then deletes the selection, and paste inserts
 * the clipboard text into the editor. Each action returns a future.
 */
package com.brinotia.scell.model.service.clipboard.strategy;

import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.service.clipboard.ClipboardService;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.selection.SelectionRange;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Clipboard actions while a cell is being edited: they work on the selected text of the active editor
 * instead of on cells.
 */
public class EditorClipboardStrategy implements ClipboardStrategy {
    private final WorkbookViewModel model;
    private final BookMediator context;
    private final ClipboardService clipboard;

    public EditorClipboardStrategy(WorkbookViewModel model, BookMediator context) {
        this.model = model;
        this.context = context;
        this.clipboard = context.getModelServices().getClipboardService();
    }

    @Override
    public CompletableFuture<Void> prepare() {
        // No cell state is gathered before these clipboard actions, so preparation finishes at
        // once.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> copy() {
        // With no editor, or an empty selection, the clipboard is left as it was and an already
        // completed future is returned.
        return selectedText()
                .map(clipboard::writeText)
                .orElseGet(() -> CompletableFuture.completedFuture(null));
    }

    @Override
    public CompletableFuture<Void> cut() {
        // The deletion waits for the copy, and thenRun skips it if the copy's future fails, so the
        // selection stays. With nothing selected it still runs.
        return copy().thenRun(() -> context.getViewController().tryWithEditor(model,
                editor -> editor.getTextInput().deleteSelection()));
    }

    @Override
    public CompletableFuture<Void> paste() {
        return clipboard.readText().thenAccept(text -> {
            // Null or empty clipboard text changes nothing in the editor.
            if (text != null && !text.isEmpty()) {
                context.getViewController().tryWithEditor(model, editor -> editor.getTextInput().insertText(text));
            }
        });
    }

    @Override
    public void reset() {
    }

    private Optional<String> selectedText() {
        return context.getViewController().findEditor(model).map(EditorClipboardStrategy::selectedText)
                .filter(text -> !text.isEmpty());
    }

    private static String selectedText(EditorInstance editor) {
        SelectionRange selection = editor.getModel().getSelection();
        String text = editor.getText().string();
        // Orders the two ends so a backward selection works, then clamps them to the text. With
        // "hello world", start 7 and end 2 give "llo w", and start 6 and end 20 give "world". With
        // both ends past the text the result is "".
        int start = Math.max(0, Math.min(selection.getStart(), selection.getEnd()));
        int end = Math.min(text.length(), Math.max(selection.getStart(), selection.getEnd()));
        return start < end ? text.substring(start, end) : "";
    }
}
