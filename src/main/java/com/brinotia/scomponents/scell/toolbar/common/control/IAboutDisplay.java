package com.brinotia.scomponents.scell.toolbar.common.control;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;

import java.util.concurrent.CompletableFuture;

/**
 * Shows the user the versions and the licence of the product.
 */
public interface IAboutDisplay {
    /**
     * Asynchronous: the caller gets a future instead of blocking until the display is closed.
     */
    CompletableFuture<Void> show(IProductInfo apiInfo);
}
