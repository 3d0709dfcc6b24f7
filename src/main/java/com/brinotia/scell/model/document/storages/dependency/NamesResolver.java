package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

/**
 * Gives the mapping of sheet names and ids that links and references are printed with.
 */
public interface NamesResolver {
    /**
     * DependencyStorage returns the context it was built with.
     */
    HyperlinkSelectionContext getResolver();
}
