/*
 * Joins a popup view model, a content view and a popup placement into one popup. The constructor
 * mounts the content into the placement, under a controls bar when one is given. It then wires the
 * placement and the model's event manager both ways. Focus and showing changes go out as events,
 * and show, hide, close and size requests come in as calls on the placement. Last, it hands the
 * model a provider for the controls view model, offered as PopupControls or DismissiblePopup only
 * where it implements them. Show requests depend on owner, which show(Window) or setOwner must set
 * first.
 */
package com.brinotia.scomponents.mvvm.common.control.dialog;

import com.brinotia.scomponents.mvvm.CompositeView;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.PopupPlacement;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.ViewModelHolder;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.view.request.HideRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RootNodeSetSizesRequest;
import com.brinotia.scomponents.mvvm.popup.DismissiblePopup;
import com.brinotia.scomponents.mvvm.popup.PopupControls;
import com.brinotia.scomponents.mvvm.popup.PopupControlsProvider;

import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Window;

public class PopupView<TViewModel extends ViewModelAbstract> implements ViewModelHolder<ViewModelContract, Node> {
    private final PopupViewModel<TViewModel> model;
    private final NodeView<TViewModel, ? extends Node> contentView;
    private final PopupPlacement popup;

    /**
     * The node that positions the popup and gets focus back when content is ready. It is null
     * until show(Window) or setOwner sets it.
     */
    private Node owner;

    public PopupView(PopupPlacement popup, PopupViewModel<TViewModel> model,
                     NodeView<TViewModel, ? extends Node> contentView) {
        this(popup, model, contentView, null);
    }

    public PopupView(PopupPlacement popup, PopupViewModel<TViewModel> model,
                     NodeView<TViewModel, ? extends Node> contentView,
                     PopupControlsView controlsView) {
        this.popup = popup;
        this.model = model;
        this.contentView = contentView;

        Node node = contentView.getNode();
        // With a controls view, the content goes above the button bar in a BorderPane, and that
        // pane, not the bare content, becomes the popup's root.
        if (controlsView != null) {
            BorderPane pane = new BorderPane();
            pane.setTop(node);
            pane.setBottom(controlsView.getNode());
            controlsView.initPopup(this);
            node = pane;
        }
        popup.bindToNode(node);

        if (contentView instanceof CompositeView) {
            ((CompositeView)contentView).initPopup(this);
        }

        EventManager2 eventManager = this.model.getEventManager();
        // Focus goes back to the owner node, so owner must already be set when ContentReadyEvent
        // arrives.
        eventManager.subscribe(PopupViewModel.ContentReadyEvent.class, () -> owner.requestFocus());
        popup.focusedProperty().addListener((observable, oldValue, newValue) -> {
            // Only gaining focus is reported; losing focus posts nothing.
            if (newValue) {
                eventManager.post(PopupViewModel.ContentFocusEvent.class);
            }
        });
        popup.showingProperty().addListener((observable, oldValue, newValue) -> {
            // The property value is a boxed Boolean, so null is skipped before it is unboxed into
            // FloatEvent.
            if (newValue == null) return;
            eventManager.post(new PopupViewModel.FloatEvent(newValue));
        });
        popup.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                // With a controls bar, Escape goes to the controls view model's
                // refreshCancelCondition instead of hiding the popup here. Without one, the popup
                // is hidden directly.
                if (controlsView != null) {
                    controlsView.getViewModel().refreshCancelCondition();
                } else {
                    popup.hide();
                }
            }
        });
        eventManager.subscribe(PopupViewModel.ShowEvent.class, event -> {
            // When both width and height are set, they are passed to show(x, y) as the offset from
            // owner. Otherwise the popup is shown on owner's window at the placement's default
            // position.
            if (event.width != null && event.height != null) {
                show(event.width, event.height);
            } else {
                popup.bindToWindow(owner.getScene().getWindow());
            }
        });
        // With DialogStage this moves the stage off screen and back; with PopupControlAdapter it
        // does nothing.
        eventManager.subscribe(HideRequest.class, request -> popup.setHidden(request.hidden));
        eventManager.subscribe(PopupViewModel.CloseEvent.class, popup::hide);
        eventManager.subscribe(RootNodeSetSizesRequest.class, this::onRootNodeSetSizes);

        // Size requests are also taken from the content view model's own event manager, so the
        // content can resize its popup directly.
        model.getContentViewModel().getEventManager().subscribe(RootNodeSetSizesRequest.class, this::onRootNodeSetSizes);

        // Each value is the controls view model when it implements that interface, and null
        // otherwise, including when there is no controls view.
        DismissiblePopup dismissiblePopup = controlsView == null ? null : controlsView.getViewModel() instanceof DismissiblePopup ? controlsView.getViewModel() : null;
        PopupControls controls = controlsView == null ? null : controlsView.getViewModel() instanceof PopupControls ? controlsView.getViewModel() : null;
        this.model.init(new PopupControlsProvider() {
            @Override
            public PopupControls getPopupControls() {
                return controls;
            }
            @Override
            public DismissiblePopup getDismissiblePopup() {
                return dismissiblePopup;
            }
        });
    }

    public void show(Window window) {
        // The window's scene root becomes owner, so later show(x, y) offsets are measured from
        // that root.
        owner = window.getScene().getRoot();
        popup.bindToWindow(window);
    }

    public void show(double x, double y) {
        popup.bindToNodeOffset(owner, x, y);
    }

    private void onRootNodeSetSizes(RootNodeSetSizesRequest request) {
        // A missing dimension falls back to the placement's current preferred size. For example, a
        // request with width 300 and no height sets 300 by prefHeight(-1).
        popup.setPrefSize(request.width != null ? request.width : popup.prefWidth(-1), request.height != null ? request.height : popup.prefHeight(-1));
    }

    protected final Node getOwner() {
        return owner;
    }

    public void setOwner(Node owner) { this.owner = owner; }

    public NodeView<TViewModel, ? extends Node> getContentView() {
        return contentView;
    }

    public TViewModel getContentViewModel() {
        return contentView.getViewModel();
    }

    @Override
    public PopupViewModel<TViewModel> getViewModel() {
        return model;
    }

    /**
     * Returns the owner, not the popup content, so the result is null until an owner is set.
     */
    @Override
    public Node getNode() {
        return getOwner();
    }

    public void hide() {
        popup.hide();
    }

    public double prefWidth(double width) {
        return popup.prefWidth(width);
    }

    public double prefHeight(double height) {
        return popup.prefHeight(height);
    }

    public double getWidth() {
        return popup.getWidth();
    }

    public double getHeight() {
        return popup.getHeight();
    }
}
