/*
 * Ordered tree entries for one undo step; a null value marks a removal.
 */
package com.brinotia.scomponents.desktopspecific;

import external.ch.ethz.globis.phtree.PhTreeSolid;

import java.util.LinkedList;

public class UndoState<T> {
    public final LinkedList<PhTreeSolid.PhEntryS<T>> entries = new LinkedList<>();
}
