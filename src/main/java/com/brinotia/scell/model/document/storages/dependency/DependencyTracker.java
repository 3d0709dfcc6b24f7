package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

/**
 * Follows an evaluation: gives its context and records the ranges the evaluated cell reads.
 */
public interface DependencyTracker extends DependencyGraph {

    /** The context the evaluated formula is in. */
    default DependencyContext context() {
        // Unless overridden, evaluation runs in the default context.
        return defaultContext();
    }

    /** Records that the formula at the cell of the sheet reads the range of the target sheet. */
    void track(int sheetId, PointAddress cell, int targetSheetId, Address range);
}
