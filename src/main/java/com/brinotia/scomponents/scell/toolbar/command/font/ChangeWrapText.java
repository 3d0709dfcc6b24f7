/*
 * Toolbar command that toggles text wrapping on the active range and then refits the row heights.
 * The style service's updateCommon receives a function from the current style to a new one. Once
 * that call returns, the rows spanned by the range are auto-sized, ignoring manually set heights.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ChangeWrapText extends AbstractScellCommand {

    public ChangeWrapText() {
        super(new CommandUiData(Texts.SET_WRAP_TEXT, Texts.SET_WRAP_TEXT, null, EditCellContentStateChangedEvent.class));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();

            IWorksheet worksheet = data.getCustom().getActiveWorksheet();
            IStyleService styleService = worksheet.getStyleService();
            styleService.updateCommon(range,
                    (style -> {
                        // Starting from the current style keeps every other property; only the
                        // wrap flag is replaced.
                        IStyleBuilder styleBuilder = style.createBuilder();
                        // An unset wrap flag counts as off, so the first toggle turns wrapping on;
                        // otherwise the stored value is inverted.
                        if (style.getTextPositioning().isWrapText() == null) {
                            styleBuilder.getTextPositioningBuilder().setWrapText(true);
                        } else {
                            styleBuilder.getTextPositioningBuilder().setWrapText(!style.getTextPositioning().isWrapText());
                        }
                        return styleBuilder.build();
                    }));
            // This runs after the style update, so the heights are computed with the new wrap
            // setting already in place. The second argument is a row count: rows 3 to 5 give 5 - 3
            // + 1 = 3.
            worksheet.getLayout().getRowsManager().autoFitSizeIgnoreManualSize(range.getTopRowNumber(), range.getBottomRowNumber() - range.getTopRowNumber() + 1);
        });
    }

}
