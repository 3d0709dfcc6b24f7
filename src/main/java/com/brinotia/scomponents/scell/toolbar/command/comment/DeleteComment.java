/*
 * Toolbar command that removes comments from the active range on the active worksheet through its
 * comment service, in an asynchronous task. Its UI data also names a disabled-state event type,
 * and it reports itself as initially disabled.
 */
package com.brinotia.scomponents.scell.toolbar.command.comment;

import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.comment.DeleteCommentDisabledStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class DeleteComment extends AbstractScellCommand {

    public DeleteComment() {
        // The third argument is null, and the fourth names DeleteCommentDisabledStateChangedEvent,
        // which none of the clear or clipboard commands pass.
        super(new CommandUiData(Texts.DELETE_COMMENT_FULL_NAME, Texts.DELETE_COMMENT_SHORT_NAME,
                null, DeleteCommentDisabledStateChangedEvent.class));
    }

    @Override
    public CompletableFuture<Void> execute(ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            IRangeAddress range = data.getCustom().getActiveRange();
            // The whole range is cleared, whereas CreateComment writes to the top-left cell only.
            data.getCustom().getActiveWorksheet().getCommentService().clear(range);
        });
    }

    /**
     * Returning true means the command starts out disabled.
     */
    @Override
    public boolean initiallyDisabled() {
        return true;
    }

}
