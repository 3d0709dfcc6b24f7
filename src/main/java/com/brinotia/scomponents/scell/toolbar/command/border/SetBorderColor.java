/*
 * Toolbar command that stores the picked colour in BorderSettingsStorage instead of changing any
 * cells. A SetBorders command holding the same storage instance reads that colour when it builds
 * the style it applies. The UI data starts the picker at JavaFX black.
 */
package com.brinotia.scomponents.scell.toolbar.command.border;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.BorderSettingsStorage;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.scene.paint.Color;

public class SetBorderColor extends AbstractScellCommand {

    /**
     * Colour holder read by SetBorders when both commands are given this instance.
     */
    private final BorderSettingsStorage storage;

    public SetBorderColor(final BorderSettingsStorage storage) {
        super(new CommandUiData(Texts.SET_BORDER_COLOR_FULL_NAME, Texts.SET_BORDER_COLOR_SHORT_NAME,
                null, null, Color.BLACK));
        this.storage = storage;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // The cast happens inside the task, so a result that is not an IColor completes the future
        // exceptionally and leaves the stored colour unchanged.
        return CompletableFuture.runAsync(() -> storage.setColor((IColor) data.getResult()));
    }
}
