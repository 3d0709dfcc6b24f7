/*
 * Base view that builds a JavaFX root node and, in its constructor, connects it to the view
 * model's EventManager2 so that view-model requests drive the node. It installs the view model's
 * required root-node events through an EventBinder, fires key events that match the view model's
 * KeyBindings, and subscribes handlers for focus, disable, visibility, managed, sizes, insets,
 * clearing children and error styling. Size and insets handlers are added only for Region roots,
 * and clearing children only for Pane roots. initView is called last, after every subscription.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scell.common.fx.functional.FxNodeSizeSetters;
import com.brinotia.scell.common.fx.functional.Setter;
import com.brinotia.scell.common.fx.functional.insets.RegionInsetsSetters;
import com.brinotia.scell.integration.input.utils.EventDataConverter;
import com.brinotia.scomponents.mvvm.common.EventBinder;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.KeyBindings;
import com.brinotia.scomponents.mvvm.events.view.ChildrenEvents;
import com.brinotia.scomponents.mvvm.events.view.PendingKeyEvent;
import com.brinotia.scomponents.mvvm.events.view.request.ClearErrorRequest;
import com.brinotia.scomponents.mvvm.events.view.request.DisableRequest;
import com.brinotia.scomponents.mvvm.events.view.request.ErrorStateRequest;
import com.brinotia.scomponents.mvvm.events.view.request.FocusRequest;
import com.brinotia.scomponents.mvvm.events.view.request.InsetsRequests;
import com.brinotia.scomponents.mvvm.events.view.request.ManagedRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RequiredEventsRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.mvvm.events.view.request.VisibilityRequest;

import java.util.Set;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public abstract class NodeView<TViewModel extends ViewModelAbstract, TRootNode extends Node> implements ViewModelHolder<TViewModel, TRootNode> {
    private final TViewModel viewModel;
    private final TRootNode rootNode;

    /**
     * Translates required events into listeners on the root node; it runs once at construction and
     * again on every RequiredEventsRequest.
     */
    private final EventSetAcceptor bindings;

    /**
     * Appended to the node's inline style while an error is shown. savedStyle and savedTooltip
     * hold what to restore, and errorActive and tooltipSet record what was changed.
     */
    private String errorStyle = "-fx-border-color: red; -fx-border-width: 2px;";
    private Tooltip savedTooltip;
    private String savedStyle;
    private boolean errorActive;
    private boolean tooltipSet;

    protected NodeView(TViewModel viewModel) {
        this.viewModel = viewModel;
        // createRootNode runs inside this constructor, so subclass fields are still at their
        // default values when it is called. It must build the node from constructor arguments or
        // constants only.
        this.rootNode = createRootNode();

        final EventManager2 eventManager;


        final Set<ViewModelAbstract.Events> requiredEvents = viewModel.getRequiredEvents();

        eventManager = this.viewModel.getEventManager();
        this.bindings = new EventBinder<>(rootNode, eventManager);
        this.bindings.acceptEvents(requiredEvents);

        // getRequiredEvents is read again on each request, so a view model can change its event
        // set after construction and ask the view to rebind.
        eventManager.subscribe(RequiredEventsRequest.class, () -> bindings.acceptEvents(viewModel.getRequiredEvents()));

        final KeyBindings keysBindings = viewModel.getKeysBindings();
        // Every key event on the root is converted and tested against the bindings captured at
        // construction, and only matching events are fired.
        rootNode.addEventHandler(KeyEvent.ANY, event -> {
            PendingKeyEvent data = EventDataConverter.from(event);
            if (keysBindings.matches(data)) {
                data.fire();
            }

        });

        eventManager.subscribe(FocusRequest.class, rootNode::requestFocus);
        eventManager.subscribe(DisableRequest.class, e -> {
            rootNode.setDisable(e.disabled);
        });
        eventManager.subscribe(VisibilityRequest.class, e -> {
            rootNode.setVisible(e.visible);
        });
        eventManager.subscribe(ManagedRequest.class, e -> {
            rootNode.setManaged(e.managed);
        });

        // Size and insets requests need Region's min, max and pref sizes and padding, so a root
        // that is not a Region has no handler for them.
        if (rootNode instanceof Region) {
            Region rn = (Region) rootNode;
            eventManager.subscribe(RootNodeSetSizesRequest.class,
                    request -> Setter.handleNodeSizeRequest(request, FxNodeSizeSetters.REGION, rn));

            eventManager.subscribe(InsetsRequests.PaddingRequest.class,
                    request -> Setter.handleNodeInsetsRequest(request, RegionInsetsSetters.PADDING, rn));

            eventManager.subscribe(InsetsRequests.OpaqueInsetsRequest.class,
                    request -> Setter.handleNodeInsetsRequest(request, RegionInsetsSetters.OPAQUE_INSETS, rn));

            if (rootNode instanceof Pane) {
                Pane pane = (Pane) rootNode;
                // Clearing children needs the Pane's public children list, so only Pane roots
                // subscribe to this event.
                eventManager.subscribe(ChildrenEvents.ClearChildrenEvent.class, () -> pane.getChildren().clear());

            }
        }

        eventManager.subscribe(ErrorStateRequest.class, x->this.applyErrorStyle(x.settings));
        eventManager.subscribe(ClearErrorRequest.class, this::clearErrorStyle);

        this.initView();
    }

    protected void initView() {
    }

    protected abstract TRootNode createRootNode();

    protected final TRootNode loadRootFromFxml(String fxml, Class<?> clazz) {
        // This view becomes the FXML controller and the resource is resolved relative to clazz.
        // When called from createRootNode, injection happens before subclass field initializers
        // run, so @FXML fields must not have explicit initializers. Any exception during loading
        // is printed and null is returned.
        FXMLLoader fxmlLoader = null;
        try {
            fxmlLoader = new FXMLLoader(clazz.getResource(fxml));
            fxmlLoader.setController(this);
            return fxmlLoader.load();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ignores null settings. Re-applying while an error is active first restores the earlier
     * state, so the saved tooltip and style are never replaced by the error versions. A tooltip is
     * swapped in only for a Control root when both message and hint are present; the hint becomes
     * the tooltip text, and it is shown at once if the node is already in a window.
     */
    private void applyErrorStyle(ViewModelAbstract.Validator2.ValidationSettings settings) {
        if (settings == null) {
            return;
        }
        if (this.errorActive) {
            this.clearErrorStyle();
        }
        this.errorActive = true;

        if (settings.message != null && this.rootNode instanceof Control) {
            Control control = (Control) this.rootNode;
            if (settings.hint != null) {
                this.savedTooltip = control.getTooltip();
                Tooltip newTooltip = new Tooltip(settings.hint);
                control.setTooltip(newTooltip);
                if (this.rootNode.getScene() != null && this.rootNode.getScene().getWindow() != null) {
                    newTooltip.show(this.rootNode.getScene().getWindow());
                }
                this.tooltipSet = true;
            }
        }

        // The border is added only for non-persistent settings. For example, the style
        // "-fx-padding: 4" becomes "-fx-padding: 4;-fx-border-color: red; -fx-border-width: 2px;".
        if (this.errorStyle != null && !settings.persistent) {
            this.savedStyle = this.rootNode.getStyle();
            this.rootNode.setStyle(this.savedStyle + ";" + errorStyle);
        }
    }

    /**
     * Does nothing unless an error is active. The saved tooltip, which may be null, is put back
     * only if one was replaced, and the style is restored only if it was changed, so a persistent
     * error leaves the style as it was.
     */
    private void clearErrorStyle() {
        if (!this.errorActive) {
            return;
        }
        this.errorActive = false;
        if (this.tooltipSet && this.rootNode instanceof Control) {
            Control control = (Control) this.rootNode;
            if (this.rootNode.getScene() != null && this.rootNode.getScene().getWindow() != null && control.getTooltip() != null) {
                control.getTooltip().hide();
            }
            control.setTooltip(this.savedTooltip);
            this.savedTooltip = null;
            this.tooltipSet = false;
        }
        if (this.errorStyle != null && this.savedStyle != null) {
            this.rootNode.setStyle(this.savedStyle);
            this.savedStyle = null;
        }
    }

    @Override
    public final TViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public final TRootNode getNode() {
        return this.rootNode;
    }

}
