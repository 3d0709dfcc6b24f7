/*
 * Mutable builder for comments: author and content start as empty strings, each setter returns
 * this for chaining, and build creates a new CommentImpl from the current values.
 */
package com.brinotia.scomponents.api.model.comment;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICommentBuilder;

public class CommentBuilderImpl implements ICommentBuilder {
    private String content="";
    private String author="";
    @Override
    public IComment build() {
        return new CommentImpl(author,content);
    }

    @Override
    public ICommentBuilder setContent(String value) {
        content=value;
        return this;
    }

    @Override
    public ICommentBuilder setAuthor(String value) {
        author=value;
        return this;
    }
}
