/*
 * JavaFX group that holds one frame view per drawing and keeps its children in step with requests
 * posted on the view model's event manager. An add request builds a frame the first time a sheet
 * and anchor key is seen, attaches its node and re-sorts the children by z-index. Remove requests
 * drop one frame, or every frame matching a filter, from both the cache and the scene. An update
 * request moves a cached frame to a new key and re-sorts only when the z-index changed, and a
 * clear request empties both. Cache and children must stay matched, because sorting throws on any
 * child without a cached frame.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.view;

import com.brinotia.scell.integration.spreadsheet.drawing.view.AbstractShapeView;
import com.brinotia.scell.integration.spreadsheet.drawing.view.ChartShapeView;
import com.brinotia.scell.integration.spreadsheet.drawing.view.EditableFrameView;
import com.brinotia.scell.integration.spreadsheet.drawing.view.ImageShapeView;
import com.brinotia.scell.integration.spreadsheet.drawing.view.UnsupportedShapeView;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.AnchorCacheViewKey;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.AddShapeRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.ClearShapesRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.RemoveShapeRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.RemoveShapesFromSheetRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.UpdateShapeRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.viewmodel.DrawingLayerViewModel;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.viewmodel.utils.WorksheetShapesCache;
import com.brinotia.scell.io.UnsupportedDrawing;
import com.brinotia.scomponents.mvvm.GroupView;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.services.model.drawing.Drawing;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;
import com.brinotia.scomponents.services.model.drawing.chart.Chart2;

import java.util.HashMap;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.Group;
import javafx.scene.layout.StackPane;

import org.jetbrains.annotations.NotNull;

/**
 * Creates views and keeps them in cache.
 */
public class DrawingLayerView extends GroupView<DrawingLayerViewModel> {

    /**
     * Frames grouped by sheet and anchor key. Each cached frame's node is also a child of the
     * root, and sortViewsByZIndex depends on that pairing.
     */
    private final WorksheetShapesCache<EditableFrameView<?>> shapesCache = new WorksheetShapesCache<>();
    /**
     * Passed to every image and chart view this layer creates.
     */
    private final ISystemClipboardAdapter systemClipboardAdapter;

    public DrawingLayerView(DrawingLayerViewModel viewModel, ISystemClipboardAdapter systemClipboardAdapter) {
        super(viewModel);
        this.systemClipboardAdapter = systemClipboardAdapter;
    }

    @Override
    protected void initRegion() {
        EventManager2 eventManager = getViewModel().getEventManager();
        eventManager.subscribe(RemoveShapesFromSheetRequest.class, this::removeShapeFrames);
        eventManager.subscribe(AddShapeRequest.class, this::addShapeFrames);
        eventManager.subscribe(RemoveShapeRequest.class, this::removeShapeFrame);
        eventManager.subscribe(UpdateShapeRequest.class, this::updateShapeFrame);
        eventManager.subscribe(ClearShapesRequest.class, this::clearCaches);
    }

    private void clearCaches() {
        shapesCache.clear();
        // Cache and children are cleared together so that they stay matched.
        getNode().getChildren().clear();
    }

    private void removeShapeFrame(RemoveShapeRequest event) {
        // A null new key drops the entry; if a view came back, its node is taken off the root as
        // well.
        EditableFrameView<?> removed = shapesCache.updateCachedItem(event.activeSheet, event.anchorCacheViewKey, null);
        if (removed != null) {
            getNode().getChildren().remove(removed.getNode());
        }
    }

    private void updateShapeFrame(UpdateShapeRequest event) {
        // Re-keys the cached frame only; its node stays where it is in the scene.
        EditableFrameView<?> frameView = shapesCache.updateCachedItem(event.sheetId, event.oldAnchorCacheViewKey, event.newAnchorCacheViewKey);
        if (frameView != null) {
            // Children are re-sorted only when the z-index changes, because a new anchor with the
            // same z-index does not affect draw order.
            if (event.oldAnchorCacheViewKey.getZIndex() != event.newAnchorCacheViewKey.getZIndex()) {
                sortViewsByZIndex();
            }
        }
    }

    @Override
    protected Group createRootNode() {
        final Group root = super.createRootNode();
        root.setId("DrawingLayerView");
        return root;
    }

    private void addShapeFrames(AddShapeRequest event) {
        final AnchorCacheViewKey key = event.frameViewModel.getAnchor();
        // The supplier both builds the view and attaches its node, so a node is added only when
        // the supplier actually runs.
        EditableFrameView<?> frameView = shapesCache.getOrCreateItem(event.activeSheet, key, () -> {
            EditableFrameView<?> view = createFrameView(event);
            getNode().getChildren().add(view.getNode());
            return view;
        });
        // Sorts after every add, including one that found a frame already cached.
        sortViewsByZIndex();
    }

    private void sortViewsByZIndex() {
        // Maps each cached frame's node to the z-index of its view model, not of its cache key.
        // The cast requires every frame node to be a StackPane.
        HashMap<StackPane, Integer> viewsOrderMap = new HashMap<>();
        shapesCache.streamAllItems().forEach(v -> {
            int zIndex = v.getViewModel().getZIndex();
            viewsOrderMap.put((StackPane) v.getNode(), zIndex);
        });

        // FXCollections.sort reorders the observable children list with a single change
        // notification, so later children are drawn on top.
        FXCollections.sort(getNode().getChildren(), (n1, n2) -> {
            Integer z1 = viewsOrderMap.get(n1);
            Integer z2 = viewsOrderMap.get(n2);
            if (z1 == null) {
                // Reached when the root holds a node that is not in the cache, such as a node
                // added outside these handlers.
                throw new IllegalStateException("there is no viewModel representation for this view: " + n1);
            }
            if (z2 == null) {
                throw new IllegalStateException("there is no viewModel representation for this view: " + n2);
            }
            return z1.compareTo(z2);
        });
    }

    @NotNull
    private EditableFrameView<? extends Drawing> createFrameView(AddShapeRequest event) {
        AbstractShapeView shapeView;
        boolean isEditable = true;
        if (event.getShape().getDrawing() instanceof PictureAnchor) {
            shapeView = new ImageShapeView(
                    event.getShape(), event.mediator, event.mediator.getRenderContext(), systemClipboardAdapter
            );
        } else if (event.getShape().getDrawing() instanceof Chart2) {
            shapeView = new ChartShapeView(
                    event.getShape(), event.mediator, event.mediator.getRenderContext(), systemClipboardAdapter,
                    getViewModel().getChartHighlightModel()
            );
            isEditable = false;
        } else if (event.getShape().getDrawing() instanceof UnsupportedDrawing) {
            shapeView = new UnsupportedShapeView(event.getShape());
        } else {
            throw new IllegalStateException("Invalid drawing of type " + event.getShape().getDrawing().getClass());
        }
        return new EditableFrameView<>(event.frameViewModel, shapeView, isEditable);
    }

    private void removeShapeFrames(RemoveShapesFromSheetRequest event) {
        // Removes from the cache every frame on the target sheet that matches the filter, and then
        // detaches each removed frame's node from the root.
        shapesCache.removeAll(event.targetSheet, event.removeAnchorFilter)
                .collect(Collectors.toList())
                .stream()
                .map(NodeView::getNode)
                .forEach(v -> getNode().getChildren().remove(v));
    }
}
