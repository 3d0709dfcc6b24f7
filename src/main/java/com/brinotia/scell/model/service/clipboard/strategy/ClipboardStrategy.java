/*
 * Contract for clipboard handlers: prepare, cut, paste and copy each run asynchronously and return
 * a future, while reset clears state synchronously.
 */
package com.brinotia.scell.model.service.clipboard.strategy;

import java.util.concurrent.CompletableFuture;

public interface ClipboardStrategy {

    CompletableFuture<Void> prepare();

    CompletableFuture<Void> cut();

    CompletableFuture<Void> paste();

    CompletableFuture<Void> copy();

    void reset();
}
