/*
 * Base for tile panes that replay prerendered RenderData onto a device supplied by the subclass:
 * redraw pins the pane to the tile size, lets the subclass resize its surface, then clears the
 * device and draws.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scell.prerender.drawing.ContentDrawer;
import com.brinotia.scell.prerender.drawing.RenderDataDrawer;
import com.brinotia.scomponents.services.render.RenderDevice;

import javafx.scene.layout.Pane;

abstract class ContentOutputContainer extends Pane {

    public void redraw(RenderData allRenderData, double width, double height) {
        setMinWidth(width);
        setMinHeight(height);
        setMaxWidth(width);
        setMaxHeight(height);

        resizeContent(width, height);

        // An interrupted thread returns after resizing but before clearing, so the previous
        // drawing stays on the device.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        ContentDrawer contentDrawer = new RenderDataDrawer(allRenderData);

        clear();

        contentDrawer.draw(getDevice());
    }

    public void clear() {
        getDevice().clear();
    }

    public void clearFromScene() {
        clear();
    }

    protected abstract void resizeContent(double width, double height);
    protected abstract RenderDevice getDevice();

}
