/*
 * Toolbar command that asks for comment text in a modal dialog and stores it as a comment on one
 * cell. The builders are resolved once in the constructor and reused by every execution. The
 * dialog runs synchronously in execute, before any task starts. Only non-empty text reaches the
 * background task, which builds the comment and the cell address and sets them through the active
 * worksheet's comment service.
 */
package com.brinotia.scomponents.scell.toolbar.command.comment;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICommentBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.FxHelper;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

public class CreateComment extends AbstractScellCommand {

    /**
     * Resolved once and shared across executions; each run sets content and author again before
     * build.
     */
    private final ICommentBuilder builder;
    private final IRangeAddressBuilder addressBuilder;
    private final Window ownerWindow;

    /**
     * Both builders come from the resolver at construction, so the resolver must already provide
     * them.
     */
    public CreateComment(IScellApiResolver apiResolver, Window ownerWindow) {
        super(new CommandUiData(Texts.CREATE_COMMENT_FULL_NAME, Texts.CREATE_COMMENT_SHORT_NAME));
        builder = apiResolver.resolve(ICommentBuilder.class);
        addressBuilder = apiResolver.resolve(IRangeAddressBuilder.class);
        this.ownerWindow = ownerWindow;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // showAndWait requires the JavaFX application thread, so execute itself must be called on
        // that thread; only the later store step runs in the background.
        var dialog = new TextInputDialog();
        dialog.initOwner(ownerWindow);
        FxHelper.setId(dialog.getEditor(), "COMMENT_DIALOG_EDITOR");
        // The header shows the operating-system user name, the same value later stored as the
        // author.
        dialog.headerTextProperty().set("Author: " + System.getProperty("user.name"));
        FxHelper.fixResizableDialogForSomeOs(dialog);

        var result = dialog.showAndWait();
        // Cancelling gives an empty Optional, which becomes an empty string here.
        var content = result.orElseGet(String::new);

        // Both a cancelled dialog and confirmed blank text end here with an already completed
        // future and no change to the worksheet.
        if (content.isEmpty()) {
            return CompletableFuture.completedFuture(null);
        }

        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            IWorksheet worksheet = data.getCustom().getActiveWorksheet();

            IComment comment = builder
                    .setContent(content)
                    .setAuthor(System.getProperty("user.name"))
                    .build();

            // The comment is anchored at the top-left cell of the selection: a range covering rows
            // 3 to 7 and columns 2 to 4 yields the cell at row 3, column 2.
            IRangeAddress cellAddress = addressBuilder
                    .setTopLeft(range.getTopRowNumber(), range.getLeftColumnNumber())
                    .buildCell();

            worksheet.getCommentService().set(cellAddress, comment);
        });
    }

}
