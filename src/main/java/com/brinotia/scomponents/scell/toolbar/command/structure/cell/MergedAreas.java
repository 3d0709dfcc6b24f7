/*
 * Toolbar command that reports, and does not change, the merged areas related to the active range.
 * In a background task, it queries the worksheet's merged-cell storage with the active range and
 * hands the result straight to the display given at construction.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.cell;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.IMergedAreasInfoDisplay;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class MergedAreas extends AbstractScellCommand {

    /**
     * Receives each query result. show is called from the pool thread that runs the task, not from
     * the thread that called execute.
     */
    private final IMergedAreasInfoDisplay resultDisplay;

    public MergedAreas(IMergedAreasInfoDisplay resultDisplay) {
        super(new CommandUiData(Texts.GET_MERGED_AREAS_FULL_NAME, Texts.GET_MERGED_AREAS_SHORT_NAME));
        this.resultDisplay = resultDisplay;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            // The storage's findIntersecting result is passed on unchanged, with no filtering or
            // empty-result check in this command.
            resultDisplay.show(
                    data.getCustom().getActiveWorksheet()
                            .getStorages().getMergedCellsStorage().findIntersecting(range));
        });
    }
}
