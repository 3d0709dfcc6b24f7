/*
 * Toolbar command that inserts cells at the active range of the active worksheet through its
 * layout, which is asked to push the existing cells to the right.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.cell;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class InsertCellsWithShiftRight extends AbstractScellCommand {


    public InsertCellsWithShiftRight() {
        super(new CommandUiData(Texts.INSERT_CELLS_SHIFT_RIGHT_FULL_NAME, Texts.INSERT_CELLS_SHIFT_RIGHT_FULL_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // The task runs on the common fork-join pool. The active range is read when it runs, and a
        // layout exception completes the returned future exceptionally rather than being thrown
        // here.
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getLayout().insertCellsWithShiftRight(range);
        });
    }
}
