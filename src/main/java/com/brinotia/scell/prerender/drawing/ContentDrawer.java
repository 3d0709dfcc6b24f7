package com.brinotia.scell.prerender.drawing;

import com.brinotia.scomponents.services.render.RenderDevice;

/**
 * Draws prepared content on a device.
 */
public interface ContentDrawer {
    /**
     * RenderDataDrawer accepts only vector devices and throws for others.
     */
    void draw(RenderDevice device);
}
