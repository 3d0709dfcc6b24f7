/*
 * Toolbar command that fills the active range's cells with the colour chosen in the toolbar,
 * applied as a solid pattern fill through the worksheet style service.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.BackgroundColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.scene.paint.Color;

public class ChangeBackgroundColor extends AbstractScellCommand {
    public ChangeBackgroundColor() {
        // Besides the texts, the UI data gets the background-colour change event, the cell-edit
        // state event and Color.TRANSPARENT.
        super(new CommandUiData(Texts.CHANGE_BACKGROUND_COLOR_COMMAND_FULL_NAME, Texts.CHANGE_BACKGROUND_COLOR_COMMAND_SHORT_NAME, BackgroundColorChangedEvent.class, EditCellContentStateChangedEvent.class, Color.TRANSPARENT));
    }

    @Override
    public CompletableFuture<Void> execute(
            final ICommandParameter<CommandCustomParameter> data
    ) {
        // Runs on the common ForkJoinPool; the future completes after the style update.
        return CompletableFuture.runAsync(() -> {
            final var range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getStyleService().updateCommon(
                    range,
                    s -> {
                        // updateCommon hands this lambda a builder for the range's common style.
                        // The pattern type is set to SOLID together with the colour, and
                        // data.getResult() must be an IColor, or the cast throws
                        // ClassCastException.
                        s
                                .getFillBuilder()
                                .getSolidFillBuilder()
                                .setPatternFillType(PatternFill.SOLID)
                                .setBackgroundColor((IColor) data.getResult())
                                ;
                    }
            );
        });
    }
}
