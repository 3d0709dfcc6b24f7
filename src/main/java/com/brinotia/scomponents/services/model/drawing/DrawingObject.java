package com.brinotia.scomponents.services.model.drawing;

/**
 * An object placed on a sheet's drawing layer.
 */
public interface DrawingObject {
    Drawing getContent();

    /**
     * Anchor overrides this, returning the same content.
     */
    default Shape getShape() {
        return getContent();
    }
}
