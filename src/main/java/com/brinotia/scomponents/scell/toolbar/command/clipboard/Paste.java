/*
 * Toolbar command that delegates pasting to the content manager taken from the command parameter.
 */
package com.brinotia.scomponents.scell.toolbar.command.clipboard;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class Paste extends AbstractScellCommand {

    public Paste() {
        super(new CommandUiData(Texts.PASTE_FULL_NAME, Texts.PASTE_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // The returned future is the content manager's own, so callers wait on the paste itself
        // and no active range is passed in.
        return data.getCustom().getContentManager().paste();
    }
}
