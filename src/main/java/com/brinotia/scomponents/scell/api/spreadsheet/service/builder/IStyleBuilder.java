/*
 * Contract for building an IStyle. Text positioning, font and fill are each set through the
 * sub-builder returned by their getter, and from and fillMissingFrom take an existing IStyle.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;

/**
 * Create an {@link IStyle} object
 * @see IStyle
 */
public interface IStyleBuilder {


  static IStyleBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IStyleBuilder.class);
  }

  IStyle build();

  ITextPositioningBuilder getTextPositioningBuilder();

  IFontBuilder getFontBuilder();

  IStyleBuilder from(IStyle style);

  IFillBuilder getFillBuilder();

  IStyleBuilder fillMissingFrom(IStyle style);
}
