/*
 * Toolbar command that removes hyperlinks from the active range of the active worksheet.
 */
package com.brinotia.scomponents.scell.toolbar.command.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontNameChangedEvent;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class RemoveHyperlink extends AbstractScellCommand {

    public RemoveHyperlink() {

        super(new CommandUiData(Texts.REMOVE_HYPERLINK_FULL_NAME,
                Texts.REMOVE_HYPERLINK_SHORT_NAME, FontNameChangedEvent.class, null));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // Unlike the dialog-based hyperlink commands, no executor is given, so the removal runs on
        // the common ForkJoin pool rather than the FX thread. The active range is read there, at
        // run time.
        return CompletableFuture.runAsync(() -> data.getCustom()
                .getActiveWorksheet()
                .getHyperlinkService()
                .remove(data.getCustom().getActiveRange())
        );
    }
}
