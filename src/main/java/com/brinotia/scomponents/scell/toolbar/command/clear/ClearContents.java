/*
 * Toolbar command that clears the active range through the active worksheet's value service. Both
 * lookups and the clear happen inside one asynchronous task, so the caller gets back a future
 * right away and sees failures only through it.
 */
package com.brinotia.scomponents.scell.toolbar.command.clear;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ClearContents extends AbstractScellCommand {

    public ClearContents() {
        super(new CommandUiData(Texts.CLEAR_CONTENTS_FULL_NAME, Texts.CLEAR_CONTENTS_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            // ClearAll calls clear on the worksheet itself and ClearFormats on the style service;
            // this command calls it on the value service only.
            data.getCustom().getActiveWorksheet().getValueService().clear(range);
        });
    }
}
