/*
 * Toolbar command that flips the input bar's visibility in the UI control settings each time it
 * runs.
 */
package com.brinotia.scomponents.scell.toolbar.command.services;

import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.events.InputBarVisibilityChangedEvent;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

public class SetInputBarVisibility extends AbstractScellCommand {

    public SetInputBarVisibility(boolean controlInitWithoutInputBar){

        // The flag is passed negated, so the value is true when the control starts with the input
        // bar shown; SetReadOnly passes its flag as is.
        super(new CommandUiData(Texts.SWITCH_INPUT_BAR_VISIBILITY_FULL_NAME,
                Texts.SWITCH_INPUT_BAR_VISIBILITY_SHORT_NAME,
                InputBarVisibilityChangedEvent.class,
                null,
                !controlInitWithoutInputBar));
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {

        IUiControlSettings uiSettings = data.getCustom().getUiControlSettings();

        // The settings are fetched on the calling thread, and the pool task only posts the flip to
        // the FX thread. The future therefore completes once the flip is queued, before visibility
        // changes.
        return CompletableFuture.runAsync(() -> Platform.runLater( () -> uiSettings.setInputBarVisibility(!uiSettings.isInputBarVisible())));
    }
}
