/*
 * Holds the author and the editable text of a comment popup and turns user actions into events on
 * its event manager: a DeleteCommentRequest for delete, and a CommitCommentChangesRequest carrying
 * the current text for commit. A FloatEvent whose floatObject is false triggers the same commit.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment;

import com.brinotia.scell.integration.spreadsheet.grid.layers.PopupContentViewModel;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.CommitCommentChangesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events.DeleteCommentRequest;
import com.brinotia.scomponents.mvvm.PopupViewModel;

public class CommentPopupContentViewModel
        extends PopupContentViewModel
{
    private final String author;
    /**
     * Mutable: the view writes every text change here, and commits send whatever it holds at that
     * moment.
     */
    private String commentText;

    public CommentPopupContentViewModel(String author, String commentText)
    {
        this.author = author;
        this.commentText = commentText;

        //when it becomes not floated, commit changes
        getEventManager().subscribe(
                PopupViewModel.FloatEvent.class
                , floatEvent ->
                {
                    // A FloatEvent with floatObject false counts as leaving the popup, so pending
                    // text is committed without an explicit action.
                    if(!floatEvent.floatObject)
                    {
                        commitChanges();
                    }
                }
        );
    }

    public String getCommentText()
    {
        return commentText;
    }

    public void setCommentText(String commentText)
    {
        this.commentText = commentText;
    }

    public String getAuthor()
    {
        return author;
    }

    public void delete()
    {
        getEventManager().post(new DeleteCommentRequest());
    }

    public void commitChanges()
    {
        // The request carries a snapshot of the text at the moment of posting.
        getEventManager().post(new CommitCommentChangesRequest(commentText));
    }
}
