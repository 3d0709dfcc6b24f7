/*
 * Toolbar command that empties the current workbook content by clearing the content manager; the
 * work is synchronous, so execute returns an already completed future.
 */
package com.brinotia.scomponents.scell.toolbar.command.file;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class CreateFile extends AbstractScellCommand {
    public CreateFile() {
        super(new CommandUiData(Texts.CREATE_FILE_COMMAND_FULL_NAME, Texts.CREATE_FILE_COMMAND_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // Clearing happens on the calling thread, before the future is returned.
        data.getCustom().getContentManager().clear();
        return CompletableFuture.completedFuture(null);
    }
}
