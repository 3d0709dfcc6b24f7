package com.brinotia.scomponents.services.render;

/**
 * A device the grid content is drawn on.
 */
public interface RenderDevice {
    /**
     * Removes what was drawn on this device.
     */
    void clear();
}
