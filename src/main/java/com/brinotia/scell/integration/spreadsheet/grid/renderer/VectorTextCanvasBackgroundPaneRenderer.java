/*
 * Provides a grid pane that draws texts and data bars as JavaFX nodes but paints shapes straight
 * onto a Canvas through its GraphicsContext. The canvas, the data bar group and the text group
 * share one clipped group, with the canvas first so node content paints above it. The device is
 * built once in the constructor and getDevice returns that same instance. resizeContent must size
 * both the clip and the canvas: a Canvas is not resized by layout, and its drawable area is its
 * own width and height.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.integration.device.FXNodeDataBarRenderer;
import com.brinotia.scell.integration.device.canvas.JFX2DCanvasShapeRenderer;
import com.brinotia.scell.integration.device.vector.IFxNodesPool;
import com.brinotia.scell.integration.device.vector.JFXNodeTextRenderer;
import com.brinotia.scell.integration.device.vector.ShapeRendererPixelDelegate;
import com.brinotia.scell.integration.device.vector.TextRendererPixelDelegate;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.svg.VectorDevice;
import com.brinotia.scomponents.services.render.RenderDevice;

import javafx.scene.Group;
import javafx.scene.canvas.Canvas;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Renders texts and data bars as JavaFX nodes,
 * shapes are drawn on a Canvas GraphicsContext.
 */
class VectorTextCanvasBackgroundPaneRenderer extends ContentOutputContainer {

    /**
     * Canvas on which the shapes are drawn
     */
    private final Canvas canvas = new Canvas();

    private static final Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private final Rectangle contentClip;
    private final RenderDevice device;

    public VectorTextCanvasBackgroundPaneRenderer(IFxNodesPool pool) {

        setBackground(new Background(new BackgroundFill(DEFAULT_BACKGROUND_COLOR, null, null)));

        Group olcToBackgroundTexts = new Group();
        Group olcToBackgroundNodes = new Group();
        device = new VectorDevice(ConverterHelper.fxColor2jtpColor(DEFAULT_BACKGROUND_COLOR),
                new TextRendererPixelDelegate(new JFXNodeTextRenderer(olcToBackgroundTexts.getChildren(), pool)),
                new ShapeRendererPixelDelegate(new JFX2DCanvasShapeRenderer(canvas.getGraphicsContext2D(), DEFAULT_BACKGROUND_COLOR)),
                new FXNodeDataBarRenderer(olcToBackgroundNodes.getChildren())
        );

        // The canvas is the first child, so data bars and texts paint over the shapes.
        Group backgroundContent = new Group(canvas, olcToBackgroundNodes, olcToBackgroundTexts);
        getChildren().add(backgroundContent);

        // The clip starts at zero size, so nothing shows until the first resizeContent call.
        contentClip = new Rectangle();
        backgroundContent.setClip(contentClip);
    }

    @Override
    protected void resizeContent(double width, double height) {
        contentClip.setWidth(width);
        contentClip.setHeight(height);

        // A new Canvas is 0 by 0, so shapes only become visible once this sets its size.
        canvas.setHeight(height);
        canvas.setWidth(width);
    }

    @Override
    protected RenderDevice getDevice() {
        return device;
    }
}
