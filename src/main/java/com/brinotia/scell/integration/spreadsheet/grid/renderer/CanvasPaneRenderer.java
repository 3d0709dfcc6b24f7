/*
 * Draws a tile's render data onto a JavaFX Canvas over a white background. A composite render
 * device sends text and shape calls through pixel delegates to two renderers that share the
 * canvas's single graphics context, so both write into the same bitmap. The inherited redraw
 * resizes the surface through resizeContent and then drives this device, while a clip rectangle
 * kept at the tile's size hides anything drawn past its edges.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.integration.device.canvas.JFX2DCanvasShapeRenderer;
import com.brinotia.scell.integration.device.canvas.JFX2DCanvasTextRenderer;
import com.brinotia.scell.integration.device.vector.ShapeRendererPixelDelegate;
import com.brinotia.scell.integration.device.vector.TextRendererPixelDelegate;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scomponents.services.render.RenderDevice;

import javafx.scene.canvas.Canvas;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

class CanvasPaneRenderer extends ContentOutputContainer {

    private static final Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private static final boolean IS_DEBUGGING = false;

    private final Canvas canvas;
    private final RenderDevice device;

    private final Rectangle contentClip;

    public CanvasPaneRenderer() {
        setBackground(new Background(new BackgroundFill(DEFAULT_BACKGROUND_COLOR, null, null)));

        canvas = new Canvas();
        // Both renderers wrap the same GraphicsContext, and the last argument is null, so this
        // device has no data-bar renderer, unlike the SVG tile.
        device = new com.brinotia.scell.svg.CompositeRenderDevice(
                ConverterHelper.fxColor2jtpColor(DEFAULT_BACKGROUND_COLOR),
                new TextRendererPixelDelegate(new JFX2DCanvasTextRenderer(canvas.getGraphicsContext2D())),
                new ShapeRendererPixelDelegate(new JFX2DCanvasShapeRenderer(canvas.getGraphicsContext2D(), DEFAULT_BACKGROUND_COLOR)),
                null
        );
        getChildren().add(canvas);

        contentClip = new Rectangle();
        // Clip starts empty and gets its size only from resizeContent.
        canvas.setClip(contentClip);
    }

    @Override
    protected void resizeContent(double width, double height) {
        canvas.setHeight(height);
        canvas.setWidth(width);

        contentClip.setWidth(width);
        contentClip.setHeight(height);
    }

    @Override
    protected RenderDevice getDevice() {
        return device;
    }


}
