/*
 * Generic toolbar command with caller-supplied names. Each run fires one notification of a fixed
 * event class through the event manager of the workbook held by the UI content manager.
 */
package com.brinotia.scomponents.scell.toolbar.command.services;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

public class RunRequestEvent extends AbstractScellCommand {

    /**
     * Passed unchanged to the event manager on every execution; it is not checked here.
     */
    private final Class<?> requestEventClass;


    public RunRequestEvent(ITranslatedText fullName, ITranslatedText shortName, Class<?> requestEventClass) {

        super(new CommandUiData(fullName, shortName));

        this.requestEventClass = requestEventClass;
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data){

        // Posted with Platform::runLater, so the notification is sent on the FX thread.
        return CompletableFuture.runAsync(() -> data.getCustom().getUiApi().getContentManager().getWorkbook().getEventManager().notify(requestEventClass), Platform::runLater);
    }

}
