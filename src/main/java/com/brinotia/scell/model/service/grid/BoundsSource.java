package com.brinotia.scell.model.service.grid;

/**
 * A rectangle given by its edges.
 */
public interface BoundsSource {

    double getLeft();

    double getTop();

    double getRight();

    double getBottom();
}
