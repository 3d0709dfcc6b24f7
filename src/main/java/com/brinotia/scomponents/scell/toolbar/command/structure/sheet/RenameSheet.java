/*
 * Toolbar command that renames the active worksheet to text entered by the user. execute opens a
 * modal JavaFX TextInputDialog owned by the window given at construction and applies the entered
 * text only when the dialog returns a value. Because showAndWait blocks and must run on the JavaFX
 * application thread, execute must be called on that thread, and it returns an already completed
 * future.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.sheet;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

public class RenameSheet extends AbstractScellCommand {

    /**
     * Shown as the dialog's header text.
     */
    private static final String TITLE_DIALOG_RENAME = "Sheet name";
    private final Window ownerWindow;

    public RenameSheet(final Window ownerWindow) {
        super(new CommandUiData(Texts.RENAME_SHEET_COMMAND_FULL_NAME,
                Texts.RENAME_SHEET_COMMAND_SHORT_NAME));
        this.ownerWindow = ownerWindow;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // A cancelled dialog yields an empty Optional, which leaves the sheet name unchanged; any
        // returned text, even empty, is passed to rename.
        buildDialogAndGetResult().ifPresent(content -> data.getCustom().getActiveWorksheet().rename(content));
        return CompletableFuture.completedFuture(null);
    }

    private Optional<String> buildDialogAndGetResult() {
        final TextInputDialog dialog = new TextInputDialog();
        dialog.initOwner(ownerWindow);
        dialog.headerTextProperty().set(TITLE_DIALOG_RENAME);
        // Blocks until the dialog closes and returns the field's text only when the user confirms.
        return dialog.showAndWait();
    }
}
