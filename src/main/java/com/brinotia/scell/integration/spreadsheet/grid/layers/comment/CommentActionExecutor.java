/*
 * Removes and replaces cell comments in a sheet of the book that the mediator holds, calling
 * beginChange before it touches the sheet's comment store; delete clears every comment inside an
 * address and update writes one comment.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CommentActionExecutor implements ICommentActionExecutor
{
    private final BookMediator bookMediator;

    public CommentActionExecutor(BookMediator bookMediator)
    {
        this.bookMediator = bookMediator;
    }

    @Override
    public void delete(int sheetId, Address address, Comment comment)
    {
        Sheet3 sheet = bookMediator.getBook().getSheet(sheetId);

        List<Map.Entry<PointAddress, Comment>> commentsToDelete;
        // The matching entries are gathered into a list first, so the loop below removes from the
        // store without still reading from it through the stream.
        commentsToDelete = sheet.getContent().getComments()
                .entriesIn(address).collect(Collectors.toList());

        // If no comment lies inside the address, this returns before beginChange, so no change is
        // opened.
        if (commentsToDelete.isEmpty())
        {
            return;
        }

        bookMediator.beginChange();

        for (Map.Entry<PointAddress, Comment> entry : commentsToDelete)
        {
            sheet.getContent().getComments().remove(entry.getKey());
        }
    }

    @Override
    public void update(int sheetId, Address address, Comment oldValue, Comment newValue)
    {
        bookMediator.beginChange();
        
        // Only the top-left cell of the address receives the new comment.
        bookMediator.getBook().getSheet(sheetId).getContent()
                .getComments().set(address.getTopLeft(), newValue);
    }
}
