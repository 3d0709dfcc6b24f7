/*
 * Toolbar command that edits existing comments in the active range through the comment service's
 * updateExisting. That method hands the callback an address and the current comment and stores the
 * comment the callback returns. The callback opens a modal dialog prefilled with the old text.
 * Because the task is scheduled with Platform::runLater, the returned future completes only after
 * the update and its dialog have finished.
 */
package com.brinotia.scomponents.scell.toolbar.command.comment;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.comment.EditCommentDisabledStateChangedEvent;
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

public class EditComment extends AbstractScellCommand {

    /**
     * Set as the owner of each dialog, so the dialog stays tied to that window.
     */
    private final Window ownerWindow;

    public EditComment(Window ownerWindow) {
        super(new CommandUiData(Texts.EDIT_COMMENT_FULL_NAME, Texts.EDIT_COMMENT_SHORT_NAME,
                null, EditCommentDisabledStateChangedEvent.class));
        this.ownerWindow = ownerWindow;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // Runs on the FX thread because the dialog is shown inside the update callback
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();

            data.getCustom().getActiveWorksheet()
                    .getCommentService().updateExisting(range, (address, oldComment) -> {

                        // The editor starts with the current text, so confirming without typing
                        // keeps it unchanged.
                        var dialog = new TextInputDialog(oldComment.getContent());
                        dialog.initOwner(ownerWindow);
                        FxHelper.setId(dialog.getEditor(), "COMMENT_DIALOG_EDITOR");
                        // The header shows the comment's stored author, not the current
                        // operating-system user as in CreateComment.
                        dialog.headerTextProperty().set("Author: " + oldComment.getAuthor());
                        FxHelper.fixResizableDialogForSomeOs(dialog);

                        var result = dialog.showAndWait();
                        // On cancel the old content is reused, so the callback still returns a
                        // comment, with the same text.
                        var content = result.orElseGet(oldComment::getContent);

                        // The new comment starts from the old comment's builder, and its author is
                        // set again to the old comment's author.
                        return oldComment.createBuilder()
                                .setContent(content)
                                .setAuthor(oldComment.getAuthor())
                                .build();
                    });
        }, Platform::runLater);
    }

    /**
     * Returning true means the command starts out disabled.
     */
    @Override
    public boolean initiallyDisabled() {
        return true;
    }

}
