/*
 * Toolbar command that sets the font name of every cell in the active range to the value the user
 * picked, and supplies the list of font families to pick from. The constructor builds a sorted,
 * case-insensitive copy of the given families. getDataSource hands that list to the toolbar, and
 * execute applies the chosen name asynchronously through the worksheet's font service.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontNameChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.CommandResultsSource;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class ChangeFontName extends AbstractScellCommand {
    /**
     * Sorted font family names offered as choices; built once in the constructor and never changed
     * afterwards.
     */
    private final Set<String> customFontsFamilies;

    public ChangeFontName(Set<String> customFontsFamilies) {
        super(new CommandUiData(Texts.CHANGE_FONT_NAME_COMMAND_FULL_NAME, Texts.CHANGE_FONT_NAME_COMMAND_SHORT_NAME,
                FontNameChangedEvent.class, EditCellContentStateChangedEvent.class));

        // Case-insensitive ordering sorts the names alphabetically ignoring case and also merges
        // entries that differ only in case: given "Arial" then "arial", only the first one added
        // is kept.
        TreeSet<String> fonts = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // A null argument leaves the set empty, so the data source then offers no choices.
        if (customFontsFamilies != null) {
            fonts.addAll(customFontsFamilies);
        }
        this.customFontsFamilies = fonts;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        // The update runs on the common fork-join pool, and the returned future completes when the
        // font service call returns or throws.
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getFontService().updateCommon(range,
                    (IFontBuilder fontBuilder) -> fontBuilder.setName(data.getResult()));
        });
    }

    @Override
    public CommandResultsSource<Object> getDataSource() {
        // A new list is built on every call, in the set's order, so callers can change it without
        // affecting the field.
        return new CommandResultsSource<>(new ArrayList<>(customFontsFamilies), null);
    }
}
