/*
 * Toolbar command that, on a background thread, refits the rows covered by the active range. It
 * passes the range's top row number and its height, as the span, to the active worksheet's rows
 * manager. Unlike the column command, it calls the rows manager's autoFitSizeIgnoreManualSize
 * variant.
 */
package com.brinotia.scomponents.scell.toolbar.command.autofit;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class AutoFitRowHeight extends AbstractScellCommand {

    /**
     * The UI data holds only the fit-height labels, with no event class or default value.
     */
    public AutoFitRowHeight() {
        super(new CommandUiData(Texts.FIT_HEIGHT_COMMAND_FULL_NAME, Texts.FIT_HEIGHT_COMMAND_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // Any exception from the range lookup or the resize completes the returned future
        // exceptionally rather than being thrown from execute.
        return CompletableFuture.runAsync(() -> {
            final IRangeAddress range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getLayout().getRowsManager()
                    .autoFitSizeIgnoreManualSize(range.getTopRowNumber(), range.getHeight());
        });
    }
}
