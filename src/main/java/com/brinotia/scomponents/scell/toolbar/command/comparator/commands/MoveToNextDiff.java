/*
 * Moves the selection to the neighbouring difference in one direction, set by the Type the command
 * was built with. Type supplies the labels for each direction, and execute chooses between
 * selectNext and selectPrevious on the current diff controller.
 */
package com.brinotia.scomponents.scell.toolbar.command.comparator.commands;

import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.command.comparator.ComparatorCommandParameter;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandInfo;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

import javafx.scene.Node;

public class MoveToNextDiff extends AbstractCommand<ComparatorCommandParameter> {
    private final Type commandKind;

    public MoveToNextDiff(Type commandKind) {
        super(commandKind.getData());
        this.commandKind = commandKind;
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<ComparatorCommandParameter> data) {
        // Fetched on each execution, so the move applies to the comparator stored at that time.
        IDiffController<Node> diffController = data.getCustom().getDiffController();

        // Only NEXT selects forward; PREV, the other constant, goes to selectPrevious.
        if (commandKind == Type.NEXT) {
            diffController.selectNext();
        } else {
            diffController.selectPrevious();
        }

        return CompletableFuture.completedFuture(null);
    }

    /**
     * Each constant implements ICommandInfo and hands its own fixed UI data to the constructor,
     * which gives NEXT and PREV different labels.
     */
    public enum Type implements ICommandInfo {
        NEXT(new CommandUiData(Texts.COMPARATOR_MOVE_NEXT_FULL_NAME, Texts.COMPARATOR_MOVE_NEXT_SHORT_NAME)),
        PREV(new CommandUiData(Texts.COMPARATOR_MOVE_PREV_FULL_NAME, Texts.COMPARATOR_MOVE_PREV_SHORT_NAME)),
        ;

        private final CommandUiData commandUiData;

        Type(CommandUiData commandUiData) {
            this.commandUiData = commandUiData;
        }

        @Override
        public CommandUiData getData() {
            return commandUiData;
        }
    }
}
