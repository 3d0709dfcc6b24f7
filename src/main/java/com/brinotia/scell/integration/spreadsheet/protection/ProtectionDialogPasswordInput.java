/*
 * Collects a password through a modal ProtectionDialog shown on the JavaFX thread. The expected
 * call order is onStartPasswordPrompting, then getPassword, then callGetPasswordAgain after a
 * rejected password. That last call stores the error text the next dialog displays and reports
 * whether the user pressed OK.
 */
package com.brinotia.scell.integration.spreadsheet.protection;

import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IncorrectPasswordErrorKind;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.stage.Window;

import javax.annotation.Nullable;

public class ProtectionDialogPasswordInput implements IPasswordInput {
    private final Supplier<Window> windowSupplier;
    private ProtectionDialog passwordPromptDialog;
    private String previousError;

    public ProtectionDialogPasswordInput(
        @Nullable Supplier<Window> windowSupplier
    ) {
        this.windowSupplier = windowSupplier;
    }

    @Override
    public void onStartPasswordPrompting() {
        previousError = null;
    }

    @Override
    public CompletableFuture<String> getPassword() {
        // Platform::runLater is the executor, so the dialog is built and shown on the JavaFX
        // thread; showAndWait returns once it closes, and the future completes with the typed
        // text, or null on cancel.
        return CompletableFuture.supplyAsync(() -> {
            this.passwordPromptDialog = new ProtectionDialog(previousError);
            //noinspection ConstantConditions
            if (windowSupplier != null && windowSupplier.get() != null) {
                this.passwordPromptDialog.initOwner(windowSupplier.get());
            }
            this.passwordPromptDialog.showAndWait();

            return this.passwordPromptDialog.getRoot().getUserInput();
        }, Platform::runLater);
    }

    @Override
    public boolean callGetPasswordAgain(IncorrectPasswordErrorKind errorKind) {
        previousError = errorKind.getErrorText();
        // Reads the dialog from the most recent getPassword call, so that call must have run
        // first; true means prompt again.
        return passwordPromptDialog.getRoot().isOkPressed();
    }
}
