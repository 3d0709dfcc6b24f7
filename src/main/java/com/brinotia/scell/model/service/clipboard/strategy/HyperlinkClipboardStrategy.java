/*
 * Copies the hyperlink of one cell to the clipboard as text, while cut and paste complete at once
 * without doing anything. The clipboard service, source address and sheet are fixed at
 * construction. Prepare empties the clipboard, and reset has no state to clear.
 */
package com.brinotia.scell.model.service.clipboard.strategy;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.clipboard.ClipboardService;
import com.brinotia.scomponents.services.model.Address;

import java.util.concurrent.CompletableFuture;

public class HyperlinkClipboardStrategy implements ClipboardStrategy {

    private final Sheet3 sheet;
    private final Address sourceAddress;
    private final ClipboardService clipboard;

    public HyperlinkClipboardStrategy(ClipboardService clipboard, Address sourceAddress, Sheet3 sheet) {
        this.sheet = sheet;
        this.clipboard = clipboard;
        this.sourceAddress = sourceAddress;
    }

    @Override
    public CompletableFuture<Void> prepare() {
        return clipboard.clear();
    }

    @Override
    public CompletableFuture<Void> cut() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> paste() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> copy() {
        // The link is looked up when copy runs, so it reflects the sheet at that moment. With no
        // link at the address, nothing is written and the future completes at once.
        HyperlinkProvider hyperlink = sheet.getHyperlinks().find(sourceAddress);
        if (hyperlink != null) {
            return clipboard.writeHyperlink(hyperlink.toClipboardText(sheet.getOwner().getLocation()));
        }
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void reset() {}
}
