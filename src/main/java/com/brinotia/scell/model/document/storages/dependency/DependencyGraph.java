package com.brinotia.scell.model.document.storages.dependency;

import org.jetbrains.annotations.Nullable;

/**
 * The books formulas can reach: the book evaluated and the external books it links to.
 */
public interface DependencyGraph {
    /**
     * Used when a formula names no book; contextFor gives it for a null name.
     */
    DependencyContext defaultContext();

    /** The context of the named book; the default one for no name; null for an unknown book. */
    @Nullable
    DependencyContext contextFor(@Nullable String bookName);
}
