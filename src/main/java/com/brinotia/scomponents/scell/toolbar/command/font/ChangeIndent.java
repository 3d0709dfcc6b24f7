/*
 * Toolbar command that raises or lowers the text indent of each cell in the active range by one
 * step. It uses the style service's updateEach rather than a common update, so each cell's own
 * current indent is read and a new style is rebuilt from it. The Type given to the constructor
 * selects the direction and the UI data passed to the base class.
 */
package com.brinotia.scomponents.scell.toolbar.command.font;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ChangeIndent extends AbstractScellCommand {

    private final Type commandKind;

    public ChangeIndent(Type commandKind) {
        super(commandKind.getData());
        this.commandKind = commandKind;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            IWorksheet currentWorksheet = data.getCustom().getActiveWorksheet();
            IStyleService styleService = currentWorksheet.getStyleService();
            // updateEach passes each style separately, so on INCREASE cells with indents 1 and 4
            // become 2 and 5 instead of receiving one shared value.
            styleService.updateEach(
                    range,
                    style -> {
                        // The builder starts from the current style, so any property not set below
                        // keeps its value.
                        IStyleBuilder styleBuilder = style.createBuilder();
                        int indent = style.getTextPositioning().getIndent();
                        if (commandKind == Type.INCREASE) {
                            indent++;
                        }
                        if (commandKind == Type.DECREASE) {
                            indent--;
                        }
                        // A negative result is discarded. DECREASE on indent 0 gives -1, nothing
                        // is set, and the style is rebuilt unchanged, so the indent never drops
                        // below zero.
                        if (indent >= 0) {
                            // The null check must come first because the alignment may be unset.
                            // Whenever an indent is written, AUTO is replaced by LEFT; other
                            // alignments and a null alignment are left as they are.
                            if (style.getTextPositioning().getHorizontalAlignment() != null
                                    && style.getTextPositioning().getHorizontalAlignment().equals(HorizontalAlignment.AUTO)) {
                                styleBuilder.getTextPositioningBuilder().setHorizontalAlignment(HorizontalAlignment.LEFT);
                            }
                            styleBuilder.getTextPositioningBuilder().setIndent(indent);
                        }
                        return styleBuilder.build();
                    });
        });
    }

    public enum Type implements ICommandInfo {
        /**
         * Both kinds pass null in the slot where the other commands give their specific change
         * event class, and list only EditCellContentStateChangedEvent.
         */
        INCREASE(new CommandUiData(Texts.INCREASE_INDENT_FULL_NAME, Texts.INCREASE_INDENT_SHORT_NAME, null, EditCellContentStateChangedEvent.class)),
        DECREASE(new CommandUiData(Texts.DECREASE_INDENT_FULL_NAME, Texts.DECREASE_INDENT_SHORT_NAME, null, EditCellContentStateChangedEvent.class));

        private final CommandUiData config;

        Type(CommandUiData config) {
            this.config = config;
        }

        @Override
        public CommandUiData getData() {
            return config;
        }

    }
}
