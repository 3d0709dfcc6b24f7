/*
 * Adapts a PopupControl2 to the popup placement interface by forwarding each call to it. The show
 * calls position the popup either by the owner window or by a node plus an offset. Unlike the
 * dialog stage, setHidden does nothing here, and handlers are added as ordinary event handlers
 * rather than filters.
 */
package com.brinotia.scomponents.mvvm.common.control.dialog;

import com.brinotia.scomponents.mvvm.PopupPlacement;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.scell.ui.control.popup.PopupControl2;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.stage.Window;

public class PopupControlAdapter implements PopupPlacement {
    private final com.brinotia.scomponents.scell.ui.control.popup.PopupControl2 popupControl;

    public PopupControlAdapter(PopupViewModel.PopupFlags flags) {
        popupControl = new PopupControl2();
        // The three flags map in order to auto-hide, auto-fix and hide-on-escape.
        popupControl.setAutoHide(flags.first);
        popupControl.setAutoFix(flags.second);
        popupControl.setHideOnEscape(flags.third);
    }

    @Override
    public void bindToNode(Node node) {
        // Clearing first leaves exactly one content node, so a second call replaces the content
        // instead of adding to it.
        popupControl.getContent().clear();
        popupControl.getContent().add(node);
    }

    @Override
    public void bindToWindow(Window window) {
        popupControl.show(window);
    }


    @Override
    public void bindToWindowOffset(Window window, double x, double y) {
        popupControl.show(window, x, y);
    }

    @Override
    public void bindToNodeOffset(Node node, double x, double y) {
        popupControl.show(node, x, y);
    }

    @Override
    public void hide() {
        popupControl.hide();
    }

    @Override
    public void setHidden(boolean hidden) {
        //NOP
    }

    @Override
    public double prefWidth(double width) {
        return popupControl.prefWidth(width);
    }

    @Override
    public double prefHeight(double height) {
        return popupControl.prefHeight(height);
    }

    @Override
    public void setPrefSize(double width, double height) {
        // Sizes go straight to the popup control; nothing is stored here, so a later bindToNode
        // does not reapply them.
        popupControl.setPrefSize(width, height);
    }

    @Override
    public ReadOnlyBooleanProperty focusedProperty() {
        return popupControl.focusedProperty();
    }

    @Override
    public ReadOnlyBooleanProperty showingProperty() {
        return popupControl.showingProperty();
    }

    @Override
    public <T extends Event> void addEventHandler(EventType<T> eventType, EventHandler<? super T> eventHandler) {
        popupControl.addEventHandler(eventType, eventHandler);
    }

    @Override
    public double getHeight() {
        return popupControl.getHeight();
    }

    @Override
    public double getWidth() {
        return popupControl.getWidth();
    }
}
