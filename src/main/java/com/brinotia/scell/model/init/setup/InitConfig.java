package com.brinotia.scell.model.init.setup;

import com.brinotia.scell.model.init.ScellInitializer;

import external.com.google.inject.Inject;

import java.util.concurrent.CompletableFuture;

/**
 * The setup workbooks wait for before they load or write content (the fonts they measure with).
 */
public class InitConfig {
    private final ScellInitializer.InitResult result;

    @Inject
    public InitConfig(ScellInitializer.InitResult result) {
        this.result = result;
    }

    /**
     * This is the same future as ScellInitializer.Context.initFuture. It completes once the system
     * fonts are loaded, or at once if loading is off.
     */
    public CompletableFuture<Void> getConfig() {
        return result.getFontsLoaded();
    }
}
