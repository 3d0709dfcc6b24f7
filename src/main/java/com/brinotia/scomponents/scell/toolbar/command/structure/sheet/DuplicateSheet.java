/*
 * Toolbar command that asks the workbook to add a copy of the active worksheet, found by its id.
 * The work runs on the caller's thread, and the returned future is already complete.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.sheet;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class DuplicateSheet extends AbstractScellCommand {

    public DuplicateSheet() {
        super(new CommandUiData(
                Texts.DUPLICATE_SHEET_COMMAND_FULL_NAME,
                Texts.DUPLICATE_SHEET_COMMAND_FULL_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // Synchronous call; the future returned below carries no result and never completes
        // exceptionally, since failures are thrown directly.
        data.getCustom().getWorkbook().addCopy(data.getCustom().getActiveWorksheet().getId());
        return CompletableFuture.completedFuture(null);
    }
}
