/*
 * Removes the comparison highlighting by calling clear on the diff controller that
 * ComparatorStorage currently holds.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ClearHighlight extends AbstractCommand<ComparatorCommandParameter> {
    public ClearHighlight() {
        super(new CommandUiData(Texts.COMPARATOR_CLEAR_HIGHLIGHT_FULL_TEXT, Texts.COMPARATOR_CLEAR_HIGHLIGHT_SHORT_TEXT));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        // The command reports completion, with no result, right after clear returns.
        data.getCustom().getDiffController().clear();
        return CompletableFuture.completedFuture(null);
    }
}
