/*
 * Drives a popup's OK and Cancel buttons. It holds one condition per button and subscribes to that
 * button's ResetEvent while the condition is non-null. When an event fires, the condition is
 * evaluated and, if it yields true, the POPUP view model is closed. Each evaluation rewrites the
 * shared dismissible flag that isDismissible reports. initRegion installs a Cancel condition that
 * is always true, so Cancel closes the popup until another condition replaces it.
 */
package com.brinotia.scomponents.mvvm.popup;

import com.brinotia.scomponents.mvvm.BindableViewModel;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.common.InputViewModel;
import com.brinotia.scomponents.mvvm.common.InputViewModel.InputOptions;
import com.brinotia.scomponents.mvvm.common.InputViewModel.ResetEvent;
import com.brinotia.scomponents.mvvm.ViewKeys.DisabledMarker;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import static java.util.Objects.isNull;

public class PopupControlsViewModel extends BindableViewModel implements DismissiblePopup, PopupControls {
    private Supplier<Boolean> okCondition;
    private Supplier<Boolean> cancelCondition;

    /**
     * The listeners are kept in final fields so that subscribe and unsubscribe get the very same
     * object; a fresh this::refreshOkCondition at unsubscribe time may be a different instance and
     * would not match.
     */
    private final Runnable okResetListener = this::refreshOkCondition;
    private final Runnable cancelResetListener = this::refreshCancelCondition;

    private boolean dismissible;

    private final InputOptions okButton;
    private final InputOptions cancelButton;

    public PopupControlsViewModel() {
        this(null, null);
    }

    public PopupControlsViewModel(@Nullable InputOptions okButton,
                                  @Nullable InputOptions cancelButton) {
        // A null argument falls back to default label and description options for that button.
        this.okButton = isNull(okButton) ? new InputOptions("OK", "Apply and close") : okButton;
        this.cancelButton = isNull(cancelButton) ? new InputOptions("Cancel", "Cancel") : cancelButton;
    }

    public InputOptions getOkButton() {
        return okButton;
    }

    public InputOptions getCancelButton() {
        return cancelButton;
    }

    @Override
    protected void initRegion() {
        setCancelCondition(() -> true);
    }

    @Override
    public void setOkCondition(Supplier<Boolean> condition) {
        updateCondition(condition, () -> okCondition, Views.OK_BUTTON, okResetListener, it -> okCondition = it);
    }

    @Override
    public void setCancelCondition(Supplier<Boolean> condition) {
        updateCondition(condition, () -> cancelCondition, Views.CANCEL_BUTTON, cancelResetListener, it -> cancelCondition = it);
    }

    /**
     * Compares the current and new supplier first, so setting the same instance again does
     * nothing. A subscription is added only on a null-to-non-null change and removed only on a
     * non-null-to-null change. Replacing one non-null condition with another keeps the existing
     * subscription, because the listener reads the field when the event fires.
     */
    private void updateCondition(
            Supplier<Boolean> condition,
            Supplier<Supplier<Boolean>> supplierGetter,
            Views view,
            Runnable resetEventListener,
            Consumer<Supplier<Boolean>> supplierSetter
    ) {
        if (Objects.equals(supplierGetter.get(), condition)) return;
        // The view model registered for the button must be an InputViewModel, or this cast throws.
        var viewModel = (InputViewModel) getViewModel(view);
        if (!isNull(supplierGetter.get()) && isNull(condition))
            viewModel.getEventManager().unsubscribe(ResetEvent.class, resetEventListener);
        if (!isNull(condition) && isNull(supplierGetter.get()))
            viewModel.getEventManager().subscribe(ResetEvent.class, resetEventListener);
        supplierSetter.accept(condition);
    }

    /**
     * Evaluates the OK condition and stores its inverse: a true result closes the popup and sets
     * dismissible to false, while a false result or a null condition sets it to true.
     */
    private void refreshOkCondition() {
        dismissible = !evaluateAndClose(() -> okCondition);
    }

    /**
     * Stores the Cancel result as it is: a true result closes the popup and sets dismissible to
     * true, while a null condition gives false.
     */
    public void refreshCancelCondition() {
        dismissible = evaluateAndClose(() -> cancelCondition);
    }

    private boolean evaluateAndClose(Supplier<Supplier<Boolean>> getter) {
        if (isNull(getter.get())) return false;
        // The Boolean is unboxed here, so a condition that returns null throws a
        // NullPointerException.
        var closeWindow = getter.get().get();
        if (closeWindow) {
            var popupViewModel = (PopupViewModel) getViewModel(PopupViewModel.ViewType.POPUP);
            popupViewModel.close();
        }
        return closeWindow;
    }

    @Override
    public boolean isDismissible() {
        return dismissible;
    }

    public enum Views implements DisabledMarker {
        OK_BUTTON, CANCEL_BUTTON
    }
}
