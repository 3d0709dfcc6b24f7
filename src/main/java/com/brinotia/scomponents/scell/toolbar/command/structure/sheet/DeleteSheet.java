/*
 * Toolbar command that removes the active worksheet from the workbook by its id. The work runs on
 * the caller's thread, and the returned future is already complete.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.sheet;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class DeleteSheet extends AbstractScellCommand {

    public DeleteSheet() {
        super(new CommandUiData(
                Texts.DELETE_SHEET_COMMAND_FULL_NAME,
                Texts.DELETE_SHEET_COMMAND_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // The sheet is identified by the id of the active worksheet at call time; any exception
        // propagates to the caller rather than failing the future.
        data.getCustom().getWorkbook().remove(data.getCustom().getActiveWorksheet().getId());
        return CompletableFuture.completedFuture(null);
    }
}
