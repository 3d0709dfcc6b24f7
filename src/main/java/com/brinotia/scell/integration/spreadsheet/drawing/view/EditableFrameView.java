/*
 * Wraps a shape's content view in a focusable StackPane together with a TransformationBox, and
 * sets the pane's position, size, rotation and flip from the frame view model. Geometry changes
 * arrive as events on the model's event manager (refresh, selection, move, resize, rotate). A full
 * refresh applies size first, then position, rotation and selection, and finally asks the content
 * view to relayout. Rotation and flipping use a single Rotate and a single Scale installed on the
 * root node. Both pivot on the centre of the content's preferred size, so the size must be set
 * before they are recomputed.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view;

import com.brinotia.scell.integration.spreadsheet.drawing.view.event.MoveRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RefreshRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RefreshSelectionRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.ResizeRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.event.RotateRequest;
import com.brinotia.scell.integration.spreadsheet.drawing.view.transformer.TransformationBox;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.EditableFrameViewModel;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.service.layout.LayoutWrapper;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.model.drawing.Drawing;
import com.brinotia.scomponents.services.render.DimensionConverter;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Scale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code EditableFrameView} view object responsible for displaying contents over the grid on drawing layer
 * and providing mechanism controlling geometry and position.
 *
 * @param <TShape> type of content provider object (shape drawing)
 */
public class EditableFrameView<TShape extends Drawing> extends PaneView<EditableFrameViewModel, StackPane> {
    private static final Logger LOG = LoggerFactory.getLogger(EditableFrameView.class);

    private static final String STYLECLASSS = "scomponent-drawing";

    private TransformationBox transformationBox;
    /**
     * Both transforms are created once and mutated in place; the constructor adds them to the node
     * in the order rotate, then scale.
     */
    private final Rotate rotate = new Rotate(0);
    private final Scale scale = new Scale(1.0, 1.0);
    private final boolean rotationEnabled;

    public EditableFrameView(EditableFrameViewModel frameWrapper, AbstractShapeView<TShape> content, boolean rotationEnabled) {
        super(frameWrapper, content);
        this.rotationEnabled = rotationEnabled;
        getNode().getTransforms().addAll(rotate, scale);
        // A context-menu request on the frame shows the grid context menu at the event's local
        // coordinates.
        getNode().setOnContextMenuRequested(v->
                frameWrapper.getContextMenuStorage().getContextMenu(ContextMenuType.GRID)
                        .showContextMenu(getNode(), v.getX(), v.getY(), null)
        );
    }


    @Override
    protected void initRegion() {
        Node contentNode = getContentView().getNode();

        // The box is given this view and is passed to addNodesToRoot after the content node.
        transformationBox = new TransformationBox(this);

        addNodesToRoot(contentNode, transformationBox);

        EventManager2 eventManager = getViewModel().getEventManager();
        // Each handler is wrapped in FXUtils.runInPlatformIfNecessary, so the node updates go
        // through that helper rather than running directly in the event callback.
        eventManager.subscribe(RefreshSelectionRequest.class, ()-> FXUtils.runInPlatformIfNecessary(this::refreshSelection));
        eventManager.subscribe(RefreshRequest.class, (value)-> FXUtils.runInPlatformIfNecessary(()->refresh(value.forced)));
        eventManager.subscribe(MoveRequest.class, (value)-> FXUtils.runInPlatformIfNecessary(()->move(value)));
        eventManager.subscribe(ResizeRequest.class, (value)-> FXUtils.runInPlatformIfNecessary(()->resize(value)));
        eventManager.subscribe(RotateRequest.class, (value)-> FXUtils.runInPlatformIfNecessary(()->{
            setRotation(value.getRotation());
        }));
    }

    @Override
    protected StackPane createRootNode() {
        StackPane root = new StackPane();
        root.setFocusTraversable(true);
        root.setAlignment(Pos.CENTER);
        root.getStyleClass().add(STYLECLASSS);

        //disable context menu onEvent this element, that is default page context menu
        root.setOnContextMenuRequested(ContextMenuEvent::consume);
        return root;
    }

    @SuppressWarnings("unchecked")
    public AbstractShapeView<TShape> getContentView(){
        // Looks up the content by the AbstractShapeView class; the unchecked cast relies on it
        // being the content passed to the constructor.
        return (AbstractShapeView<TShape>) getView(AbstractShapeView.class);
    }

    private void refresh(boolean forced){
        // An unforced refresh is skipped while the user is interacting with the frame, so it does
        // not override the geometry being changed. A forced refresh always applies.
        if(!forced && getViewModel().isBeingInteractedByUser()){
            LOG.debug("skip relayout for EditableFrameView because it is being interacted by user");
        } else {
            // Size comes first because setRotation and setScale take their pivots from the
            // content's current preferred size.
            refreshSize();
            refreshPosition();
            refreshRotation();
            refreshSelection();
            getContentView().relayout();
        }
    }

    private void move(MoveRequest value){
        // Either coordinate may be null, which moves the frame along one axis only; each value is
        // converted with the model's converter before use.
        if (value.getX() != null) {
            moveToX(value.getX().convert(getViewModel().getConverter()));
        }
        if (value.getY() != null) {
            moveToY(value.getY().convert(getViewModel().getConverter()));
        }
    }

    private void resize(ResizeRequest value){
        double width = value.getWidth().convert(getViewModel().getConverter());
        double height = value.getHeight().convert(getViewModel().getConverter());
        // Flip flags become scale factors: flipH true gives flipX -1, mirroring the content around
        // its centre.
        double flipX = value.getFlipH() ? -1 : 1;
        double flipY = value.getFlipV() ? -1 : 1;
        ((Pane) getContentView().getNode()).setPrefWidth(width);
        ((Pane) getContentView().getNode()).setPrefHeight(height);
        // Reapplies the current angle only to move the rotation pivot to the new centre; for
        // example, width 200 and height 100 put the pivot at (100, 50).
        setRotation(rotate.getAngle());
        setScale(flipX, flipY);
    }

    private void refreshSelection(){
        // A selected frame runs the content's onSelect hook, shows the transformation box and
        // requests focus; an unselected frame only hides the box.
        if(getViewModel().isSelected() ){
            getContentView().onSelect();
            transformationBox.setVisible(true);
            getNode().requestFocus();
        }else{
            transformationBox.setVisible(false);
        }
    }

    private void refreshPosition(){
        DimensionConverter converter = getViewModel().getConverter();
        LayoutWrapper wrapper = getViewModel().getLayoutWrapper();
        double x = converter.toPixels(wrapper.getX());
        double y = converter.toPixels(wrapper.getY());
        moveToX(x);
        moveToY(y);
    }
    private void moveToY(double y){
        // The root's top inset is added, so the layout coordinate is y plus that inset (x uses the
        // left inset the same way).
        getNode().setLayoutY(y + getNode().getInsets().getTop());
    }
    private void moveToX(double x){
        getNode().setLayoutX(x + getNode().getInsets().getLeft());
    }

    /**
     * Unlike resize, this takes size from the layout wrapper and flips from the drawing's own
     * transform rather than from a request.
     */
    private void refreshSize(){
        Drawing drawing = getContentView().getViewModel().getDrawing();

        DimensionConverter converter = getViewModel().getConverter();
        LayoutWrapper wrapper = getViewModel().getLayoutWrapper();
        double width = converter.toPixels(wrapper.getWidth());
        double height = converter.toPixels(wrapper.getHeight());
        double flipX = drawing.getTransform().isFlipH() ? -1 : 1;
        double flipY = drawing.getTransform().isFlipV() ? -1 : 1;

        ((Pane)getContentView().getNode()).setPrefSize(width, height);

        setScale(flipX, flipY);
    }

    private void refreshRotation(){
        double rotateAngle = ((ShapeViewModel<?>) getContentView().getViewModel()).getDrawing().getTransform().getRotation();
        setRotation(rotateAngle);
    }

    private void setRotation(double rotateAngle){
        double width = ((Pane)getContentView().getNode()).getPrefWidth() ;
        double height = ((Pane)getContentView().getNode()).getPrefHeight() ;
        // The pivot is the centre of the preferred size at the time of the call; a later size
        // change moves it only when setRotation runs again.
        double rotationPointX = width / 2;
        double rotationPointY = height / 2;
        rotate.setAngle(rotateAngle);
        rotate.setPivotX(rotationPointX);
        rotate.setPivotY(rotationPointY);
    }

    private void setScale(double flipX, double flipY) {
        double width = ((Pane) getContentView().getNode()).getPrefWidth();
        double height = ((Pane) getContentView().getNode()).getPrefHeight();
        // As with rotation, the scale pivot is the centre of the content, so a flip mirrors the
        // shape in place instead of around its top-left corner.
        double scalePointX = width / 2;
        double scalePointY = height / 2;
        scale.setX(flipX);
        scale.setY(flipY);
        scale.setPivotX(scalePointX);
        scale.setPivotY(scalePointY);
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }
}
