/*
 * Toolbar command that asks the file provider for a file and loads it through the content manager,
 * returning the load's own future.
 */
package com.brinotia.scomponents.scell.toolbar.command.file;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class OpenFile extends AbstractScellCommand {
    private final IFileProvider fileProvider;
    public OpenFile(final IFileProvider fileProvider) {
        super (new CommandUiData(Texts.OPEN_FILE_COMMAND_FULL_NAME, Texts.OPEN_FILE_COMMAND_SHORT_NAME));
        this.fileProvider = fileProvider;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        final var targetFile = fileProvider.getTarget();
        // A null target ends the command with an already completed future and loads nothing.
        if (targetFile == null) return CompletableFuture.completedFuture(null);

        // Returning the future from load lets callers wait until loading finishes.
        return data.getCustom().getContentManager().load(targetFile);
    }
}
