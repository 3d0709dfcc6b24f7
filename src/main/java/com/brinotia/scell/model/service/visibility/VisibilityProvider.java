package com.brinotia.scell.model.service.visibility;

import java.util.List;

/**
 * Gives the indexes of the columns a view shows, in display order.
 */
public interface VisibilityProvider {

    /**
     * Hidden columns are left out, so the list may skip indexes.
     */
    List<Integer> getVisibleColNums();
}
