/*
 * Toolbar command that toggles read-only mode in the UI control settings, with the starting state
 * given at construction.
 */
package com.brinotia.scomponents.scell.toolbar.command.services;

import com.brinotia.scomponents.scell.api.fx.events.ReadOnlyModeChangedEvent;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class SetReadOnly extends AbstractScellCommand {

    public SetReadOnly(boolean controlInitAsReadOnly){

        super(new CommandUiData(Texts.SWITCH_READ_ONLY_MODE_FULL_NAME, Texts.SWITCH_READ_ONLY_MODE_SHORT_NAME,
                ReadOnlyModeChangedEvent.class, null, controlInitAsReadOnly));
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data){

        // Reads and inverts the current mode on a common pool thread, not the FX thread; the
        // future completes once the setter returns.
        return CompletableFuture.runAsync(() -> data.getCustom().getUiControlSettings().setReadOnly(!data.getCustom().getUiControlSettings().isReadOnly()));
    }
}
