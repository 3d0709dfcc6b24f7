/*
 * Toolbar command that opens a hyperlink dialog and, when the user supplies a link, sets it with
 * the chosen type on the range that was active when the command ran. The dialog is created and
 * shown on the FX thread and is not waited for, so the future completes once it is on screen.
 */
package com.brinotia.scomponents.scell.toolbar.command.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontNameChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.hyperlink.HyperlinkDialog;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * Command for creation hyperlink to target
 */
public class CreateHyperlink extends AbstractScellCommand {

    // window to bind dialog to
    private final Window ownerWindow;

    public CreateHyperlink(Window ownerWindow){

        super(new CommandUiData(Texts.CREATE_HYPERLINK_FULL_NAME, Texts.CREATE_HYPERLINK_SHORT_NAME, FontNameChangedEvent.class, null));

        this.ownerWindow = ownerWindow;
    }


    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {

        return CompletableFuture.runAsync( () -> {

            // The range is captured now, so a change of selection while the dialog is open does
            // not move where the link is set.
            IRangeAddress range = data.getCustom().getActiveRange();
            HyperlinkDialog dialog = new HyperlinkDialog((link, hyperlinkType) -> {

                // An empty link leaves the range unchanged and sets nothing.
                if(link.isEmpty()){ return; }

                data.getCustom().getActiveWorksheet()
                        .getHyperlinkService()
                        .set(range, link, hyperlinkType);

            }, ownerWindow);

            dialog.show();

        }, Platform::runLater);
    }
}
