/*
 * Toolbar command that edits the hyperlink already in the active range through a dialog prefilled
 * with that link's target and type. The hyperlink service hands the old hyperlink to the callback.
 * The callback shows the dialog modally, copies the user's choices into a builder made from the
 * old link and returns the built result.
 */
package com.brinotia.scomponents.scell.toolbar.command.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontNameChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IHyperlinkBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.control.hyperlink.HyperlinkDialog;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.stage.Window;

public class ChangeHyperlink extends AbstractScellCommand {

    // window to bind dialog to
    private final Window ownerWindow;

    public ChangeHyperlink(Window ownerWindow) {

        super(new CommandUiData(Texts.CHANGE_HYPERLINK_FULL_NAME,
                Texts.CHANGE_HYPERLINK_SHORT_NAME, FontNameChangedEvent.class, null));

        this.ownerWindow = ownerWindow;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // Passing Platform::runLater as the executor puts the whole body on the FX thread, which
        // the modal showAndWait below needs.
        return CompletableFuture.runAsync(() -> {

            IRangeAddress range = data.getCustom().getActiveRange();

            data.getCustom().getActiveWorksheet()
                    .getHyperlinkService()
                    .updateExisting(range, oldHyperlink -> {

                        // The builder exists before the dialog so that the dialog's callback can
                        // write the new target and type into it.
                        IHyperlinkBuilder hyperlinkBuilder = oldHyperlink.createBuilder();
                        HyperlinkDialog dialog = new HyperlinkDialog(oldHyperlink.getTarget(), oldHyperlink.getType(), (newContent, newType) -> {

                            hyperlinkBuilder.setTarget(newContent);
                            hyperlinkBuilder.setType(newType);

                        }, ownerWindow);

                        // showAndWait blocks until the dialog closes, so the callback has run, if
                        // at all, before build is called.
                        dialog.showAndWait();
                        return hyperlinkBuilder.build();
                    });

        }, Platform::runLater);
    }
}
