/*
 * Wraps another tile container, resizing it and drawing through its device, and overlays a green
 * 4-pixel outline the size of the tile so tile borders show.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scomponents.services.render.RenderDevice;

import javafx.scene.shape.Rectangle;

class DebuggerPaneRenderer extends ContentOutputContainer {

    private final ContentOutputContainer wrapped;
    private final Rectangle canvasBorderRectangle;

    public DebuggerPaneRenderer(ContentOutputContainer wrapped) {
        this.wrapped = wrapped;
        // The wrapped container is added before the rectangle, so the outline paints on top of its
        // content.
        getChildren().addAll(wrapped);
        canvasBorderRectangle = new Rectangle();
        canvasBorderRectangle.setStyle("-fx-stroke-width: 4; -fx-fill: transparent; -fx-stroke: green");
        getChildren().add(canvasBorderRectangle);
    }

    @Override
    protected void resizeContent(double width, double height) {
        wrapped.resizeContent(width, height);
        canvasBorderRectangle.setWidth(width);
        canvasBorderRectangle.setHeight(height);
    }

    @Override
    protected RenderDevice getDevice() {
        return wrapped.getDevice();
    }
}
