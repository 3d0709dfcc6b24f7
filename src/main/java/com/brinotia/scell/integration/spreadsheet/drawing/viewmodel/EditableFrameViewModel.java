/*
 * Drives the user's editing of one drawing's frame. A mouse press selects the drawing and records
 * the press point and bounding box. The first drag creates a translate service, and the release
 * finishes it. Resize and rotate arrive as start, update and end requests, each held in its own
 * service field until the end. An arrow key moves the drawing by a fixed step through a one-shot
 * keyboard service. Every finished edit goes to commit, which builds a new anchor and asks the
 * drawing manager to replace the old one. The anchor and z-index themselves change only through
 * ShapeChangedEvent.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel;

import com.brinotia.scell.integration.spreadsheet.drawing.view.event.MoveRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RefreshRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RefreshSelectionRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeChangedEvent;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeMoveToBackRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeMoveToFrontRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeResizeEndRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeResizeRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeResizeStartRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRotateEndRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRotateRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.event.ShapeRotateStartRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer.AnchorFactory;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer.FrameKeyboardTranslateService;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer.FrameMouseResizeService;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer.FrameMouseRotationService;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer.FrameMouseTranslateService;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer.ShapeViewState;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.model.service.grid.BoundsSource;
import com.brinotia.scell.model.service.grid.RenderingGridCalculator;
import com.brinotia.scell.model.service.layout.LayoutCalculator;
import com.brinotia.scell.model.service.layout.LayoutCalculatorImpl;
import com.brinotia.scell.model.service.layout.LayoutWrapper;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.events.view.Key;
import com.brinotia.scomponents.mvvm.events.view.MouseEventData;
import com.brinotia.scomponents.mvvm.events.view.PendingKeyEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Length;

import java.util.Set;
import java.util.function.Supplier;

/**
 * View model of the frame around a drawing on the drawing layer: where the frame lies, whether it is
 * selected, and the moving, resizing and rotating of the drawing by the user, which ends in a changed
 * anchor put in place of the old one.
 */
public class EditableFrameViewModel extends BindableViewModel {
    // Pixels a drawing moves by per arrow key, ten times as much with ctrl.
    private static final double KEY_STEP = 1.0;
    private static final double KEY_STEP_LARGE = 10.0;

    /**
     * Owns which drawing is active, and performs the replace and front/back moves keyed by this
     * frame's anchor.
     */
    private final BookMediator.Drawings drawingManager;
    /**
     * Both suppliers are read on every use, so each calculation sees the grid and converter
     * current at that moment.
     */
    private final Supplier<RenderingGridCalculator> renderingGridCalculator;
    private final Supplier<DimensionConverter> dimensionsConverter;
    private final ContextMenuStorage contextMenuStorage;
    /**
     * Fixed at construction: an unsupported drawing can be selected but is never moved, resized or
     * rotated.
     */
    private final boolean unsupported;
    /**
     * This is the identity passed to the drawing manager. It changes only in onShapeChanged, so
     * after a commit it stays the old anchor until that event arrives.
     */
    private Anchor anchor;
    private int zIndex;

    /**
     * Each of the three services is non-null only while its edit runs. Any non-null one makes
     * isBeingInteractedByUser true, which blocks position updates, deselection on focus loss and
     * key moves.
     */
    private FrameMouseTranslateService translateService;
    private FrameMouseResizeService resizeService;
    private FrameMouseRotationService rotationService;
    /**
     * Armed only by a primary-button press on an editable frame; drags are ignored while it is
     * false.
     */
    private boolean mousePressed;
    /**
     * Drag distances are measured from these screen coordinates, not from the previous drag event.
     */
    private double pressedScreenX;
    private double pressedScreenY;
    /**
     * The box at press time: each drag position is its left-top corner plus the converted mouse
     * distance.
     */
    private Border2 pressedBox;
    /**
     * The first ShapeViewModel child found in initRegion, or null if there is none; onShapeChanged
     * checks for null.
     */
    private ShapeViewModel<?> shapeViewModel;

    /**
     * @param unsupported whether the drawing can't be moved, resized or rotated (only selected)
     */
    public EditableFrameViewModel(BookMediator.Drawings drawingManager,
                                  Supplier<RenderingGridCalculator> renderingGridCalculator,
                                  Supplier<DimensionConverter> dimensionsConverter,
                                  ContextMenuStorage contextMenuStorage,
                                  Anchor anchor,
                                  int zIndex,
                                  boolean unsupported) {
        this.drawingManager = drawingManager;
        this.renderingGridCalculator = renderingGridCalculator;
        this.dimensionsConverter = dimensionsConverter;
        this.contextMenuStorage = contextMenuStorage;
        this.anchor = anchor;
        this.zIndex = zIndex;
        this.unsupported = unsupported;

        getEventManager().subscribe(PopupEvents.MousePressedEvent.class, e -> onMousePressed(e.data));
        getEventManager().subscribe(PopupEvents.MouseDraggedEvent.class, e -> onMouseDragged(e.data));
        getEventManager().subscribe(PopupEvents.MouseReleasedEvent.class, e -> onMouseReleased());
        getEventManager().subscribe(PopupEvents.LostFocusEvent.class, this::onLostFocus);
        getEventManager().subscribe(PopupEvents.AnyKeyPressEvent.class, e -> onKeyPressed(e.keyEvent));

        getEventManager().subscribe(ShapeResizeStartRequest.class, this::startResize);
        // Updates that arrive with no service running are dropped, for example after startResize
        // refused a read-only frame.
        getEventManager().subscribe(ShapeResizeRequest.class, e -> {
            if (resizeService != null) {
                resizeService.update(e.getMouseSceneX(), e.getMouseSceneY());
            }
        });
        // The field is cleared before commit, so the frame no longer counts as being edited when
        // commit runs.
        getEventManager().subscribe(ShapeResizeEndRequest.class, () -> {
            if (resizeService != null) {
                ShapeViewState state = resizeService.finish();
                resizeService = null;
                commit(state);
            }
        });

        getEventManager().subscribe(ShapeRotateStartRequest.class, this::startRotation);
        getEventManager().subscribe(ShapeRotateRequest.class, e -> {
            if (rotationService != null) {
                rotationService.update(e.getMouseSceneX(), e.getMouseSceneY());
            }
        });
        getEventManager().subscribe(ShapeRotateEndRequest.class, () -> {
            if (rotationService != null) {
                ShapeViewState state = rotationService.finish();
                rotationService = null;
                commit(state);
            }
        });

        // Front and back moves are blocked only when read-only, so an unsupported drawing can
        // still change its order.
        getEventManager().subscribe(ShapeMoveToFrontRequest.class, () -> {
            if (!isReadOnly()) drawingManager.moveTo(this.anchor, true);
        });
        getEventManager().subscribe(ShapeMoveToBackRequest.class, () -> {
            if (!isReadOnly()) drawingManager.moveTo(this.anchor, false);
        });
        getEventManager().subscribe(ShapeChangedEvent.class, this::onShapeChanged);
    }

    @Override
    protected void initRegion() {
        // Only the first matching child is kept, even if there are several.
        shapeViewModel = getViewModelsByParentClass(ShapeViewModel.class).stream().findFirst().orElse(null);
    }

    @Override
    protected void setRequiredEvents(Set<Events> requiredEvents) {
        requiredEvents.add(Events.NODE_MOUSE_PRESSED);
        requiredEvents.add(Events.NODE_MOUSE_DRAGGED);
        requiredEvents.add(Events.NODE_MOUSE_RELEASED);
        requiredEvents.add(Events.NODE_LOST_FOCUS);
        requiredEvents.add(Events.NODE_ANY_KEY_PRESS);
    }

    /** The key of the frame in the caches of the drawing layer. */
    public AnchorCacheViewKey getAnchor() {
        // A new key is built on each call. Keys from the same anchor and z-index are equal, so
        // they find the same cache entries.
        return new AnchorCacheViewKey(anchor, zIndex);
    }

    public int getZIndex() {
        return zIndex;
    }

    public ContextMenuStorage getContextMenuStorage() {
        return contextMenuStorage;
    }

    public DimensionConverter getConverter() {
        return dimensionsConverter.get();
    }

    /** Where the drawing lies on the visible grid, in points. */
    public LayoutWrapper getLayoutWrapper() {
        // The calculator is also a LayoutWrapper. It is built afresh, so it reflects the current
        // grid and anchor.
        return getLayoutCalculator();
    }

    public boolean isSelected() {
        return drawingManager.isActive(anchor);
    }

    /** Whether the user is moving, resizing or rotating the drawing. */
    public boolean isBeingInteractedByUser() {
        return translateService != null || resizeService != null || rotationService != null;
    }

    public boolean isReadOnlyOrUnsupported() {
        return isReadOnly() || unsupported;
    }

    /** Moves the frame to where the drawing lies now that the grid has scrolled. */
    public void updatePosition() {
        // Skipped during an edit so that a scroll does not move the frame away from where the
        // running service placed it.
        if (isBeingInteractedByUser()) {
            return;
        }
        LayoutWrapper layout = getLayoutWrapper();
        getEventManager().post(new MoveRequest(Length.of(layout.getX(), DimensionType.POINTS),
                Length.of(layout.getY(), DimensionType.POINTS)));
    }

    private LayoutCalculator getLayoutCalculator() {
        // A new calculator is built on each call, from the current grid and the current anchor.
        return new LayoutCalculatorImpl(renderingGridCalculator.get(), anchor);
    }

    private void select() {
        // setActive is called only when needed, but the selection refresh is posted every time.
        if (!isSelected()) {
            drawingManager.setActive(anchor);
        }
        getEventManager().post(new RefreshSelectionRequest());
    }

    private void onLostFocus() {
        // Losing focus in the middle of an edit keeps the drawing selected.
        if (isBeingInteractedByUser()) {
            return;
        }
        if (isSelected()) {
            // Clearing the active drawing with null deselects this one.
            drawingManager.setActive(null);
        }
        getEventManager().post(new RefreshSelectionRequest());
    }

    private void onMousePressed(MouseEventData data) {
        select();
        // Any button selects, even on a read-only frame; only a primary press on an editable frame
        // arms dragging.
        mousePressed = data.button == MouseEventData.MouseButton.PRIMARY && !isReadOnlyOrUnsupported();
        pressedScreenX = data.screenX;
        pressedScreenY = data.screenY;
        // The box is recorded at press time, before any drag can move the drawing.
        pressedBox = getLayoutCalculator().getBoundingBox();
        data.fire();
    }

    private void onMouseDragged(MouseEventData data) {
        // Drags after a non-primary press, or on a read-only or unsupported frame, do nothing.
        if (!mousePressed) {
            return;
        }
        DimensionConverter converter = getConverter();
        // The service is created on the first drag and not on press, so a click without movement
        // commits nothing.
        if (translateService == null) {
            translateService = new FrameMouseTranslateService(converter, getLayoutCalculator(),
                    visibleBounds(), getEventManager());
            // the mouse is given relative to the box around the drawing when the drag starts, then on the grid
            translateService.start(Length.of(0.0, DimensionType.POINTS), Length.of(0.0, DimensionType.POINTS));
        }
        // Example: a press at screen x 100 and a drag to 112 give a 12-pixel distance, converted
        // to points and added to pressedBox's left.
        double dx = converter.toPointsFromPixels(data.screenX - pressedScreenX);
        double dy = converter.toPointsFromPixels(data.screenY - pressedScreenY);
        translateService.update(Length.of(pressedBox.getLeft() + dx, DimensionType.POINTS),
                Length.of(pressedBox.getTop() + dy, DimensionType.POINTS));
        data.fire();
    }

    private void onMouseReleased() {
        // Cleared on every release, whatever the button.
        mousePressed = false;
        if (translateService != null) {
            ShapeViewState state = translateService.finish();
            translateService = null;
            commit(state);
        }
    }

    private void onKeyPressed(PendingKeyEvent keyEvent) {
        if (!isSelected() || isReadOnlyOrUnsupported() || isBeingInteractedByUser()) {
            return;
        }
        // Ctrl makes the step 10 pixels instead of 1; the two constants are used as pixels in the
        // update below.
        double step = keyEvent.modifiers.ctrl ? KEY_STEP_LARGE : KEY_STEP;
        double dx = 0;
        double dy = 0;
        if (keyEvent.keyCode == Key.LEFT || keyEvent.keyCode == Key.KP_LEFT) {
            dx = -step;
        } else if (keyEvent.keyCode == Key.RIGHT || keyEvent.keyCode == Key.KP_RIGHT) {
            dx = step;
        } else if (keyEvent.keyCode == Key.UP || keyEvent.keyCode == Key.KP_UP) {
            dy = -step;
        } else if (keyEvent.keyCode == Key.DOWN || keyEvent.keyCode == Key.KP_DOWN) {
            dy = step;
        } else {
            // Other keys return without firing the event, so it stays unhandled here.
            return;
        }
        FrameKeyboardTranslateService service = new FrameKeyboardTranslateService(getConverter(),
                getLayoutCalculator(), visibleBounds(), getEventManager());
        service.start();
        // Example: ctrl+LEFT gives dx = -10 and dy = 0 pixels, converted by the service.
        service.update(Length.of(dx, DimensionType.PIXELS), Length.of(dy, DimensionType.PIXELS));
        // Start, update and finish run within one call, so every key press is its own commit.
        commit(service.finish());
        keyEvent.fire();
    }

    private void startResize(ShapeResizeStartRequest request) {
        if (isReadOnlyOrUnsupported()) {
            return;
        }
        resizeService = new FrameMouseResizeService(getLayoutCalculator(), getConverter(), getEventManager(),
                request.getXShift(), request.getYShift(), null);
        resizeService.start(request.getScenePivotX(), request.getScenePivotY());
    }

    private void startRotation(ShapeRotateStartRequest request) {
        if (isReadOnlyOrUnsupported()) {
            return;
        }
        rotationService = new FrameMouseRotationService(getConverter(), getEventManager());
        // Rotation starts from the drawing's current angle, so the mouse movement adds to the
        // existing rotation.
        rotationService.start(getLayoutCalculator().getTransform().getRotation(), request.getMouseX(),
                request.getMouseY(), request.getScenePivotX(), request.getScenePivotY());
    }

    // The visible area of the grid, in points, that a moved drawing is kept in.
    private BoundsSource visibleBounds() {
        // The bounds are read once and captured, so they do not follow a scroll that happens
        // during the drag.
        AreaBounds area = renderingGridCalculator.get().getVisibleAreaRect();
        DimensionConverter converter = getConverter();
        double left = area.getLeft().toDouble(converter);
        double top = area.getTop().toDouble(converter);
        double right = area.getRight().toDouble(converter);
        double bottom = area.getBottom().toDouble(converter);
        return new BoundsSource() {
            @Override
            public double getLeft() {
                return left;
            }

            @Override
            public double getTop() {
                return top;
            }

            @Override
            public double getRight() {
                return right;
            }

            @Override
            public double getBottom() {
                return bottom;
            }
        };
    }

    // Puts the anchor built from the state of the frame in place of the drawing's anchor.
    private void commit(ShapeViewState state) {
        Anchor changed = new AnchorFactory(renderingGridCalculator::get).build(state, anchor);
        // The or short-circuits, so replace is never called for an unchanged anchor. A refresh is
        // posted when nothing changed or the replace was refused, so the view returns to the
        // drawing's unchanged place.
        if (changed.equals(anchor) || !drawingManager.replace(anchor, changed)) {
            getEventManager().post(new RefreshRequest(true));
        }
    }

    private void onShapeChanged(ShapeChangedEvent event) {
        // The event's anchor becomes the identity for every later call to the drawing manager.
        this.anchor = event.getAnchor();
        this.zIndex = event.getZIndex();
        if (shapeViewModel != null) {
            // setDrawing compares the shape and marks the view for relayout only if it differs.
            shapeViewModel.setDrawing(anchor.getShape());
        }
    }
}
