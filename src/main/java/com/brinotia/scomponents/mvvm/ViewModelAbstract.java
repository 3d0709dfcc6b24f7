/*
 * Base for view models that reach their views only by posting request and notification events on a
 * private EventManagerImpl. It keeps local disabled and error flags and hands read-only state to a
 * KeyBindings built on that same manager. It also collects the node event kinds it requires:
 * setRequiredEvents fills them once during construction, and addRootNodeEvent adds more later. An
 * optional validator drives validate(), which turns its result into an error request or a clear
 * request. Nested types define the validator contract, the node event kinds, and the stage and
 * read-only events.
 */
package com.brinotia.scomponents.mvvm;

import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.EventManagerImpl;
import com.brinotia.scomponents.mvvm.events.KeyBindings;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.AnyKeyPressEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.DisabledStateChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.HeightChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.LostFocusEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseClickedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseDoubleClickedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseDragDetectedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseDraggedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseEnteredEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseExitedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseMovedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MousePressedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseReleasedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.PopupOpenRequest;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.VisibleChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.WidthChangedEvent;
import com.brinotia.scomponents.mvvm.events.view.request.ClearErrorRequest;
import com.brinotia.scomponents.mvvm.events.view.request.DisableRequest;
import com.brinotia.scomponents.mvvm.events.view.request.ErrorStateRequest;
import com.brinotia.scomponents.mvvm.events.view.request.ManagedRequest;
import com.brinotia.scomponents.mvvm.events.view.request.RequiredEventsRequest;
import com.brinotia.scomponents.mvvm.events.view.request.VisibilityRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * Любая вью, представляемая MVVM компонентом, должна наследовать этот класс.
 */
public abstract class ViewModelAbstract implements ViewModelContract {

    /**
     * Created per instance; the setters below post their requests and notifications through it.
     */
    private final EventManager2                    eventManager   = new EventManagerImpl();
    /**
     * Mutated only through addRootNodeEvent; getRequiredEvents hands out copies.
     */
    private final Set<Events>                      requiredEvents;
    private final KeyBindings keysBindings;

    /**
     * May be null, in which case validate() always returns true.
     */
    private final Validator2<ViewModelAbstract> validator;
    private boolean                                disabled;
    private boolean                                errorState;

    protected ViewModelAbstract() {
        this(null);
    }

    protected ViewModelAbstract(Validator2<? extends ViewModelAbstract> validator) {
        // The eventManager field initializer has already run here, so KeyBindings receives a live
        // manager.
        keysBindings = new KeyBindings(eventManager);
        // The overridable hook runs during base construction, so an override must not rely on
        // subclass instance fields, which are not yet assigned.
        requiredEvents = buildRequiredEvents();
        // Unchecked cast that lets a validator typed for a subclass be stored under the base type.
        this.validator = (Validator2<ViewModelAbstract>)validator;
    }


    private Set<Events> buildRequiredEvents() {
        var requiredEvents = new HashSet<Events>();
        setRequiredEvents(requiredEvents);
        return requiredEvents;
    }


    /**
     * Hook for subclasses to add their initial event kinds to the given empty set; the default
     * adds none.
     */
    protected void setRequiredEvents(Set<Events> requiredEvents) {
        // Subclass can override this method.
    }


    /**
     * Returns a fresh copy, so callers cannot alter the stored set.
     */
    Set<Events> getRequiredEvents() {
        return new HashSet<>(requiredEvents);
    }


    /**
     * A kind already present is ignored and posts nothing; a new kind is stored and then announced
     * by posting the RequiredEventsRequest class token.
     */
    protected void addRootNodeEvent(Events requiredEvent) {
        if (requiredEvents.contains(requiredEvent)) {
            return;
        }

        requiredEvents.add(requiredEvent);
        eventManager.post(RequiredEventsRequest.class);
    }


    public final KeyBindings getKeysBindings() {
        return keysBindings;
    }


    public final void duplicateKeyEventsTo(EventManager2 other) {
        // A null target does nothing, not even registering the key-press event.
        if (other == null) return;

        // Registers any-key-press as a required event before copying the bindings to the other
        // manager.
        addRootNodeEvent(Events.NODE_ANY_KEY_PRESS);
        keysBindings.duplicateTo(other);
    }


    @Override
    public final EventManager2 getEventManager() {
        return eventManager;
    }


    /**
     * Переключение в режим только для чтения.
     */
    @Override
    public void setReadOnly(boolean state) {
        // Read-only state is kept in the key bindings, not in a field here, so isReadOnly reads it
        // back from there.
        keysBindings.setReadOnly(state);
        // Posted after the bindings change, carrying the new state.
        eventManager.post(new ReadOnlyEvent(state));
    }


    /** Находится ли вью в режиме только для чтения. */
    public boolean isReadOnly() {
        return keysBindings.isReadOnly();
    }


    /**
     * Запрос на введение нового состояния активации вью.
     *
     * @param state флаг деактивации.
     */
    public void setDisabled(boolean state) {
        // The request is posted first and the local flag updated afterwards; isDisabled returns
        // only that flag.
        getEventManager().post(new DisableRequest(state));
        disabled = state;
    }


    public boolean isDisabled() {
        return disabled;
    }


    public void setVisible(boolean state) {
        // No local state is kept for visibility or for managed; these setters only post requests.
        getEventManager().post(new VisibilityRequest(state));
    }


    public void setManaged(boolean state) {
        getEventManager().post(new ManagedRequest(state));
    }



    public void setErrorState(String hint) {
        // Uses the hint as both message and hint, with persistent set to false.
        setErrorState(new Validator2.ValidationSettings(hint));
    }


    public void setErrorState(Validator2.ValidationSettings validation) {
        // Null settings skip the request, but the error flag below is still set.
        if (validation != null) {
            getEventManager().post(new ErrorStateRequest(validation));
        }

        errorState = true;
    }


    public void resetErrorState() {
        // Posts the ClearErrorRequest class token, then clears the flag.
        getEventManager().post(ClearErrorRequest.class);
        resetErrorFlag();
    }


    /**
     * Lets subclasses clear the flag without posting a clear request.
     */
    protected void resetErrorFlag() {
        errorState = false;
    }


    public boolean isInErrorState() {
        return errorState;
    }


    @SuppressWarnings("unchecked")
    public <TTargetViewModel extends ViewModelAbstract> Validator2<TTargetViewModel> getValidator() {
        // Unchecked cast to whatever type the caller asks for.
        return (Validator2<TTargetViewModel>)validator;
    }


    public boolean validate() {
        // Without a validator the method returns true, posts nothing and leaves the error flag as
        // it is.
        var validator = getValidator();
        if (validator == null) return true;

        var valid = validator.validate(this);
        // For example, a validator returning false posts an ErrorStateRequest with its settings
        // and sets isInErrorState() to true; returning true posts a clear request and resets the
        // flag.
        processValidationResult(valid, validator.getSettings());

        return valid;
    }


    protected final void processValidationResult(boolean valid, Validator2.ValidationSettings validationSettings) {
        if (valid) resetErrorState();
        else setErrorState(validationSettings);
    }


    public interface Validator2<TViewModel extends ViewModelAbstract> {
        boolean validate(TViewModel viewModel);
        ValidationSettings getSettings();

        @SuppressWarnings("ClassCanBeRecord")
        class ValidationSettings {
            public final String message;
            public final boolean persistent;
            public final String hint;

            /**
             * With hint "Required", both message and hint become "Required", and persistent is
             * false.
             */
            public ValidationSettings(String hint) {
                this(hint, false, hint);
            }

            public ValidationSettings(String message, boolean persistent, String hint) {
                this.message = message;
                this.persistent = persistent;
                this.hint = hint;
            }
        }
    }


    /**
     * Node-level event kinds a view model can require through setRequiredEvents or
     * addRootNodeEvent; each constant is declared with its matching event class.
     */
    public enum Events {
        NODE_ADDED_TO_STAGE(AddedToStageEvent.class),
        NODE_REMOVED_FROM_STAGE(RemovedFromStageEvent.class),
        NODE_CHANGED_HEIGHT(HeightChangedEvent.class),
        NODE_CHANGED_WIDTH(WidthChangedEvent.class),
        NODE_CHANGED_VISIBLE(VisibleChangedEvent.class),
        NODE_MOUSE_CLICKED(MouseClickedEvent.class),
        NODE_MOUSE_DOUBLE_CLICKED(MouseDoubleClickedEvent.class),
        NODE_MOUSE_PRESSED(MousePressedEvent.class),
        NODE_MOUSE_RELEASED(MouseReleasedEvent.class),
        NODE_MOUSE_DRAGGED(MouseDraggedEvent.class),
        NODE_MOUSE_DRAG_DETECTED(MouseDragDetectedEvent.class),
        NODE_MOUSE_MOVED(MouseMovedEvent.class),
        NODE_ANY_KEY_PRESS(AnyKeyPressEvent.class),
        NODE_CATCH_FOCUS(PopupOpenRequest.class),
        NODE_LOST_FOCUS(LostFocusEvent.class),
        NODE_MOUSE_ENTERED(MouseEnteredEvent.class),
        NODE_MOUSE_EXITED(MouseExitedEvent.class),
        NODE_DISABLED_STATE_CHANGED(DisabledStateChangedEvent.class),
        ;

        Events(Class<? extends Event2> eventType) {

        }
    }


    /**
     * Payload-free event classes for the stage added and stage removed kinds.
     */
    public static final class AddedToStageEvent extends Event2 {}
    public static final class RemovedFromStageEvent extends Event2 {}


    /**
     * Posted by setReadOnly with the new read-only state.
     */
    public static final class ReadOnlyEvent extends Event2 {

        public final boolean readOnly;

        public ReadOnlyEvent(boolean readOnly) {
            this.readOnly = readOnly;
        }
    }
}
