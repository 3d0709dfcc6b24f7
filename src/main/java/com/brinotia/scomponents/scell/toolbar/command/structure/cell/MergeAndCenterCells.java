/*
 * Toolbar command that merges the active range and then centers its text horizontally. In one
 * background task, it reads the range and worksheet once, asks the layout to merge the range, and
 * then updates the style of the same range through the worksheet's style service.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.cell;

import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class MergeAndCenterCells extends AbstractScellCommand {

    public MergeAndCenterCells() {
        super(new CommandUiData(Texts.MERGE_AND_CENTER_CELLS_FULL_NAME, Texts.MERGE_AND_CENTER_CELLS_SHORT_NAME));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            // The worksheet is fetched once so that the merge and the style update both act on the
            // same worksheet object.
            IWorksheet currentWorksheet = data.getCustom().getActiveWorksheet();
            // The merge comes before the style update, so if merge throws, the alignment is never
            // changed and the returned future completes exceptionally.
            currentWorksheet.getLayout().merge(range);
            // updateCommon is given a function from a current style to a new one. The builder
            // comes from the current style, and only its horizontal alignment is set here, to
            // CENTER.
            currentWorksheet.getStyleService().updateCommon(range, style -> {
                IStyleBuilder builder = style.createBuilder();
                builder.getTextPositioningBuilder().setHorizontalAlignment(HorizontalAlignment.CENTER);
                return builder.build();
            });
        });
    }
}
