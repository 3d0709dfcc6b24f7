/*
 * Toolbar command that records the picked line type in BorderSettingsStorage for a SetBorders
 * command sharing that storage, without touching the worksheet. The picker's initial value is the
 * storage's line type, read when the command is constructed. getDataSource lists the seven
 * selectable types as strings.
 */
package com.brinotia.scomponents.scell.toolbar.command.border;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.BorderSettingsStorage;
import com.brinotia.scomponents.toolbox.command.CommandResultsSource;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SetBorderLineType extends AbstractScellCommand {

    private final BorderSettingsStorage storage;

    public SetBorderLineType(final BorderSettingsStorage borderSettingsStorage) {
        // The default shown in the UI is taken from the storage once, at construction, so it
        // reflects whatever line type the storage held then.
        super(new CommandUiData(Texts.SET_BORDER_LINE_TYPE_FULL_NAME, Texts.SET_BORDER_LINE_TYPE_SHORT_NAME, null, null,
                borderSettingsStorage.getBorderLineType()));
        this.storage = borderSettingsStorage;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // Parsing happens inside the task with no catch. A null, non-String or unknown value makes
        // the cast or valueOf throw, completing the returned future exceptionally and leaving the
        // stored type as it was.
        return CompletableFuture.runAsync(
                () -> storage.setBorderLineType(BorderLineType.valueOf((String) data.getResult()))
        );
    }

    @Override
    public CommandResultsSource<Object> getDataSource() {
        // Same seven choices as ChangeTypeBorders, including NONE. Each string must match a
        // constant name for valueOf in execute to accept it.
        return new CommandResultsSource<>(
                Stream.of(BorderLineType.SOLID_THIN, BorderLineType.SOLID_MIDDLE,
                        BorderLineType.SOLID_BOLD, BorderLineType.SOLID_DOUBLE, BorderLineType.DOTTED_MIDDLE,
                        BorderLineType.DASHED_MIDDLE, BorderLineType.NONE).map(Object::toString)
                        .collect(Collectors.toList()), null);
    }
}
