/*
 * Turns a set of requested view-model event kinds into JavaFX listeners and handlers on one node.
 * Each listener or handler posts a matching event to the event manager. The bound set records
 * kinds already hooked up, so repeated or overlapping acceptEvents calls add no duplicate
 * listeners. Listeners are not removed here, and any kind without a case throws.
 */
package com.brinotia.scomponents.mvvm.common;

import com.brinotia.scell.integration.input.utils.EventDataConverter;
import com.brinotia.scomponents.mvvm.EventSetAcceptor;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents;

import java.util.EnumSet;
import java.util.Set;

import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

/**
 * Listens to the root node of a view and posts to the view model the events that it asked for.
 * Each kind of event is bound once, however often it is asked for.
 */
public class EventBinder<TNode extends Node> implements EventSetAcceptor {

    private final TNode node;
    private final EventManager2 eventManager;
    /**
     * Kinds already given a listener; add returns false for these, which skips binding them again.
     */
    private final Set<ViewModelAbstract.Events> bound = EnumSet.noneOf(ViewModelAbstract.Events.class);

    public EventBinder(TNode node, EventManager2 eventManager) {
        this.node = node;
        this.eventManager = eventManager;
    }

    @Override
    public void acceptEvents(Set<ViewModelAbstract.Events> events) {
        for (ViewModelAbstract.Events event : events) {
            // The kind is recorded before bind runs. If bind throws for an unsupported kind, that
            // kind stays recorded and the remaining kinds of this call are not bound.
            if (bound.add(event)) {
                bind(event);
            }
        }
    }

    private void bind(ViewModelAbstract.Events event) {
        switch (event) {
            case NODE_ADDED_TO_STAGE:
                // Posts only on the null-to-scene transition, when the node joins a scene; moving
                // straight between two scenes posts nothing.
                node.sceneProperty().addListener((o, oldScene, newScene) -> {
                    if (oldScene == null && newScene != null) eventManager.post(ViewModelAbstract.AddedToStageEvent.class);
                });
                break;
            case NODE_REMOVED_FROM_STAGE:
                // Mirror of the case above: posts only on the scene-to-null transition.
                node.sceneProperty().addListener((o, oldScene, newScene) -> {
                    if (oldScene != null && newScene == null) eventManager.post(ViewModelAbstract.RemovedFromStageEvent.class);
                });
                break;
            case NODE_CHANGED_WIDTH:
                // The listener receives the new width as a Number; width() chooses its source.
                width().addListener((o, oldValue, newValue) -> eventManager.post(new PopupEvents.WidthChangedEvent(newValue.doubleValue())));
                break;
            case NODE_CHANGED_HEIGHT:
                height().addListener((o, oldValue, newValue) -> eventManager.post(new PopupEvents.HeightChangedEvent(newValue.doubleValue())));
                break;
            case NODE_CHANGED_VISIBLE:
                node.visibleProperty().addListener((o, oldValue, newValue) -> eventManager.post(new PopupEvents.VisibleChangedEvent(newValue)));
                break;
            case NODE_DISABLED_STATE_CHANGED:
                node.disabledProperty().addListener((o, oldValue, newValue) -> eventManager.post(new PopupEvents.DisabledStateChangedEvent(newValue)));
                break;
            case NODE_CATCH_FOCUS:
                // Gaining focus posts PopupOpenRequest rather than a focus event. This case and
                // NODE_LOST_FOCUS add separate listeners to the same property.
                node.focusedProperty().addListener((o, oldValue, newValue) -> {
                    if (newValue) eventManager.post(PopupEvents.PopupOpenRequest.class);
                });
                break;
            case NODE_LOST_FOCUS:
                node.focusedProperty().addListener((o, oldValue, newValue) -> {
                    if (!newValue) eventManager.post(PopupEvents.LostFocusEvent.class);
                });
                break;
            case NODE_ANY_KEY_PRESS:
                // KEY_PRESSED and KEY_TYPED both post AnyKeyPressEvent, so a character key yields
                // two events while a key such as an arrow yields one.
                node.addEventHandler(KeyEvent.KEY_PRESSED, e -> eventManager.post(new PopupEvents.AnyKeyPressEvent(EventDataConverter.from(e))));
                node.addEventHandler(KeyEvent.KEY_TYPED, e -> eventManager.post(new PopupEvents.AnyKeyPressEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_CLICKED:
                node.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> eventManager.post(new PopupEvents.MouseClickedEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_DOUBLE_CLICKED:
                // Filters MOUSE_CLICKED on a click count of exactly 2. With NODE_MOUSE_CLICKED
                // also bound, the second click posts both events, and a third click posts nothing
                // here.
                node.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
                    if (e.getClickCount() == 2) eventManager.post(new PopupEvents.MouseDoubleClickedEvent(EventDataConverter.from(e)));
                });
                break;
            case NODE_MOUSE_PRESSED:
                node.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> eventManager.post(new PopupEvents.MousePressedEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_RELEASED:
                node.addEventHandler(MouseEvent.MOUSE_RELEASED, e -> eventManager.post(new PopupEvents.MouseReleasedEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_DRAGGED:
                node.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> eventManager.post(new PopupEvents.MouseDraggedEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_DRAG_DETECTED:
                node.addEventHandler(MouseEvent.DRAG_DETECTED, e -> eventManager.post(new PopupEvents.MouseDragDetectedEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_MOVED:
                node.addEventHandler(MouseEvent.MOUSE_MOVED, e -> eventManager.post(new PopupEvents.MouseMovedEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_ENTERED:
                node.addEventHandler(MouseEvent.MOUSE_ENTERED, e -> eventManager.post(new PopupEvents.MouseEnteredEvent(EventDataConverter.from(e))));
                break;
            case NODE_MOUSE_EXITED:
                node.addEventHandler(MouseEvent.MOUSE_EXITED, e -> eventManager.post(new PopupEvents.MouseExitedEvent(EventDataConverter.from(e))));
                break;
            default:
                // Reached by any enum constant that has no case here.
                throw new IllegalArgumentException("Unsupported node event " + event);
        }
    }

    /**
     * A Region has a width property of its own; for other nodes the layout bounds are mapped to
     * their width.
     */
    private ObservableValue<Number> width() {
        if (node instanceof Region) return ((Region) node).widthProperty();
        return node.layoutBoundsProperty().map(b -> (Number) b.getWidth());
    }

    /**
     * Same choice as width(), for the height.
     */
    private ObservableValue<Number> height() {
        if (node instanceof Region) return ((Region) node).heightProperty();
        return node.layoutBoundsProperty().map(b -> (Number) b.getHeight());
    }
}
