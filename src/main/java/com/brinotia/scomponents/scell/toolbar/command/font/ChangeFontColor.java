/*
 * Toolbar command that sets the font colour of the active range to the colour chosen in the
 * toolbar, through the worksheet font service.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ChangeFontColor extends AbstractScellCommand {
    public ChangeFontColor() {
        // Besides the texts, the UI data names the font-colour change event and the cell-edit
        // state event.
        super(new CommandUiData(Texts.CHANGE_FONT_COLOR_COMMAND_FULL_NAME, Texts.CHANGE_FONT_COLOR_COMMAND_SHORT_NAME, FontColorChangedEvent.class, EditCellContentStateChangedEvent.class));
    }

    @Override
    public CompletableFuture<Void> execute(
            final ICommandParameter<CommandCustomParameter> data
    ) {
        // Executed on the common ForkJoinPool. Only setColor is called on the font builder, so no
        // other font property is set here.
        return CompletableFuture.runAsync(() -> {
            final var range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getFontService().updateCommon(
                    range,
                    (IFontBuilder s) -> s.setColor((IColor) data.getResult())
            );
        });
    }
}
