/*
 * Runs a comparison on demand by calling compare on the diff controller that ComparatorStorage
 * currently holds.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ManualCompare extends AbstractCommand<ComparatorCommandParameter> {
    public ManualCompare() {
        super(new CommandUiData(Texts.COMPARATOR_MANUAL_COMPARE_FULL_TEXT, Texts.COMPARATOR_MANUAL_COMPARE_SHORT_TEXT));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        // The future is already complete when it is returned, so callers cannot wait on the
        // comparison through it.
        data.getCustom().getDiffController().compare();
        return CompletableFuture.completedFuture(null);
    }

}
