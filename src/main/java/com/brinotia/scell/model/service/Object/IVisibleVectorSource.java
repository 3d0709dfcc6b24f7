package com.brinotia.scell.model.service.Object;

import java.util.List;

/**
 * Gives the indexes of the rows a view shows, in display order.
 */
public interface IVisibleVectorSource {

    /**
     * The list holds sheet row indexes, not positions within the view.
     */
    List<Integer> getVisibleRowNums();
}
