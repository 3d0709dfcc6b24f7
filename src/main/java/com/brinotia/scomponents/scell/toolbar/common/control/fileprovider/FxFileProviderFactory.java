/*
 * Creates file providers only once the owner window is known: each provider is built from the
 * completed window future and the requested type.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.fileprovider;

import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProviderFactory;

import java.util.concurrent.CompletableFuture;

import javafx.stage.Window;

public class FxFileProviderFactory implements IFileProviderFactory {
    private final CompletableFuture<Window> windowSource;

    public FxFileProviderFactory(CompletableFuture<Window> windowSource) {
        this.windowSource = windowSource;
    }

    @Override
    public CompletableFuture<IFileProvider> create(IFileProvider.ProviderType type) {
        // If the window future completes exceptionally, the returned future fails with it and no
        // provider is created.
        return this.windowSource.thenApply(window -> new OpenFileProvider(type, window));
    }
}
