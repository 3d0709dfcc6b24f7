/*
 * Toolbar command that opens the formula calculation options dialog for the current workbook,
 * owned by the window given at construction. execute runs on a pool thread and posts the dialog
 * creation to the FX thread. It then waits there until the dialog has been shown before its future
 * completes.
 */
package com.brinotia.scomponents.scell.toolbar.command.formulas;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.formulas.SetFormulaOptionDialog;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Command for setting formulas calculation options
 */
public class SetFormulasOptions extends AbstractScellCommand {

    // window to bind dialog to
    private final Window ownerWindow;

    public SetFormulasOptions(Window ownerWindow) {

        super(new CommandUiData(Texts.SET_FORMULAS_OPTIONS_FULL_NAME, Texts.SET_FORMULAS_OPTIONS_SHORT_NAME));

        this.ownerWindow = ownerWindow;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            // blocks until the dialog has been shown on the FX thread
            Semaphore semaphore = new Semaphore(1);
            // Taking the single permit first makes the second acquire below block until the FX
            // task releases it.
            semaphore.acquireUninterruptibly();
            Platform.runLater(() -> {
                Stage dialog = new SetFormulaOptionDialog(data.getCustom().getWorkbook(), ownerWindow);
                dialog.show();
                // show does not wait for the dialog to close, so the future completes while the
                // dialog is still open and its settings are not yet applied.
                semaphore.release();
            });
            semaphore.acquireUninterruptibly();
        });
    }
}
