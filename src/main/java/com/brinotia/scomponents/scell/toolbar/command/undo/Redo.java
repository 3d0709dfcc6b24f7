/*
 * Toolbar command that asks the content manager to redo its last action. Passing
 * Platform::runLater as the executor makes runAsync run the call on the JavaFX application thread.
 * The returned future completes once that call has returned.
 */
package com.brinotia.scomponents.scell.toolbar.command.undo;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

public class Redo extends AbstractScellCommand {

    public Redo() {
        super(new CommandUiData(Texts.REDO_COMMAND_FULL_NAME, Texts.REDO_COMMAND_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // nothing to redo is not an error: the button just does nothing
        return CompletableFuture.runAsync(() -> data.getCustom().getContentManager().redoLastAction(), Platform::runLater);
    }
}
