/*
 * Toolbar command that sets the hidden state of the rows covered by the active selection, with the
 * Type chosen at construction deciding between hiding and showing. The Type supplies the UI data
 * handed to the superclass, and its identity becomes the boolean flag passed to the active
 * worksheet's row manager. execute reads the active range and worksheet from the command parameter
 * inside a CompletableFuture.runAsync task, so the change runs on the default async executor, not
 * the caller's thread.
 */
package com.brinotia.scomponents.scell.toolbar.command.structure.line;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.vector.AllRangeSelectedStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ApplyHideRow extends AbstractScellCommand {

    /**
     * Fixed for the life of the instance: HIDE yields a hidden flag of true, SHOW yields false.
     */
    private final Type commandType;

    public ApplyHideRow(final Type commandType) {
        super(commandType.getData());
        this.commandType = commandType;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            // The range is read inside the task, so the selection used is the one current when the
            // task runs.
            final IRangeAddress range = data.getCustom().getActiveRange();
            // The range's top row number and height are passed as the start and extent of the rows
            // to change.
            data.getCustom().getActiveWorksheet().getLayout().getRowsManager()
                    .applyHidden(range.getTopRowNumber(), range.getHeight(),
                            commandType == Type.HIDE);
        });
    }

    public enum Type implements ICommandInfo {
        /**
         * Only HIDE registers AllRangeSelectedStateChangedEvent with its UI data; SHOW uses the
         * two-text constructor with no event.
         */
        HIDE(new CommandUiData(Texts.HIDE_ROWS_FULL_NAME,
                Texts.HIDE_ROWS_SHORT_NAME, null,
                AllRangeSelectedStateChangedEvent.class)),
        SHOW(new CommandUiData(Texts.SHOW_ROWS_FULL_NAME,
                Texts.SHOW_ROWS_SHORT_NAME));

        private final CommandUiData data;

        Type(final CommandUiData data) {
            this.data = data;
        }

        @Override
        public CommandUiData getData() {
            return data;
        }
    }

}
