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

    void show();
    void setAnchored(boolean anchored);

    double scaleX(double value);
    double scaleY(double value);

    void setOffset(double x, double y);
    ReadOnlyBooleanProperty showingProperty();
    ReadOnlyBooleanProperty focusedProperty();
    <T extends Event> void addEventHandler(EventType<T> eventType, EventHandler<? super T> eventHandler);

    double getHeight2();
    double getWidth2();
}
