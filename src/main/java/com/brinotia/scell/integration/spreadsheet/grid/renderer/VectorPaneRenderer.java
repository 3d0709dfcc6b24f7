/*
 * Provides a grid pane whose render device draws shapes, data bars and texts as JavaFX nodes, each
 * renderer adding nodes to the children list of its own Group. The three groups sit inside one
 * clipped group in the order shapes, data bars, texts, so texts paint above data bars and data
 * bars above shapes. The device is built once in the constructor and getDevice returns that same
 * instance. resizeContent only changes the clip, so anything drawn past the current width or
 * height stays hidden.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.integration.device.FXNodeDataBarRenderer;
import com.brinotia.scell.integration.device.vector.FxNodesProducer;
import com.brinotia.scell.integration.device.vector.IFxNodesPool;
import com.brinotia.scell.integration.device.vector.JFXNodeShapeRenderer;
import com.brinotia.scell.integration.device.vector.JFXNodeTextRenderer;
import com.brinotia.scell.integration.device.vector.ShapeRendererPixelDelegate;
import com.brinotia.scell.integration.device.vector.TextRendererPixelDelegate;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.svg.VectorDevice;
import com.brinotia.scomponents.services.render.RenderDevice;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Renders content as JavaFX nodes: shapes, data bars and texts.
 */
class VectorPaneRenderer extends ContentOutputContainer {

    private static final Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private final RenderDevice device;
    private final Rectangle contentClip;

    public VectorPaneRenderer() {
        // The no-argument form uses a new FxNodesProducer as the pool from which the text and
        // shape renderers take nodes.
        this(new FxNodesProducer());
    }

    public VectorPaneRenderer(IFxNodesPool pool) {

        setBackground(new Background(new BackgroundFill(DEFAULT_BACKGROUND_COLOR, null, null)));

        Group olcToBackgroundNodes = new Group();
        Group olcToBackgroundShapes = new Group();
        Group olcToBackgroundTexts = new Group();

        // The device gets the same white as the pane fill, converted to its own colour type, so
        // device and pane share one background colour.
        device = new VectorDevice(ConverterHelper.fxColor2jtpColor(DEFAULT_BACKGROUND_COLOR),
                new TextRendererPixelDelegate(new JFXNodeTextRenderer(olcToBackgroundTexts.getChildren(), pool)),
                new ShapeRendererPixelDelegate(new JFXNodeShapeRenderer(olcToBackgroundShapes.getChildren(), pool)),
                new FXNodeDataBarRenderer(olcToBackgroundNodes.getChildren())
        );

        // Child order sets paint order: later groups draw on top of earlier ones.
        Group backgroundContent = new Group(olcToBackgroundShapes, olcToBackgroundNodes, olcToBackgroundTexts);

        getChildren().addAll(new Node[]{backgroundContent});

        // A new Rectangle has zero width and height, so nothing shows until resizeContent gives
        // the clip a real size.
        contentClip = new Rectangle();
        backgroundContent.setClip(contentClip);
    }

    @Override
    protected void resizeContent(double width, double height) {
        contentClip.setWidth(width);
        contentClip.setHeight(height);
    }

    @Override
    protected RenderDevice getDevice() {
        return device;
    }
}
