/*
 * Toolbar command that passes the product information from the core API factory to a supplied
 * display. It returns the display's own future, so completion and threading are up to the display.
 */
package com.brinotia.scomponents.scell.toolbar.command.services;

import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.IAboutDisplay;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class About extends AbstractScellCommand {

    // handler for version info
    private final IAboutDisplay display;


    public About(IAboutDisplay display){

        super(new CommandUiData(Texts.ABOUT_SCELL_API_FULL_NAME, Texts.ABOUT_SCELL_API_SHORT_NAME));

        this.display = display;
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data){

        // No thread is chosen here; the product info is fetched on the calling thread.
        return display.show(data.getCustom().getCoreApiFactory().getProductInfo());
    }

}
