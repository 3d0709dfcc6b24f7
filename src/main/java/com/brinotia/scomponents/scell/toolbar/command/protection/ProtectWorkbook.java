/*
 * Toolbar command that turns workbook password protection on or off, depending on a Boolean result
 * in the command parameter. Turning it on hands the stored password input handler to the workbook.
 * Turning it off first asks for confirmation and cancels execution when the user declines. All
 * work runs synchronously on the calling thread, and the returned future is already complete.
 */
package com.brinotia.scomponents.scell.toolbar.command.protection;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.protection.WorkbookProtectionStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public class ProtectWorkbook extends AbstractScellCommand {

    // password input handler
    private final IPasswordInput inputHandler;

    // window to bind dialog to
    private final Window ownerWindow;


    public ProtectWorkbook(IPasswordInput passwordInputHandler, Window ownerWindow){

        super(new CommandUiData(Texts.PROTECT_WORKBOOK_WITH_PASSWORD_FULL_NAME,
                Texts.PROTECT_WORKBOOK_WITH_PASSWORD_SHORT_NAME, WorkbookProtectionStateChangedEvent.class, null));

        inputHandler = passwordInputHandler;
        this.ownerWindow = ownerWindow;
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {

        // A result equal to true selects the handler; any other value, such as false, selects
        // null, which means remove protection. The result itself must not be null.
        IPasswordInput result = data.getResult().equals(true) ? inputHandler : null;

        if(result == null){

            // showAndWait must run on the FX thread, so execute has to be called there.
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Remove protection ?", ButtonType.YES, ButtonType.NO);
            alert.initOwner(ownerWindow);
            alert.showAndWait();

            // Only an explicit NO cancels; if the alert closes with any other result, protection
            // is removed.
            if (alert.getResult() == ButtonType.NO) {

                data.cancelExecution();

                return CompletableFuture.completedFuture(null);
            }
        }

        data.getCustom().getWorkbook().setProtection(result);

        return CompletableFuture.completedFuture(null);
    }
}
