package com.brinotia.scomponents.scell.toolbar.common;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/**
 * Shows the user the merged areas a command found.
 */
public interface IMergedAreasInfoDisplay {
    /**
     * Takes the areas as a stream, which can be consumed only once.
     */
    CompletableFuture<Void> show(Stream<IRangeAddress> mergedAreas);
}
