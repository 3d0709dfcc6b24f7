package com.brinotia.scell.svg;

import com.brinotia.scomponents.services.render.DataBarInfo;

/**
 * Draws the data bars of conditional formatting.
 */
public interface IDataBarRenderer {
    void render(DataBarInfo item);

    /**
     * VectorDevice.clear calls this together with the text and shape renderers.
     */
    void clear();
}
