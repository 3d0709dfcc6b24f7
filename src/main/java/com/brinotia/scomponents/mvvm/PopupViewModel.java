/*
 * View model for a popup that wraps a content view model and talks to its view only through its
 * own EventManagerImpl. show, close and hide post events for the view side to handle. init wires
 * signals back: a PopupOpenRequest on the content's manager or a ContentFocusEvent on the popup's
 * manager each post ContentReadyEvent. init must run before show or setupResult, because both read
 * the PopupControlsProvider that init stores.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.EventManagerImpl;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.PopupOpenRequest;
import com.brinotia.scomponents.mvvm.events.view.request.HideRequest;
import com.brinotia.scomponents.mvvm.popup.DismissiblePopup;
import com.brinotia.scomponents.mvvm.popup.PopupControlsProvider;
import com.brinotia.scomponents.mvvm.popup.PopupControls;

import org.jetbrains.annotations.Nullable;

public class PopupViewModel<TViewModel extends ViewModelAbstract> implements ViewModelContract {
    /**
     * Null until init is called; setupResult and show dereference it.
     */
    private PopupControlsProvider popup;
    private final TViewModel contentViewModel;
    private final EventManager2 eventManager;

    public PopupViewModel(TViewModel viewModel) {
        this.contentViewModel = viewModel;
        this.eventManager = new EventManagerImpl();
    }

    public final void init(PopupControlsProvider popup) {
        this.popup = popup;
        this.contentViewModel.addRootNodeEvent(ViewModelAbstract.Events.NODE_CATCH_FOCUS);

        // Relays from the content's event manager to the popup's own manager, so listeners on the
        // popup see ContentReadyEvent when the content requests opening.
        this.contentViewModel.getEventManager().subscribe(PopupOpenRequest.class, () -> {
            eventManager.post(ContentReadyEvent.class);
        });
        this.getEventManager().subscribe(ContentFocusEvent.class, () -> {
            eventManager.post(ContentReadyEvent.class);
        });
    }

    public void close() {
        this.getEventManager().post(CloseEvent.class);
    }

    public void hide(boolean hidden) {
        this.getEventManager().post(new HideRequest(hidden));
    }

    public PopupControls setupResult() {
        return this.popup.getPopupControls();
    }

    /**
     * Posts a ShowEvent with null width and height, leaving the size to the receiver. Returns the
     * content view model together with the provider's DismissiblePopup.
     */
    public ShowResult<TViewModel> show() {
        this.getEventManager().post(new ShowEvent());
        return new ShowResult<>(this.contentViewModel, this.popup.getDismissiblePopup());
    }

    /**
     * The doubles are boxed into the event; for example, show(300, 200) posts a ShowEvent with
     * width 300.0 and height 200.0.
     */
    public ShowResult<TViewModel> show(double width, double height) {
        this.getEventManager().post(new ShowEvent(width, height));
        return new ShowResult<>(this.contentViewModel, this.popup.getDismissiblePopup());
    }

    public final TViewModel getContentViewModel() {
        return this.contentViewModel;
    }

    @Override
    public final EventManager2 getEventManager() {
        return this.eventManager;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
    }

    /**
     * The single key under which CompositeView stores a popup view in its mapper.
     */
    public enum ViewType implements DisabledMarker {
        POPUP;

        private ViewType() {
        }
    }

    public static class PopupFlags {
        public final boolean first;
        public final boolean second;
        public final boolean third;

        public PopupFlags(boolean first, boolean second, boolean third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * Pairs the shown content's view model with the popup handle that show returns.
     */
    public static class ShowResult<TViewModel extends ViewModelAbstract> {
        public final TViewModel viewModel;
        public final DismissiblePopup content;

        public ShowResult(TViewModel viewModel, DismissiblePopup content) {
            this.viewModel = viewModel;
            this.content = content;
        }
    }

    public static final class ContentFocusEvent extends Event2 {
    }

    public static final class ContentReadyEvent extends Event2 {
    }

    /**
     * Null width and height mean no size was requested, as with the no-argument show().
     */
    public static class ShowEvent extends Event2 {
        @Nullable
        public final Double width;
        @Nullable
        public final Double height;

        public ShowEvent() {
            this((Double)null, (Double)null);
        }

        public ShowEvent(@Nullable Double width, @Nullable Double height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class CloseEvent extends Event2 {
    }

    public static class FloatEvent extends Event2 {
        public final boolean floatObject;

        public FloatEvent(boolean floatObject) {
            this.floatObject = floatObject;
        }
    }
}
