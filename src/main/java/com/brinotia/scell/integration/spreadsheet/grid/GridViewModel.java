/*
 * Connects the grid node's mouse, size and stage events to the selection-area model, the tiled
 * renderer, the utility layer and the grid scroll timer. It also sizes a cell editor from the
 * grid's scaled size. The grid model, mediator and action bus are taken from the provider once, at
 * construction, and the package-level getters return those cached references. Each resize event is
 * passed on to both child view models and then posted on this view model's own event manager as a
 * clipping request.
 */
package com.brinotia.scell.integration.spreadsheet.grid;

import com.brinotia.scell.integration.spreadsheet.IGridModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.grid.layers.UtilityLayerViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.TiledContentRendererViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.SetClippingRequest;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.view.MouseEventData;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseDraggedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseReleasedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.HeightChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.WidthChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.request.FocusRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.render.DimensionConverter;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridViewModel extends BindableViewModel {
    private final static Logger LOG = LoggerFactory.getLogger(GridViewModel.class);

    private final ISpreadsheetModelProvider provider;
    private final BookMediator mediator;
    private final ActionBus actionBus;
    private final IGridModel gridModel;

    /**
     * Reads the grid model, mediator and action bus once; the fields are final, so later calls to
     * the provider's getters are not reflected here.
     */
    public GridViewModel(ISpreadsheetModelProvider provider) {
        this.provider = provider;
        this.gridModel = provider.getGridModel();
        this.mediator = provider.getMediator();
        this.actionBus = provider.getMediator().getActionBus();
    }

    ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    BookMediator getMediator() {
        return mediator;
    }

    ActionBus getActionBus() {
        return actionBus;
    }

    IGridModel getGridModel() {
        return gridModel;
    }

    @Override
    protected void setRequiredEvents(Set<Events> requiredEvents) {
        requiredEvents.add(Events.NODE_MOUSE_PRESSED);
        requiredEvents.add(Events.NODE_MOUSE_RELEASED);
        requiredEvents.add(Events.NODE_MOUSE_DRAGGED);
        requiredEvents.add(Events.NODE_MOUSE_CLICKED);
        requiredEvents.add(Events.NODE_MOUSE_MOVED);
        requiredEvents.add(Events.NODE_CHANGED_WIDTH);
        requiredEvents.add(Events.NODE_CHANGED_HEIGHT);
        requiredEvents.add(Events.NODE_LOST_FOCUS);
        requiredEvents.add(Events.NODE_CATCH_FOCUS);
        requiredEvents.add(Events.NODE_ADDED_TO_STAGE);
    }

    @Override
    protected void initRegion() {
        // Both child view models are looked up before any subscription, so the width and height
        // handlers below can post to them.
        final TiledContentRendererViewModel renderer = getViewModel(TiledContentRendererViewModel.class);
        UtilityLayerViewModel utilityLayerModel = getViewModel(UtilityLayerViewModel.class);

        // A release that ends a fill drag clears fill mode and then fills the selected area; the
        // scroll timer is stopped on every release, fill or not.
        getEventManager().subscribe(MouseReleasedEvent.class, event -> {
            if (provider.getSelectionAreaModel().isFillMode()) {
                LOG.debug("Fill selected area");
                provider.getSelectionAreaModel().setFillMode(false);
                provider.getSelectionAreaModel().fillSelectedArea();
            }

            gridModel.getGridScrollTimer().stop();
        });

        getEventManager().subscribe(MouseDraggedEvent.class, event -> {
            final MouseEventData data = event.data;
            // Drags are handled only when the event data has doubleClick set; other drags return
            // without updating any selection and without calling fire.
            if (!data.doubleClick) return;

            // In fill mode the drag moves the end cell of the fill selection; otherwise it moves
            // the last cell of the active selected area. Both receive the raw event x and y.
            if (provider.getSelectionAreaModel().isFillMode()) {
                provider.getSelectionAreaModel().changeLastCellInFillSelection(data.x, data.y);
            } else {
                provider.getSelectionAreaModel().changeLastCellInActiveSelectedArea(data.x, data.y);
            }

            data.fire();
        });


        // A width change sends a size request with only the width set and the height null. The
        // same request object goes to the renderer and to the utility layer, and a clipping
        // request with the same width follows on this view model.
        getEventManager().subscribe(WidthChangedEvent.class, event -> {
            RootNodeSetSizesRequest absoluteSizes = new RootNodeSetSizesRequest(event.width, null).build();
            renderer.getEventManager().post(absoluteSizes);
            utilityLayerModel.getEventManager().post(absoluteSizes);

            SetClippingRequest setClipping = new SetClippingRequest(event.width, null);
            getEventManager().post(setClipping);
        });

        // Mirror of the width handler: only the height is set, the width is null, and the same
        // request is sent to both children before the clipping request.
        getEventManager().subscribe(HeightChangedEvent.class, event -> {
            RootNodeSetSizesRequest absoluteSizes = new RootNodeSetSizesRequest(null, event.height).build();
            renderer.getEventManager().post(absoluteSizes);
            utilityLayerModel.getEventManager().post(absoluteSizes);

            SetClippingRequest setClipping = new SetClippingRequest(null, event.height);
            getEventManager().post(setClipping);
        });

        getEventManager().subscribe(ViewModelAbstract.AddedToStageEvent.class, () -> {
            // Ask for focus once the node is on the stage
            getEventManager().post(FocusRequest.class);
        });
    }

    /**
     * Fits the editor to the scaled grid size minus the cell's border, converted by the grid
     * metrics' dimension converter. For example, a scaled width of 120 and a border width of 2
     * gives convert(118). Width is left untouched when the cell wraps text, so only the height
     * changes; height is always set.
     */
    public void updateEditorSize(EditorInstance editorInstance) {
        double scaledHeight = gridModel.getScaledGridHeight();
        double scaledWidth = gridModel.getScaledGridWidth();
        Border2 border = gridModel.getGridMetrics().getCellBorder(editorInstance.getCell().getAddress());
        boolean wrapText = editorInstance.getCell().getStyle().getAlignments().isWrapText();
        DimensionConverter dimensionConverter = gridModel.getGridMetrics().getDimensionConverter();
        if (!wrapText) {
            editorInstance.setWidth(dimensionConverter.convert(scaledWidth - border.getWidth()));
        }
        editorInstance.setHeight(dimensionConverter.convert(scaledHeight - border.getHeight()));
    }
}
