package com.brinotia.scell.model.service.grid;

/**
 * A rectangle given by its edges.
 */
public interface BoundsSource {

    /**
     * Implementations that only give the four edges get getMinVisibleX and getMinVisibleY from
     * them.
     */
    double getLeft();

    double getTop();

    double getRight();

    double getBottom();

    // The least x a drawing may be moved to: the left edge.
    default double getMinVisibleX() {
        return getLeft();
    }

    // The least y a drawing may be moved to: the top edge.
    default double getMinVisibleY() {
        return getTop();
    }
}
