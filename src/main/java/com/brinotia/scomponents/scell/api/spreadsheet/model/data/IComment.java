/*
 * Read view of a comment's content and author, where createBuilder returns an ICommentBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICommentBuilder;

public interface IComment {
    String getContent();

    String getAuthor();

    ICommentBuilder createBuilder();
}
