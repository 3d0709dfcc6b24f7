/*
 * Renders a tile as two SVG nodes taken from a shared pool, one for shapes and one for text, with
 * a plain Group between them for data-bar nodes, so text paints over data bars and data bars over
 * shapes. Drawing calls are recorded into two SvgCanvas objects through a composite device. After
 * the inherited redraw has replayed the render data, each canvas is serialized to an SVG XML
 * string and set as its node's content. The id suppliers come from the caller, which thereby
 * controls how clip-path and gradient ids are numbered across tiles.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scell.integration.device.FXNodeDataBarRenderer;
import com.brinotia.scell.integration.device.vector.IFxNodesPool;
import com.brinotia.scell.integration.device.vector.ShapeRendererPixelDelegate;
import com.brinotia.scell.integration.device.vector.TextRendererPixelDelegate;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scell.svg.SvgCanvas;
import com.brinotia.scell.svg.elements.Viewport;
import com.brinotia.scell.svg.output.SvgWriter;
import com.brinotia.scell.svg.output.SvgWriterSettings;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;
import com.brinotia.scomponents.services.render.RenderDevice;

import java.util.function.Supplier;

import javafx.scene.Group;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SVGPaneRenderer extends ContentOutputContainer {

    private static final Logger LOG = LoggerFactory.getLogger(SVGPaneRenderer.class);

    private static final Paint DEFAULT_BACKGROUND_COLOR = Color.WHITE;

    private final RenderDevice device;

    private final IFxSvgNodeFactory.IFxSvgNode svgShapeView;
    private final IFxSvgNodeFactory.IFxSvgNode svgTextView;

    private final SvgCanvas svgShapeRenderer;
    private final SvgCanvas svgTextRenderer;

    private final Rectangle contentClip;

    private final IFxNodesPool nodesPool;

    public SVGPaneRenderer(IFxNodesPool nodesPool, Supplier<String> clipPathIdGenerator, Supplier<String> linearGradientIdGenerator) {
        this.nodesPool = nodesPool;
        setBackground(new Background(new BackgroundFill(DEFAULT_BACKGROUND_COLOR, null, null)));

        svgShapeView = nodesPool.acquireSvgNode();
        svgTextView = nodesPool.acquireSvgNode();

        Group m = new Group();

        contentClip = new Rectangle();
        Group container = new Group(
                svgShapeView.getNode(),
                m,
                svgTextView.getNode()
        );

        // Only the shape node is clipped to the tile; the text node and the data-bar group are
        // not.
        svgShapeView.getNode().setClip(contentClip);

        getChildren().add(container);

        // Each canvas turns a document font into the family name of its JavaFX font, and both take
        // ids from the same two suppliers rather than separate ones.
        svgShapeRenderer = new SvgCanvas(font -> FxFontConverter.getInstance().toFxFont(font).getFamily(), clipPathIdGenerator, linearGradientIdGenerator);
        svgTextRenderer = new SvgCanvas(font -> FxFontConverter.getInstance().toFxFont(font).getFamily(), clipPathIdGenerator, linearGradientIdGenerator);

        // Text calls go to svgTextRenderer and shape calls to svgShapeRenderer, while data bars
        // become JavaFX nodes inside group m instead of SVG.
        device = new com.brinotia.scell.svg.CompositeRenderDevice(
                ARGB.WHITE,
                new TextRendererPixelDelegate(svgTextRenderer),
                new ShapeRendererPixelDelegate(svgShapeRenderer),
                new FXNodeDataBarRenderer(m.getChildren())
        );

    }

    @Override
    protected void resizeContent(double width, double height) {
        { // both min and max sizes are pinned to the tile size
            svgShapeView.getNode().setMinHeight(height);
            svgShapeView.getNode().setMaxHeight(height);

            svgShapeView.getNode().setMinWidth(width);
            svgShapeView.getNode().setMaxWidth(width);
        } {
            svgTextView.getNode().setMinHeight(height);
            svgTextView.getNode().setMaxHeight(height);

            svgTextView.getNode().setMinWidth(width);
            svgTextView.getNode().setMaxWidth(width);
        }

        // The clip follows the tile size so shape content beyond width by height stays hidden.
        contentClip.setWidth(width);
        contentClip.setHeight(height);
    }

    @Override
    protected RenderDevice getDevice() {
        return device;
    }

    @Override
    public void clearFromScene() {
        // Hands the shape node back to the pool so another tile can reuse it.
        nodesPool.release(svgShapeView);
    }

    @Override
    public void redraw(RenderData allRenderData, double width, double height) {
        long start = System.nanoTime();
        // Replays the render data into both SvgCanvas objects through the device; the SVG nodes
        // change only in the steps after this.
        super.redraw(allRenderData, width, height);
        long super_ = System.nanoTime() - start;

        start = System.nanoTime();
        // Shapes are converted before text, and each call replaces its node's whole SVG string.
        redrawSvgView(svgShapeRenderer, svgShapeView, width, height);
        redrawSvgView(svgTextRenderer, svgTextView, width, height);
        long svg = System.nanoTime() - start;

        // Both timings are in nanoseconds: the first covers sizing and recording, the second the
        // SVG serialization and node updates.
        LOG.debug("SVG preparing time {}ns ; SVG conversion time {}ns", super_, svg);
    }

    private void redrawSvgView(SvgCanvas svgCanvas, IFxSvgNodeFactory.IFxSvgNode svgShapeView, double width, double height) {
        // The svgShapeView parameter shadows the field and receives either node; the viewport is
        // sized in pixels, so a 120 by 40 tile yields a 120 by 40 pixel SVG.
        svgShapeView.setContent(print(svgCanvas.createViewport(new Length(width, DimensionType.PIXELS), new Length(height, DimensionType.PIXELS), DocumentHolder.getInstance())));
    }

    private String print(Viewport viewport) {
        final StringBuilder sb = new StringBuilder();
        // The XML declaration goes first, then the viewport writes its markup with default writer
        // settings.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        viewport.write(new SvgWriter(sb, new SvgWriterSettings()));
        return sb.toString();
    }
}
