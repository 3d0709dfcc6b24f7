/*
 * Switches both compared sheets between read-only and editable, following the toggle's boolean
 * result.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.scell.toolbar.command.comparator.utils.ComparatorStorage;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

/**
 * Set comparator sheets read only mode.
 */
public class SetReadOnly extends AbstractCommand<ComparatorCommandParameter> {

    /**
     * The toggle starts at initValue, which the factory takes from ComparatorStorage, and is tied
     * to ReadOnlySettingValueChangedEvent.
     */
    public SetReadOnly(boolean initValue) {
        super(new CommandUiData(
                Texts.COMPARATOR_READ_ONLY_FULL_NAME,
                Texts.COMPARATOR_READ_ONLY_SHORT_NAME,
                ComparatorStorage.ReadOnlySettingValueChangedEvent.class,
                null,
                initValue));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        // Only Boolean.TRUE makes the sheets read-only; any other result makes them editable.
        boolean readOnly = data.getResult().equals(Boolean.TRUE);

        // The right sheet is set through the diff controller's settings service and the left sheet
        // through its own control settings, so both sides receive the same value in one execution.
        data.getCustom().getDiffController().getControl().getSettingsService().setReadOnly(readOnly);
        data.getCustom().getLeftApi().getUiControlSettings().setReadOnly(readOnly);

        return CompletableFuture.completedFuture(null);
    }
}
