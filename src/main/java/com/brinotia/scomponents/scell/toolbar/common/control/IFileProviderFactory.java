/*
 * Creates, without blocking, the file provider for one kind of open or save command.
 */
package com.brinotia.scomponents.scell.toolbar.common.control;

import java.util.concurrent.CompletableFuture;

public interface IFileProviderFactory {
    CompletableFuture<IFileProvider> create(IFileProvider.ProviderType type);
}
