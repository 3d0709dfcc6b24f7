/*
 * Toggles one comparator setting, chosen by Kind, on the current diff controller's config. Kind
 * supplies each toggle's labels and the storage event that signals a change in its value. The
 * constructor turns that template into UI data that carries the starting state, which the factory
 * reads from ComparatorStorage.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ChangeSettings extends AbstractCommand<ComparatorCommandParameter> {
    private final Kind commandKind;

    public ChangeSettings(Kind commandKind, boolean initValue) {
        // The UI data is built from the kind before the field is assigned, because the super call
        // must come first.
        super(commandKind.getData(initValue));
        this.commandKind = commandKind;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        // Resolved at execution time, so the setting applies to whichever comparator the storage
        // holds now.
        IComparatorConfig controller = data.getCustom().getDiffController().getConfig();

        // Only Boolean.TRUE turns the setting on; any other result turns it off.
        boolean newValue = data.getResult().equals(Boolean.TRUE);

        // Each kind reaches exactly one setter. For example, AUTO_COMPARING with result TRUE calls
        // compareAutomatically(true).
        switch (commandKind) {
            case SYNC_SHEET_CHANGE:
                controller.syncSpreadsheetChange(newValue);
                break;
            case SYNC_SELECTION_CHANGE:
                controller.syncSelectionChange(newValue);
                break;
            case AUTO_COMPARING:
                controller.compareAutomatically(newValue);
                break;
        }

        return CompletableFuture.completedFuture(null);
    }

    public enum Kind {
        SYNC_SHEET_CHANGE(new CommandUiData(
                Texts.COMPARATOR_SYNC_SHEET_CHANGE_FULL_TEXT,
                Texts.COMPARATOR_SYNC_SHEET_CHANGE_SHORT_TEXT,
                ComparatorStorage.SyncSheetsSettingChangedEvent.class,
                null)),
        SYNC_SELECTION_CHANGE(new CommandUiData(
                Texts.COMPARATOR_SYNC_SELECTION_CHANGE_FULL_TEXT,
                Texts.COMPARATOR_SYNC_SELECTION_CHANGE_SHORT_TEXT,
                ComparatorStorage.SyncSelectionSettingChangedEvent.class,
                null)),
        AUTO_COMPARING(new CommandUiData(
                Texts.COMPARATOR_AUTO_COMPARE_FULL_TEXT,
                Texts.COMPARATOR_AUTO_COMPARE_SHORT_TEXT,
                ComparatorStorage.AutoCompareSettingChangedEvent.class,
                null)),
        ;


        private final CommandUiData commandUiData;

        Kind(CommandUiData commandUiData) {
            this.commandUiData = commandUiData;
        }

        /**
         * Copies the shared template into a new CommandUiData that carries the initial value and
         * leaves the enum constant's own data unchanged. This lets two commands of the same kind
         * start in different states.
         */
        public CommandUiData getData(boolean initValue) {
            return new CommandUiData(
                    commandUiData.fullName,
                    commandUiData.shortName,
                    commandUiData.getResultChangedEvent(),
                    null,
                    initValue);
        }
    }
}
