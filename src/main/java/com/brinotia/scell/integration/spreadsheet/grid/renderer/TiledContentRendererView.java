/*
 * Hosts a spreadsheet's content tiles as children of one Pane, keyed by each tile's top-left cell
 * address, and reacts to three view-model events: clear removes every child, remove drops the
 * listed tiles, and update creates missing tiles, draws them once and positions every listed tile.
 * Each new tile's kind follows the spreadsheet's grid rendering type. All tiles share one node
 * pool and two id counters, which are reset when the provider posts a cache reset. A watermark
 * canvas spans the whole pane.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.integration.device.vector.FxNodesPool;
import com.brinotia.scell.integration.device.vector.IFxNodesPool;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.event.ResetViewCachesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.ClearContentRequest;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.RemoveTilesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.UpdateTilesRequest;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TiledContentRendererView extends NodeView<TiledContentRendererViewModel, Pane> {

    private static final boolean IS_DEBUGGING = false;

    private static final Logger LOG = LoggerFactory.getLogger(TiledContentRendererView.class);

    private final SpreadsheetView spreadsheetView;

    /**
     * Entries and the pane's tile children are added and removed together, so the keys match the
     * tiles in the pane.
     */
    private final Map<PointAddress, ContentOutputContainer> outputs = Collections.synchronizedMap(new HashMap<>(8));

    private final IFxNodesPool nodesPool = new FxNodesPool();
    /**
     * Shared by every SVG tile of this view, so clip-path and gradient ids differ between tiles
     * until clearPools resets them.
     */
    private final AtomicLong pathIdCounter = new AtomicLong(0);
    private final AtomicLong fillIdCounter = new AtomicLong(0);

    /**
     * Created lazily on the first update; clearContent drops it, so the next update creates and
     * adds a new one.
     */
    private WatermarkRenderer watermark = null;

    public TiledContentRendererView(TiledContentRendererViewModel viewModel, SpreadsheetView spreadsheetView) {
        super(viewModel);
        this.spreadsheetView = spreadsheetView;
    }

    @Override
    protected void initView() {
        final EventManager2 events = getViewModel().getEventManager();
        // The subscription to the provider's cache resets waits until the view model reports being
        // added to the stage.
        events.subscribe(ViewModelAbstract.AddedToStageEvent.class, () ->
                spreadsheetView.getProvider().getEventManager().subscribe(ResetViewCachesRequest.class, this::clearPools));

        events.subscribe(ClearContentRequest.class, this::clearContent);
        events.subscribe(RemoveTilesRequest.class, this::removeTiles);
        events.subscribe(UpdateTilesRequest.class, this::updateTiles);
    }

    private void clearContent() {
        watermark = null;
        getNode().getChildren().clear();
        for (ContentOutputContainer output : outputs.values()) {
            // Each container runs its own cleanup, such as returning pooled SVG nodes, before the
            // map is emptied.
            output.clearFromScene();
        }
        outputs.clear();
    }

    private void removeTiles(RemoveTilesRequest request) {
        request.pointsToRemove.forEach(p -> {
            ContentOutputContainer removed = outputs.remove(p);
            // Addresses without a container are skipped, so repeated or stale removals do nothing.
            if (removed != null) {
                getNode().getChildren().remove(removed);
                removed.clearFromScene();
            }
        });
    }

    private void updateTiles(UpdateTilesRequest request) {
        if (watermark == null) {
            watermark = new WatermarkRenderer();
            watermark.widthProperty().bind(getNode().widthProperty());
            watermark.heightProperty().bind(getNode().heightProperty());

            // Added before any tile, so it lies beneath them until it is raised further down.
            getNode().getChildren().add(watermark);
        }

        request.targets.forEach(t -> {
            // Records whether computeIfAbsent created the container, since the lambda cannot
            // assign a local variable.
            AtomicBoolean added = new AtomicBoolean(false);
            ContentOutputContainer renderer = outputs.computeIfAbsent(t.pointAddress, k -> {
                ContentOutputContainer contentContainer = createContentContainer(spreadsheetView.getGridRenderingType(), t.pointAddress.toA1String());
                added.set(true);
                return contentContainer;
            });
            renderer.setLayoutX(t.absoluteX);
            renderer.setLayoutY(t.absoluteY);
            // Only new containers are drawn and attached; an existing one is only moved and keeps
            // its earlier drawing, even if the request carries new render data.
            if (added.get()) {
                LOG.debug("Adding tile container to pane {}", t.pointAddress);
                renderer.redraw(t.allRenderData, t.width, t.height);
                getNode().getChildren().add(renderer);
            }
        });

        // Redrawn and raised after the tiles are added, so it matches the current pane size and
        // overlays every tile; otherwise it is left untouched.
        if (spreadsheetView.getDemoWatermarksVisibility()) {
            watermark.redraw();
            watermark.toFront();
        }
    }

    private void clearPools() {
        nodesPool.clearPool();
        pathIdCounter.set(0);
        fillIdCounter.set(0);
    }

    private ContentOutputContainer createContentContainer(IUiControlSettings.GridRenderingType gridRenderingType, String address) {
        ContentOutputContainer view;
        // Any type other than the three named cases gets a VectorPaneRenderer.
        switch (gridRenderingType) {
            case SVG:
                view = createSvgRenderer();
                break;
            case CANVAS:
                view = new CanvasPaneRenderer();
                break;
            case CANVAS_BACKGROUND_VECTOR_TEXT:
                view = new VectorTextCanvasBackgroundPaneRenderer(nodesPool);
                break;
            default:
                view = new VectorPaneRenderer(nodesPool);
                break;
        }
        // The node id comes from the tile's A1 address through the provider's id generator.
        view.setId(spreadsheetView.getProvider().getIdGenerator().generateTileId(address));
        return view;
    }

    private SVGPaneRenderer createSvgRenderer() {
        // incrementAndGet makes the first ids clipPath1 and fill1, then clipPath2 and fill2,
        // counted across all SVG tiles.
        return new SVGPaneRenderer(nodesPool, () -> "clipPath" + pathIdCounter.incrementAndGet(), () -> "fill" + fillIdCounter.incrementAndGet());
    }

    @Override
    protected Pane createRootNode() {
        final Pane pane = new Pane();
        pane.setId(getViewModel().getId());
        return pane;
    }

    private static class WatermarkRenderer extends Canvas {

        private static final String WATERMARK_TEXT = "DEMO";

        private static final Font WATERMARK_FONT = new Font("Arial", 30);
        private static final Color WATERMARK_COLOR = new Color(0.0, 0.0, 0.0, 0.15);

        private static final double WATERMARK_ROTATION = 30;

        private static final double WATERMARK_WIDTH = 200;
        private static final double WATERMARK_HEIGHT = 150;

        public WatermarkRenderer() {

            // Font, fill and centred alignment are set once here; redraw brackets each label with
            // save and restore, which returns to these settings.
            final GraphicsContext graphicsContext = getGraphicsContext2D();
            graphicsContext.setFont(WATERMARK_FONT);
            graphicsContext.setFill(WATERMARK_COLOR);
            graphicsContext.setTextAlign(TextAlignment.CENTER);
            graphicsContext.setTextBaseline(VPos.CENTER);
        }

        public void redraw() {
            GraphicsContext gc = getGraphicsContext2D();

            gc.clearRect(0, 0, getWidth(), getHeight());

            // One label per 200 by 150 cell, with partial cells rounded up: a 450 by 300 canvas
            // gives ceil(2.25)=3 columns by 2 rows, six labels, and a zero-size canvas gives none.
            int hMax = (int) Math.ceil(getWidth() / WATERMARK_WIDTH);
            int vMax = (int) Math.ceil(getHeight() / WATERMARK_HEIGHT);

            for (int h = 0; h < hMax; h++) {
                for (int v = 0; v < vMax; v++) {
                    gc.save();
                    // Moves to the cell centre, (100, 75) for the first cell, and rotates 30
                    // degrees there, so each label is centred and tilted in its cell.
                    gc.translate(WATERMARK_WIDTH * (h + 0.5), WATERMARK_HEIGHT * (v + 0.5));
                    gc.rotate(WATERMARK_ROTATION);
                    gc.fillText(WATERMARK_TEXT, 0, 0);
                    gc.restore();
                }
            }
        }

    }

}
