/*
 * Sits in front of another adapter and filters its calls. The book supplier is asked on every
 * push, and a push with no open book, or with a null or empty item list, completes at once without
 * touching the clipboard. Pulls go straight through, with a failure turned into an empty list or
 * null text.
 */
package com.brinotia.scell.fx.impl.clipboard;

import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardItem;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * The system clipboard as the spreadsheet uses it: pushes go through only while a book is open, pulls
 * never fail (a failing adapter reads as an empty clipboard).
 */
public class ClipboardAdapterWrapper implements ISystemClipboardAdapter {
    private final ISystemClipboardAdapter adapter;
    private final Supplier<?> book;

    public ClipboardAdapterWrapper(ISystemClipboardAdapter adapter, Supplier<?> book) {
        this.adapter = adapter;
        this.book = book;
    }

    public ISystemClipboardAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CompletableFuture<Void> push(Collection<ISystemClipboardItem> items) {
        // When wrapping DefaultClipboardAdapter this check matters, since its push fails on an
        // empty list while here such a push just completes.
        if (book.get() == null || items == null || items.isEmpty()) {
            return CompletableFuture.completedFuture(null);
        }
        return adapter.push(items);
    }

    @Override
    public CompletableFuture<Void> pushText(String text) {
        if (book.get() == null) {
            return CompletableFuture.completedFuture(null);
        }
        return adapter.pushText(text);
    }

    @Override
    public CompletableFuture<Collection<ISystemClipboardItem>> pull() {
        return adapter.pull().exceptionally(e -> Collections.emptyList());
    }

    @Override
    public CompletableFuture<String> pullText() {
        return adapter.pullText().exceptionally(e -> null);
    }
}
