/*
 * Copies a cell's hyperlink as plain text through the clipboard service reached from the editor
 * service's context. copy looks up the hyperlink at the address and writes its address, or, when
 * that is empty, the tooltip built with the names' resolver. cut does the same as copy; paste and
 * reset do nothing.
 */
package com.brinotia.scell.model.service.clipboard.strategy;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.document.storages.dependency.NamesResolver;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.clipboard.ClipboardService;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.services.model.Address;

import java.util.concurrent.CompletableFuture;

/**
 * Copies the link of a cell's hyperlink as text (an internal link as its target, named with the
 * book's sheet names).
 */
public class CopyClipboardStrategy implements ClipboardStrategy {
    private final NamesResolver names;
    private final Address address;
    private final Sheet3 sheet;

    public CopyClipboardStrategy(NamesResolver names, Address address, Sheet3 sheet) {
        this.names = names;
        this.address = address;
        this.sheet = sheet;
    }

    /**
     * Null when there is no editor service or no clipboard shell; each caller then completes at
     * once without touching the clipboard.
     */
    private static ClipboardService clipboard() {
        CellEditorService editors = Sheet3.getEditorService();
        if (editors == null || editors.getContext().getClipboardShell() == null) {
            return null;
        }
        return editors.getContext().getClipboardShell().getClipboard();
    }

    @Override
    public CompletableFuture<Void> prepare() {
        ClipboardService clipboard = clipboard();
        // Clearing drops the kept range copy, so a later paste cannot bring back an older range.
        return clipboard == null ? CompletableFuture.completedFuture(null) : clipboard.clear();
    }

    @Override
    public CompletableFuture<Void> copy() {
        ClipboardService clipboard = clipboard();
        HyperlinkProvider hyperlink = sheet.getHyperlinks().find(address);
        if (clipboard == null || hyperlink == null) {
            return CompletableFuture.completedFuture(null);
        }
        String link = hyperlink.getAddress();
        if (link == null || link.isEmpty()) {
            // A null or empty address falls back to the tooltip text, resolved with the book's
            // names.
            link = hyperlink.getTooltip(names.getResolver());
        }
        return clipboard.writeHyperlink(link);
    }

    @Override
    public CompletableFuture<Void> cut() {
        // Cut only copies: the cell and its hyperlink stay where they are.
        return copy();
    }

    @Override
    public CompletableFuture<Void> paste() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void reset() {
    }
}
