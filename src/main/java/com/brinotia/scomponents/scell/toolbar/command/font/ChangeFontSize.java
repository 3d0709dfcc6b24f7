/*
 * Toolbar command that turns the command's result value into a font size and applies it to the
 * active range of the active worksheet. Parsing and the range check run on the calling thread and
 * cancel the command on bad input. Only the font update runs later, through runAsync with no
 * executor, so it runs in the common fork-join pool.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontSizeChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.CommandResultsSource;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ChangeFontSize extends AbstractScellCommand {
    /**
     * Choices returned by getDataSource; any other value that parses and falls in range is
     * accepted too.
     */
    private static final List<Object> SIZES = List.of("8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24",
            "26", "28", "36", "48", "72");
    private static final double MIN_SIZE = 1;
    private static final double MAX_SIZE = 409;

    public ChangeFontSize() {
        super(new CommandUiData(Texts.CHANGE_FONT_SIZE_COMMAND_FULL_NAME, Texts.CHANGE_FONT_SIZE_COMMAND_SHORT_NAME,
                FontSizeChangedEvent.class, EditCellContentStateChangedEvent.class));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        final double size;
        try {
            // String.valueOf turns a null result into the text null, which fails to parse and
            // cancels; commas become dots, so " 10,5 " gives 10.5.
            size = Double.parseDouble(String.valueOf((Object) data.getResult()).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            data.cancelExecution();
            return CompletableFuture.completedFuture(null);
        }
        // Negated so that NaN, which fails every comparison, also cancels; 0.5 and 410 cancel,
        // while 1 and 409 pass.
        if (!(size >= MIN_SIZE && size <= MAX_SIZE)) {
            data.cancelExecution();
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getFontService().updateCommon(range,
                    (IFontBuilder fontBuilder) -> fontBuilder.setSize(size));
        });
    }

    @Override
    public CommandResultsSource<Object> getDataSource() {
        return new CommandResultsSource<>(SIZES, null, true);
    }
}
