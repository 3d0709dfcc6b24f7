/*
 * Keeps a per-sheet cache of editable frame view models in step with the workbook's drawing
 * storage and tells the view which shapes to add, move, remove or clear. In initRegion it
 * subscribes to global events: anchor add, remove, change and z-index events update single cache
 * entries, scroll events reposition every cached frame, and redraw or iterator events rebuild the
 * active sheet's visible set. Every handler hands its work to FXUtils.runInPlatformIfNecessary.
 * Frames are keyed by anchor plus z-index, and each cache change is followed by a request posted
 * on this view model's own event manager.
 */
package com.brinotia.scell.integration.spreadsheet.drawinglayer.viewmodel;

import com.brinotia.scell.integration.spreadsheet.IHighlightModel;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RefreshRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.AnchorCacheViewKey;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.EditableFrameViewModel;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeChangedEvent;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.AddShapeRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.ClearShapesRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.RemoveShapeRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.RemoveShapesFromSheetRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.view.events.UpdateShapeRequest;
import com.brinotia.scell.integration.spreadsheet.drawinglayer.viewmodel.utils.WorksheetShapesCache;
import com.brinotia.scell.integration.spreadsheet.event.ResetViewCachesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.RedrawLayersRequest;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.io.IoShape;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.drawing.AnchorBoundsCalculator;
import com.brinotia.scell.model.service.grid.RenderingGridCalculator;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.events.IteratorFactory;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.scell.api.fx.events.GridLeftVisibleColumnChangedEvent;
import com.brinotia.scomponents.scell.api.fx.events.GridTopVisibleRowChangedEvent;
import com.brinotia.scomponents.services.model.RangeSizeCalculator;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.Shape;
import com.brinotia.scomponents.services.model.drawing.chart.Chart2;
import com.brinotia.scomponents.services.model.drawing.events.AnchorAddedEvent;
import com.brinotia.scomponents.services.model.drawing.events.AnchorChangedEvent;
import com.brinotia.scomponents.services.model.drawing.events.AnchorRemovedEvent;
import com.brinotia.scomponents.services.model.drawing.events.ZIndexChangedEvent;
import com.brinotia.scomponents.services.model.storages.DrawingStorage;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;

import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class DrawingLayerViewModel extends BindableViewModel {

  private final IHighlightModel chartHighlightModel;
  /**
   * Both suppliers are read on every bounds check, so each test uses the calculator and converter
   * current at that moment.
   */
  private final Supplier<RenderingGridCalculator> renderingGridCalculator;
  private final Supplier<DimensionConverter> dimensionsConverter;
  /**
   * Frames per sheet keyed by AnchorCacheViewKey; view requests posted here mirror each change
   * made to it.
   */
  private final WorksheetShapesCache<EditableFrameViewModel> framesCache;
  private final BookMediator mediator;
  private final ContextMenuStorage contextMenuStorage;
  private final IEventManager globalEventManager;

  public DrawingLayerViewModel(BookMediator mediator,
                               IHighlightModel chartHighlightModel,
                               Supplier<RenderingGridCalculator> renderingGridCalculator,
                               Supplier<DimensionConverter> dimensionsConverter,
                               ContextMenuStorage contextMenuStorage,
                               final IEventManager globalEventManager) {
    this.mediator = mediator;
    this.chartHighlightModel = chartHighlightModel;
    this.renderingGridCalculator = renderingGridCalculator;
    this.dimensionsConverter = dimensionsConverter;
    this.contextMenuStorage = contextMenuStorage;
    this.globalEventManager = globalEventManager;

    // The cache starts empty and is filled only by the handlers registered in initRegion.
    framesCache = new WorksheetShapesCache<>();
  }

  /**
   * Re-keys the cached frame; when one is found it first gets a ShapeChangedEvent with the new
   * z-index and anchor, then the view gets UpdateShapeRequest, and only after that is the frame
   * asked to refresh. The view request is posted even when no cached frame matched oldKey.
   */
  private void updateFrames(int sheet, AnchorCacheViewKey oldKey, AnchorCacheViewKey newKey) {
    EditableFrameViewModel updatedModel =
            framesCache.updateCachedItem(sheet, oldKey, newKey);
    if (updatedModel != null) {
      updatedModel.getEventManager().post(new ShapeChangedEvent(newKey.getZIndex(), newKey.getAnchor()));
    }
    getEventManager().post(new UpdateShapeRequest(sheet, oldKey, newKey));
    if (updatedModel != null) {
      updatedModel.getEventManager().post(new RefreshRequest(false));
    }
  }

  /**
   * The key pairs anchor and z-index, so the cache entry and the view shape are looked up by both
   * values together.
   */
  private void removeAnchor(final int sheetId, final Anchor anchor, final int zIndex) {
    AnchorCacheViewKey key = new AnchorCacheViewKey(anchor, zIndex);
    framesCache.updateCachedItem(sheetId, key, null);
    getEventManager().post(new RemoveShapeRequest(sheetId, key));
  }

  @Override
  public void setReadOnly(boolean value) {
    super.setReadOnly(value);
    // Frames created later pick up the flag in createFrameViewModel.
    framesCache.getAllItems().forEach(e -> e.setReadOnly(value));
  }

  @Override
  protected void initRegion() {
    // IteratorFactory and RedrawLayersRequest both rebuild only the active sheet's visible shapes
    // (redrawAll false), reading the active sheet when the handler runs.
    globalEventManager.subscribe(IteratorFactory.class, () -> {
      FXUtils.runInPlatformIfNecessary(() -> {
        redraw(getActiveSheet(), false);
      });
    });
    globalEventManager.subscribe(RedrawLayersRequest.class, e -> {
      FXUtils.runInPlatformIfNecessary(() -> {
        redraw(getActiveSheet(), false);
      });
    });
    globalEventManager.subscribe(GridLeftVisibleColumnChangedEvent.class, e -> FXUtils.runInPlatformIfNecessary(() -> {
      // Scrolling leaves the cache as it is; each cached frame recomputes its own position.
      framesCache.getAllItems().forEach(EditableFrameViewModel::updatePosition);
    }));
    globalEventManager.subscribe(GridTopVisibleRowChangedEvent.class, e -> FXUtils.runInPlatformIfNecessary(() -> {
      framesCache.getAllItems().forEach(EditableFrameViewModel::updatePosition);
    }));
    globalEventManager.subscribe(AnchorRemovedEvent.class,
            e -> FXUtils.runInPlatformIfNecessary(() ->  {
              removeAnchor(e.getSheetId(),e.getAnchor(),e.getZIndex());
            }));
    globalEventManager.subscribe(AnchorAddedEvent.class,
            e -> FXUtils.runInPlatformIfNecessary(() ->  {
              addAnchor(e.getSheetId(), e.getAnchor(), e.getZIndex());
            }));

    // Keys are built before the platform hop: an anchor change keeps the z-index and swaps the
    // anchor, while a z-index change below keeps the anchor and swaps the index.
    globalEventManager.subscribe(AnchorChangedEvent.class, e -> {
      AnchorCacheViewKey oldKey = new AnchorCacheViewKey(e.getOldAnchor(), e.getZIndex());
      AnchorCacheViewKey newKey = new AnchorCacheViewKey(e.getNewAnchor(), e.getZIndex());
      FXUtils.runInPlatformIfNecessary(() -> updateFrames(e.getSheetId(), oldKey, newKey));
    });

    globalEventManager.subscribe(ZIndexChangedEvent.class, e -> {
      AnchorCacheViewKey oldKey = new AnchorCacheViewKey(e.getAnchor(), e.getOldZIndex());
      AnchorCacheViewKey newKey = new AnchorCacheViewKey(e.getAnchor(), e.getNewZIndex());
      FXUtils.runInPlatformIfNecessary(() -> updateFrames(e.getSheetId(), oldKey, newKey));
    });
    // Empties the cache for all sheets and fires ClearShapesRequest to the view.
    globalEventManager.subscribe(ResetViewCachesRequest.class, e -> FXUtils.runInPlatformIfNecessary(this::clearCaches));
  }

  private Sheet3 getActiveSheet() {
    return mediator.getActiveSheet();
  }

  private void clearCaches() {
    framesCache.clear();
    getEventManager().fireNewInstance(ClearShapesRequest.class);
  }

  /**
   * Rebuilds a sheet's visible frames with two opposite tests. The filter (invert true) picks
   * cached keys no longer in storage, out of range or off-screen, and removes them from cache and
   * view; then every stored anchor passing the plain test is added. Anchors the drawing manager
   * reports active are never dropped by the filter and are always re-added. With redrawAll true
   * every key on the sheet is removed first.
   */
  private void redraw(Sheet3 sheet, boolean redrawAll) {
    DrawingStorage storage = sheet.getDrawings().getStorage();
    Predicate<AnchorCacheViewKey> filter = key -> {
      if (redrawAll) return true;
      return isAnchorInRange(key.getAnchor(), storage, getRangeSizeCalculator(sheet), true);
    };
    // Map from z-index to anchor, as the forEach below reads it.
    Map<Integer, Anchor> anchors = storage.findAnchors(anchor -> isAnchorInRange(anchor, storage, getRangeSizeCalculator(sheet), false));
    int activeSheet = sheet.getSheetId();
    framesCache.removeAll(activeSheet, filter);
    getEventManager().post(new RemoveShapesFromSheetRequest(activeSheet, filter));
    anchors.forEach((zIndex, anchor) -> {
      addAnchor(activeSheet, anchor, zIndex);
    });
  }

  /**
   * Reuses the cached frame for this anchor and z-index or creates one, and posts AddShapeRequest
   * and a refresh even when the frame already existed.
   */
  private void addAnchor(final int sheetId, Anchor anchor, int zIndex) {
    Shape shape = anchor.getShape();
    EditableFrameViewModel frame = framesCache.getOrCreateItem(sheetId, new AnchorCacheViewKey(anchor, zIndex), () -> {
      return createFrameViewModel(zIndex, anchor, shape);
    });
    getEventManager().post(new AddShapeRequest(frame, new ShapeViewModel<>(shape), mediator, sheetId));
    frame.getEventManager().post(new RefreshRequest(false));
  }

  private RangeSizeCalculator getRangeSizeCalculator(Sheet3 sheet) {
    return sheet.getDrawings().getRangeSizeCalculator();
  }

  /**
   * The final flag is true only for IoShape and Chart2 shapes; the new frame starts with this view
   * model's current read-only state.
   */
  private EditableFrameViewModel createFrameViewModel(Integer zIndex, Anchor anchor, Shape shape) {
    EditableFrameViewModel model = new EditableFrameViewModel(mediator.getDrawingManager(),
            renderingGridCalculator,
            dimensionsConverter,
            contextMenuStorage,
            anchor,
            zIndex,
            (shape instanceof IoShape || shape instanceof Chart2));
    model.setReadOnly(isReadOnly());
    return model;
  }

  /**
   * Answers whether the anchor should be shown, or with invert true whether it should be dropped.
   * An active anchor counts as shown; otherwise it must be in storage and within the sheet's
   * range, and its bounds must intersect the visible area converted to points. Example: an anchor
   * stored and in range but scrolled off-screen gives interacts false, so false plainly and true
   * inverted, and redraw removes it.
   */
  private boolean isAnchorInRange(Anchor anchor, DrawingStorage storage, final RangeSizeCalculator rangeSize, boolean invert) {
    if(mediator.getDrawingManager().isActive(anchor)) {
      return invert ? false : true;
    }
    final boolean anchorIsInRange = storage.contains(anchor) && anchor.isInRange(rangeSize);
    if(!anchorIsInRange) {
      return invert;
    }
    RenderingGridCalculator factory = renderingGridCalculator.get();
    boolean interacts = AnchorBoundsCalculator.calculate(anchor, factory)
            .getBounds()
            .intersects(factory
                    .getVisibleAreaRect()
                    .convert(dimensionsConverter.get(), DimensionType.POINTS));
    return invert ? !interacts : interacts;
  }

  /**
   * Not used inside this class; held only for callers.
   */
  public IHighlightModel getChartHighlightModel() {
    return chartHighlightModel;
  }
}
