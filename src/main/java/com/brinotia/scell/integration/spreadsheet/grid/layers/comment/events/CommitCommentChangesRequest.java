/*
 * An Event2 subclass that carries the comment text to commit, held in a final field.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class CommitCommentChangesRequest extends Event2 {
    public final String commentText;

    public CommitCommentChangesRequest(String commentText) {
        this.commentText = commentText;
    }
}
