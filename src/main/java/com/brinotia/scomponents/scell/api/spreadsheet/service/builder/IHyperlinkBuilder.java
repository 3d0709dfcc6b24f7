/*
 * Contract for building an IHyperlink from a target string and a HyperlinkType, with the
 * implementation looked up on the resolver by this interface's class and setters returning the
 * builder for chaining.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IHyperlink;

/**
 * Create a {@link IHyperlink} object
 * @see IHyperlink
 */
public interface IHyperlinkBuilder  {


  static IHyperlinkBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IHyperlinkBuilder.class);
  }

  IHyperlink build();

  IHyperlinkBuilder setTarget(String target);

  IHyperlinkBuilder setType(HyperlinkType type);
}
