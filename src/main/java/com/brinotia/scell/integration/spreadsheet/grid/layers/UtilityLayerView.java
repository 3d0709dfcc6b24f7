/*
 * JavaFX group layer holding the hover area views for hyperlinks, formula errors and comments. Add
 * requests posted on the layer's view model create the matching view. The view is then fixed to
 * the pixel bounds of its cell, added to the group and tracked in a list. Each view removes itself
 * when its view model posts RemoveFromParentRequest, and a clear request empties both the group
 * and the list.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.CommentView;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.CommentViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.AddCommentViewRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.ClearUtilityLayerRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.RemoveFromParentRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.FormulaErrorView;
import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.FormulaErrorViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.event.AddFormulaErrorViewRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.HyperlinkView;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.HyperlinkViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink.events.AddHyperlinkViewRequest;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;

import java.util.ArrayList;
import java.util.Collection;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.layout.Region;

public class UtilityLayerView extends NodeView<UtilityLayerViewModel, Group> {
    private final IResourceBundle resourceBundle;
    /**
     * Kept in step with the group's children: clearAllChildren and removeChild update both.
     */
    private final Collection<HoverableAreaView<?, ?>> children = new ArrayList<>();

    public UtilityLayerView(UtilityLayerViewModel viewModel, IResourceBundle resourceBundle) {
        super(viewModel);
        this.resourceBundle = resourceBundle;
    }

    @Override
    protected void initView() {
        EventManager2 eventManager = getViewModel().getEventManager();

        eventManager.subscribe(ClearUtilityLayerRequest.class, this::clearAllChildren);

        eventManager.subscribe(AddHyperlinkViewRequest.class, event -> {
            final HyperlinkViewModel viewModel = event.viewModel;
            addAreaView(new HyperlinkView(viewModel, resourceBundle), viewModel);
        });

        eventManager.subscribe(AddFormulaErrorViewRequest.class, event -> {
            final FormulaErrorViewModel viewModel = event.viewModel;
            addAreaView(new FormulaErrorView(viewModel), viewModel);
        });

        eventManager.subscribe(AddCommentViewRequest.class, event -> {
            final CommentViewModel viewModel = event.viewModel;
            addAreaView(new CommentView(viewModel), viewModel);
            // Runs after addAreaView, so the comment view is already in the layer when its popup
            // is pinned and editing starts.
            if (event.showAndStartEditing) {
                viewModel.showAndPin();
                viewModel.startEditing();
            }
        });
    }

    private void clearAllChildren() {
        getNode().getChildren().clear();
        children.clear();
    }

    private void removeChild(HoverableAreaView<?, ?> child) {
        children.remove(child);
        // Removes by the view's root node, the same node addAreaView placed in the group.
        getNode().getChildren().remove(child.getNode());
    }

    private void addNodesToRoot(Node node) {
        final Group root = getNode();
        root.getChildren().add(node);
    }

    private void addAreaView(HoverableAreaView<?, ?> view, HoverableAreaViewModel viewModel) {
        children.add(view);

        // Bounds come from the layer's view model by sheet id and cell address.
        final AreaBounds bounds = getViewModel().getBounds(viewModel.getSheetId(), viewModel.getAddress());
        final Region root = view.getNode();
        updateNodeCoordinates(root, bounds);

        addNodesToRoot(root);

        // The subscription captures this specific view, so a remove request from this view model
        // detaches only its own view.
        viewModel.getEventManager().subscribe(RemoveFromParentRequest.class, () -> removeChild(view));
    }

    /**
     * Setting min and max to the same value pins the size so group layout cannot stretch it, and
     * resizeRelocate applies position and size. For example, left 40, top 20, width 64 and height
     * 20 pixels place a 64 by 20 region at (40, 20).
     */
    private static void updateNodeCoordinates(Region toUpdate, AreaBounds bounds) {
        DimensionConverter dimensionConverter = DocumentHolder.getDimensionConverter();
        double x = bounds.getLeft().getValue(dimensionConverter, DimensionType.PIXELS);
        double y = bounds.getTop().getValue(dimensionConverter, DimensionType.PIXELS);

        double width = bounds.getWidth(dimensionConverter, DimensionType.PIXELS);
        toUpdate.setMaxWidth(width);
        toUpdate.setMinWidth(width);

        double height = bounds.getHeight(dimensionConverter, DimensionType.PIXELS);
        toUpdate.setMaxHeight(height);
        toUpdate.setMinHeight(height);

        toUpdate.resizeRelocate(x, y, width, height);
    }

    @Override
    protected Group createRootNode() {
        Group group = new Group();
        group.setId("UtilityLayer");
        // Not focus traversable, so keyboard traversal does not stop on the layer.
        group.setFocusTraversable(false);
        return group;
    }
}
