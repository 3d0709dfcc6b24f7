/*
 * Toolbar command that sorts the active range of the active worksheet in a direction fixed at
 * construction. The constructor chooses the ascending or descending UI texts from the flag and
 * stores it. execute then reads the range and worksheet from the custom parameter and passes both,
 * with the flag, to the worksheet layout.
 */
package com.brinotia.scomponents.scell.toolbar.command.sorting;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class Sorting extends AbstractScellCommand {

    /**
     * True sorts ascending and false descending; it never changes after construction and also
     * picked the labels given to the superclass.
     */
    private final boolean sortAscending;

    public Sorting(boolean sortAscending) {
        super(sortAscending
                ? new CommandUiData(Texts.SORTING_ASCENDING_FULL_NAME, Texts.SORTING_ASCENDING_SHORT_NAME)
                : new CommandUiData(Texts.SORTING_DESCENDING_FULL_NAME, Texts.SORTING_DESCENDING_SHORT_NAME));
        this.sortAscending = sortAscending;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // With no executor given, the task runs on the common fork-join pool, so the active range
        // is read when the task runs, not when execute is called.
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getLayout().sorting(range, sortAscending);
        });
    }
}
