/*
 * Tracks hover and click state for a popup attached to one grid cell area, using four flags: area
 * hovered, popup hovered, pinned and showing. Entering the area or the popup starts a short
 * opening timer, and leaving starts a longer closing timer. Each timer then runs showPopup or
 * hidePopup, which recheck the flags, so a brief pass over the area opens nothing. showing is
 * driven only by the popup's FloatEvent, and a hide resets all state. The view calls lazyInitPopup
 * after it has built the popup.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

import com.brinotia.scell.integration.spreadsheet.grid.layers.event.PopupPinnedEvent;
import com.brinotia.scell.integration.spreadsheet.grid.layers.event.ShowCustomPopupRequest;
import com.brinotia.scell.model.service.Object.GridMetrics;
import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.ViewModelContract;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseClickedEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseEnteredEvent;
import com.brinotia.scomponents.mvvm.events.view.PopupEvents.MouseExitedEvent;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.animation.PauseTransition;
import javafx.util.Duration;

public class HoverableAreaViewModel extends BindableViewModel {
    /**
     * Timer delays in milliseconds: 100 before opening, 1000 before closing.
     */
    public static final int OPENING_DELAY = 100;
    public static final int CLOSING_DELAY = 1000;

    private final PauseTransition openingTimer = new PauseTransition(Duration.millis(OPENING_DELAY));
    private final PauseTransition closingTimer = new PauseTransition(Duration.millis(CLOSING_DELAY));

    private final AtomicBoolean areaHovered = new AtomicBoolean(false);
    private final AtomicBoolean popupHovered = new AtomicBoolean(false);
    private final AtomicBoolean pinned = new AtomicBoolean(false);
    /**
     * Set only from FloatEvent, not by showPopup, so it stays false between posting the show
     * request and the popup actually floating.
     */
    private final AtomicBoolean showing = new AtomicBoolean(false);

    private final GridMetrics gridMetrics;
    private final Address address;
    private final int sheetId;

    public HoverableAreaViewModel(int sheetId,
                                  Address address,
                                  GridMetrics gridMetrics) {
        this.gridMetrics = gridMetrics;
        this.address = address;
        this.sheetId = sheetId;
    }

    public Address getAddress() {
        return address;
    }

    public int getSheetId() {
        return sheetId;
    }

    public boolean isShowing() {
        return showing.get();
    }

    @Override
    protected void setRequiredEvents(Set<Events> requiredEvents) {
        requiredEvents.add(Events.NODE_MOUSE_ENTERED);
        requiredEvents.add(Events.NODE_MOUSE_EXITED);
        requiredEvents.add(Events.NODE_MOUSE_CLICKED);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // The flag reaches only the view models present at this call; a popup created later gets
        // it in lazyInitPopup.
        super.setReadOnly(readOnly);
        for (ViewModelContract viewModel : getAllViewModels()) {
            viewModel.setReadOnly(readOnly);
        }
    }

    public void lazyInitPopup() {
        PopupViewModel viewModel = getViewModel(PopupViewModel.class);
        // When the popup stops floating, reset clears the pin, both hover flags and both timers,
        // so the next hover starts fresh.
        viewModel.getEventManager().subscribe(PopupViewModel.FloatEvent.class, event -> {
            showing.set(event.floatObject);
            if (!event.floatObject) {
                reset();
            }
        });

        final ViewModelAbstract popupContentViewModel = viewModel.getContentViewModel();
        // Hovering the popup counts like hovering the area. Moving from the area onto the popup
        // starts the closing timer, and the popup's enter event stops it again.
        popupContentViewModel.getEventManager().subscribe(MouseEnteredEvent.class, event -> {
            popupHovered.set(true);
            showPopupWithDelay();
        });

        popupContentViewModel.getEventManager().subscribe(MouseExitedEvent.class, event -> {
            popupHovered.set(false);
            hidePopupWithDelay();
        });

        viewModel.setReadOnly(isReadOnly());
        popupContentViewModel.setReadOnly(isReadOnly());
    }

    @Override
    protected void initRegion() {
        getEventManager().subscribe(MouseEnteredEvent.class, event -> {
            areaHovered.set(true);
            showPopupWithDelay();
        });

        getEventManager().subscribe(MouseExitedEvent.class, event -> {
            areaHovered.set(false);
            hidePopupWithDelay();
        });

        getEventManager().subscribe(MouseClickedEvent.class, event -> {
            // Only single clicks act; double clicks fall through untouched.
            if (event.data.clickCount != 1) return;

            // A click on a popup that is showing and pinned closes it. Otherwise, including pinned
            // but not yet showing, it pins, shows and fires the event data.
            if (showing.get() && pinned.get()) {
                hideAnyway();
            } else {
                showAndPin();
                event.data.fire();
            }
        });

        openingTimer.setOnFinished(e -> showPopup());
        closingTimer.setOnFinished(e -> hidePopup());
    }

    private void reset() {
        pinned.set(false);
        areaHovered.set(false);
        popupHovered.set(false);
        openingTimer.stop();
        closingTimer.stop();
    }

    private void hidePopup() {
        // Any hover or the pin keeps the popup open when the closing timer ends.
        if (popupHovered.get() || areaHovered.get() || pinned.get()) {
            return;
        }

        getEventManager().post(new PopupViewModel.CloseEvent());
    }

    public void showAndPin() {
        // The pin is set first so showPopup's guard passes without any hover. The pinned event is
        // posted even if the popup was already showing.
        pinned.set(true);
        showPopup();
        getEventManager().post(PopupPinnedEvent.class);
    }

    public void hideAnyway() {
        // Closes regardless of hover flags; those are cleared later by reset when the float event
        // reports false.
        pinned.set(false);
        getEventManager().post(new PopupViewModel.CloseEvent());
    }

    private void showPopup() {
        // No request is sent unless something holds the popup open and it is not already showing.
        // The visible area travels with the request for placement.
        boolean inputRowIsShowing = popupHovered.get() || areaHovered.get() || pinned.get();
        if (!inputRowIsShowing) return;

        if (showing.get()) return;
        AreaBounds visibleArea = gridMetrics.getVisibleAreaRect();

        getEventManager().post(new ShowCustomPopupRequest(visibleArea));
    }

    private void hidePopupWithDelay() {
        // Stopping the opening timer cancels a pending show from a quick pass; closing is
        // scheduled only if the popup is up.
        openingTimer.stop();

        if (showing.get()) {
            closingTimer.playFromStart();
        }
    }

    private void showPopupWithDelay() {
        // Cancels a pending close; the opening timer is started only if the popup is not already
        // up.
        closingTimer.stop();

        if (!showing.get()) {
            openingTimer.playFromStart();
        }
    }
}
