/*
 * Toolbar command that marks the active worksheet as hidden by calling hide(true) on it. The work
 * runs on the caller's thread, and the returned future is already complete.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.sheet;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class HideSheet extends AbstractScellCommand {

    public HideSheet() {
        super(new CommandUiData(
                Texts.HIDE_SHEET_COMMAND_FULL_NAME,
                Texts.HIDE_SHEET_COMMAND_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // The flag is always true here; nothing in this command reverses it.
        data.getCustom().getActiveWorksheet().hide(true);
        return CompletableFuture.completedFuture(null);
    }
}
