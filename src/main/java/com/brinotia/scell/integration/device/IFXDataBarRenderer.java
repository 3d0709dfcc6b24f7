/*
 * Contract for drawing DataBarInfo items and clearing the rendered output.
 */
package com.brinotia.scell.integration.device;

import com.brinotia.scomponents.services.render.DataBarInfo;

public interface IFXDataBarRenderer {

    void render(DataBarInfo item);

    void clear();

}
