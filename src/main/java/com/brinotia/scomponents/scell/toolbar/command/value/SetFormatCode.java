/*
 * Reads the current format of the active range and shows it in a text dialog owned by the given
 * window. The entered code is then written back to the same worksheet and range. The whole flow
 * runs as one task, so the returned future completes only after the dialog has closed.
 */
package com.brinotia.scomponents.scell.toolbar.command.value;

import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

/**
 * Asks for a number format code and sets it on the selected cells.
 */
public class SetFormatCode extends AbstractScellCommand {

    private final Window ownerWindow;

    public SetFormatCode(Window ownerWindow) {
        super(new CommandUiData(Texts.SET_FORMAT_CODE_FULL_NAME, Texts.SET_FORMAT_CODE_SHORT_NAME));
        this.ownerWindow = ownerWindow;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // Runs on the FX thread because it shows a dialog
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            IWorksheet worksheet = data.getCustom().getActiveWorksheet();
            // With no active range or worksheet the task ends without showing a dialog, and the
            // future still completes normally.
            if (range == null || worksheet == null) {
                return;
            }
            String current = worksheet.getFormat(range);

            TextInputDialog dialog = new TextInputDialog(current != null ? current : "");
            dialog.initOwner(ownerWindow);
            dialog.setTitle(Texts.SET_FORMAT_CODE_SHORT_NAME.getDefaultLangText());
            dialog.setHeaderText(Texts.SET_FORMAT_CODE_FULL_NAME.getDefaultLangText());
            dialog.setContentText(Texts.FORMAT_CODE.getDefaultLangText());
            FxHelper.setId(dialog.getEditor(), "FORMAT_CODE_DIALOG_EDITOR");
            FxHelper.fixResizableDialogForSomeOs(dialog);

            // Cancel gives an empty Optional, so nothing is written, and an unchanged code is
            // skipped as well. A null current format never equals a code, so any entry, even an
            // empty one, is then written.
            dialog.showAndWait()
                    .filter(code -> !code.equals(current))
                    .ifPresent(code -> worksheet.setFormat(range, code));
        }, Platform::runLater);
    }
}
