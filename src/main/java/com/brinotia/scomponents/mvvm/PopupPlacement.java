/*
 * Abstracts a popup window that can be anchored to a node or a window, optionally with an X/Y
 * offset. It can be hidden and resized, and it exposes its showing and focused state as read-only
 * properties. It also takes event handlers and reports its current width and height.
 */
package com.brinotia.scomponents.mvvm;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Управляет позицией окна поповера.
 */
public interface PopupPlacement {
    void bindToNode(Node node);
    void bindToWindow(Window window);
    void bindToWindowOffset(Window window, double offsetX, double offsetY);
    void bindToNodeOffset(Node node, double offsetX, double offsetY);

    void hide();
    /**
     * Takes an explicit flag, whereas hide() only hides.
     */
    void setHidden(boolean hidden);

    double prefWidth(double width);
    double prefHeight(double height);
    void setPrefSize(double width, double height);
    ReadOnlyBooleanProperty showingProperty();
    ReadOnlyBooleanProperty focusedProperty();
    <T extends Event> void addEventHandler(EventType<T> eventType, EventHandler<? super T> eventHandler);

    double getHeight();
    double getWidth();
}
