/*
 * Toolbar command that asks the workbook to remove all of its sheets in one call. It has no
 * selection event in its UI data, and its work runs on the caller's thread.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.sheet;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class DeleteAll extends AbstractScellCommand {

    public DeleteAll() {
        super(new CommandUiData(
                Texts.DELETE_ALL_SHEET_COMMAND_FULL_NAME,
                Texts.DELETE_ALL_SHEET_COMMAND_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // Runs synchronously, so the future below is already complete and any exception from
        // removeAll reaches the caller directly instead of through the future.
        data.getCustom().getWorkbook().removeAll();
        return CompletableFuture.completedFuture(null);
    }
}
