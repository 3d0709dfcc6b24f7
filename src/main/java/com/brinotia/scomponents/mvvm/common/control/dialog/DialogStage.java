/*
 * Places popup content in its own application-modal, non-resizable Stage. The content passed to
 * bindToNode becomes the scene root. Preferred sizes stored by prefWidth, prefHeight and
 * setPrefSize are applied to Region content, and then the scene is rebuilt or resized. The
 * bindTo*Window methods set the owner once and then show the stage, which, being modal, blocks in
 * showAndWait until it closes. setHidden moves the stage far off screen instead of closing it, so
 * the modal wait goes on.
 */
package com.brinotia.scomponents.mvvm.common.control.dialog;

import com.brinotia.scomponents.mvvm.PopupPlacement;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class DialogStage implements PopupPlacement {
    private final Stage stage;
    /**
     * Y position recorded when the stage is moved off screen; setHidden(false) restores it.
     */
    private double savedY;
    /**
     * Marks that the stage is parked off screen. It stops a second setHidden(true) from
     * overwriting savedY with the off-screen value.
     */
    private boolean offscreen = false;
    private Parent content;
    /**
     * The value -1 means no width was requested; updateScene applies only values greater than
     * zero. The same holds for prefHeight.
     */
    private double prefWidth = -1;
    private double prefHeight = -1;

    public DialogStage(String title) {
        stage = new Stage();
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setResizable(false);
        stage.setTitle(title);
    }

    @Override
    public <T extends Event> void addEventHandler(EventType<T> type, EventHandler<? super T> handler) {
        // Handlers are added as event filters on the stage, so they run in the capturing phase,
        // before handlers on nodes in the scene.
        stage.addEventFilter(type, handler);
    }

    @Override
    public void bindToNode(Node node) {
        // A Scene needs a Parent as its root, so a plain Node is wrapped in a Pane first.
        if (!(node instanceof Parent)) {
            content = new Pane(node);
        } else {
            content = (Parent)node;
        }
        updateScene();
    }

    @Override
    public void bindToWindow(Window window) {
        // Stage.initOwner cannot be called once the stage has been shown. The check keeps the
        // first owner window and skips the call on later binds.
        if (stage.getOwner() == null) {
            stage.initOwner(window);
        }
        showDialog();
    }

    @Override
    public void bindToWindowOffset(Window window, double x, double y) {
        if (stage.getOwner() == null) {
            stage.initOwner(window);
        }
        // The position is set before showing, and showDialog keeps it because it only resizes the
        // stage.
        stage.setX(x);
        stage.setY(y);
        showDialog();
    }

    @Override
    public void bindToNodeOffset(Node node, double x, double y) {
        Window window = node.getScene().getWindow();
        // localToScreen turns the offset inside the node into the screen coordinates a stage
        // position needs. For example, offset (0, 20) on an untransformed node whose top-left is
        // at screen point (300, 200) places the stage at (300, 220).
        Point2D point = node.localToScreen(x, y);
        bindToWindowOffset(window, point.getX(), point.getY());
    }

    @Override
    public void hide() {
        stage.hide();
    }

    // Hides the stage by moving it off screen and restores the saved position afterwards
    @Override
    public void setHidden(boolean hidden) {
        // Each branch acts only when the state actually changes, so repeated calls with the same
        // value do nothing.
        if (hidden && !offscreen) {
            savedY = stage.getY();
            stage.setY(-10000);
            offscreen = true;
        } else if (!hidden && offscreen) {
            stage.setY(savedY);
            offscreen = false;
        }
    }

    @Override
    public double prefWidth(double width) {
        // The width is stored even when content exists. With no content yet, updateScene does
        // nothing and the argument is echoed back, so prefWidth(-1) returns -1.
        this.prefWidth = width;
        if (content != null) {
            return content.prefWidth(width);
        } else {
            updateScene();
            return width;
        }
    }

    @Override
    public double prefHeight(double height) {
        prefHeight = height;
        if (content != null) {
            return content.prefHeight(height);
        } else {
            updateScene();
            return height;
        }
    }

    @Override
    public void setPrefSize(double width, double height) {
        // Both values are stored first so that updateScene applies them together to the content
        // and then resizes the stage.
        prefWidth = width;
        prefHeight = height;
        updateScene();
    }

    @Override
    public ReadOnlyBooleanProperty focusedProperty() {
        return stage.focusedProperty();
    }

    @Override
    public ReadOnlyBooleanProperty showingProperty() {
        return stage.showingProperty();
    }

    private void updateScene() {
        if (content != null) {
            // Only positive sizes are applied, so -1 (unset) and 0 leave the content's own
            // preferred size. Parents that are not a Region ignore them.
            if (prefWidth > 0 && content instanceof Region) {
                ((Region)content).setPrefWidth(prefWidth);
            }
            if (prefHeight > 0 && content instanceof Region) {
                ((Region)content).setPrefHeight(prefHeight);
            }
            // A new Scene is created only when there is none or its root is different content.
            // Otherwise the existing scene is kept and the stage is resized to the new preferred
            // sizes.
            if (stage.getScene() == null || stage.getScene().getRoot() != content) {
                Scene scene = new Scene(content);
                stage.setScene(scene);
            } else {
                stage.sizeToScene();
            }
        }
    }

    private void centerOnOwner() {
        Window owner = stage.getOwner();
        if (owner != null) {
            stage.setX((owner.getX() + owner.getWidth() / 2) - (content.getBoundsInLocal().getWidth() / 2));
            stage.setY((owner.getY() + owner.getHeight() / 2) - (content.getBoundsInLocal().getHeight() / 2));
        }
    }

    private void showDialog() {
        // A stage that is already showing is left alone. sizeToScene first fits the window to the
        // content's preferred size.
        if (!stage.isShowing()) {
            stage.sizeToScene();
            if ((stage.getModality() == Modality.APPLICATION_MODAL) || (stage.getModality() == Modality.WINDOW_MODAL)) {
                // showAndWait blocks the caller until the stage is hidden, so bindToWindow and
                // bindToWindowOffset return only after the dialog closes.
                stage.showAndWait();
            } else {
                stage.show();
            }
        }
    }

    @Override
    public double getHeight() {
        return stage.getHeight();
    }

    @Override
    public double getWidth() {
        return stage.getWidth();
    }
}
