package com.brinotia.scomponents.api.model.String;

import com.brinotia.scomponents.api.model.comment.CommentImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.services.model.Comment;

public class CommentConverter {
    public static IComment toApiComment(Comment note) {
        if (note == null) {
            return null;
        }
        return new CommentImpl(note.getAuthor(), note.getValue());
    }
}
