/*
 * Contract for building an IComment from a content string and an author string, with the
 * implementation looked up on the resolver and setters chaining before build.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;

/**
 * Create an {@link IComment} object
 * @see IComment
 */
public interface ICommentBuilder {


  static ICommentBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(ICommentBuilder.class);
  }

  IComment build();

  ICommentBuilder setContent(String content);

  ICommentBuilder setAuthor(String author);
}
