/*
 * Leaves comparison mode by dropping the diff controller from the shared ComparatorStorage.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class Exit extends AbstractCommand<ComparatorCommandParameter> {

    public Exit() {
        super(new CommandUiData(Texts.COMPARATOR_EXIT_FULL_TEXT, Texts.COMPARATOR_EXIT_SHORT_TEXT));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        // Storing null here matches the removal path of AddComparator.
        data.getCustom().getComparatorStorage().setDiffController(null);
        return CompletableFuture.completedFuture(null);
    }
}
