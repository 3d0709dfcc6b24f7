/*
 * Toolbar command that inserts rows at the active selection on the active worksheet, as many as
 * the selection is tall. The constructor registers its texts and AllRangeSelectedStateChangedEvent
 * as UI data. execute runs the insertion in a CompletableFuture.runAsync task, so callers must
 * wait on the returned future to see the result.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.line;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.vector.AllRangeSelectedStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class InsertRow extends AbstractScellCommand {

    public InsertRow() {
        super(new CommandUiData(Texts.INSERT_ROWS_FULL_NAME,
                Texts.INSERT_ROWS_SHORT_NAME, null,
                AllRangeSelectedStateChangedEvent.class));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            // Both the range and the worksheet are looked up when the task runs, not when execute
            // is called.
            final IRangeAddress range = data.getCustom().getActiveRange();
            // The top row number is the insertion point and the range height is passed as the
            // amount to insert.
            data.getCustom().getActiveWorksheet().getLayout().getRowsManager()
                    .insert(range.getTopRowNumber(), range.getHeight());
        });
    }

}
