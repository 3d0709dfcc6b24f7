/*
 * Toolbar command that sets or clears the foreground accent color in the UI control settings. Each
 * instance is bound to one Type constant. That constant supplies the command's UI data and decides
 * whether execute applies the color from the parameter result or null.
 */
package com.brinotia.scomponents.scell.toolbar.command.services;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ForegroundAccentColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

public class SetForegroundAccent extends AbstractScellCommand {

    private final Type type;


    public SetForegroundAccent(Type type){

        // The UI data comes from the enum constant, so the set and reset commands differ in their
        // names and in the event class given only to SET_FOREGROUND_ACCENT.
        super(type.getData());

        this.type = type;
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {

        // For the set command the result must be an IColor or null, otherwise the cast throws
        // inside the FX task and the future fails. Reset ignores the result.
        return CompletableFuture.runAsync(() -> data.getCustom().getUiControlSettings()
                .setForegroundAccentColor(type == Type.RESET_FOREGROUND_ACCENT ? null : (IColor) data.getResult()), Platform::runLater);
    }


    public enum Type implements ICommandInfo {

        SET_FOREGROUND_ACCENT(new CommandUiData(Texts.SET_FOREGROUND_ACCENT_COLOR_FULL_NAME,
                Texts.SET_FOREGROUND_ACCENT_COLOR_SHORT_NAME, ForegroundAccentColorChangedEvent.class, null)),

        RESET_FOREGROUND_ACCENT(new CommandUiData(Texts.RESET_FOREGROUND_ACCENT_COLOR_FULL_NAME,
                Texts.RESET_FOREGROUND_ACCENT_COLOR_SHORT_NAME));


        private final CommandUiData data;


        Type(CommandUiData data){

            this.data = data;
        }


        @Override
        public CommandUiData getData() {

            return data;
        }
    }
}
