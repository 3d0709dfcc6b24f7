/*
 * Applies comment deletions and edits to the workbook; CommentViewModel calls it with its own
 * sheet id and address.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;

public interface ICommentActionExecutor
{
    public void delete(int sheetId, Address address, Comment comment);
    public void update(int sheetId, Address address, Comment oldComment, Comment newComment);
}
