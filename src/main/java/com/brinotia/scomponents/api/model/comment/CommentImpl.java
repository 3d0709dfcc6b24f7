/*
 * Immutable comment holding an author and text. The constructor checks the author for null and
 * replaces null content with an empty string, so getContent never returns null. createBuilder
 * seeds a fresh builder with both values, so callers can derive a changed copy while this instance
 * stays as it is.
 */
package com.brinotia.scomponents.api.model.comment;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICommentBuilder;

public class CommentImpl implements IComment {
    private final String content;
    private final String author;
    public CommentImpl(String author, String content) {
        Preconditions.checkNotNull((Object) author, "the author argument can not be null");
        this.author=author;
        this.content=content!=null?content:"";
    }
    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public ICommentBuilder createBuilder() {
        return new CommentBuilderImpl().setAuthor(getAuthor()).setContent(getContent());
    }
}
