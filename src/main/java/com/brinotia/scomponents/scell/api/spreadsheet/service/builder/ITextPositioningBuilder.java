/*
 * Contract for building an ITextPositioning from rotation, wrap-text, indent, and horizontal and
 * vertical alignment, plus from and fillMissingFrom, which take an existing ITextPositioning.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.ITextPositioning;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment;

/**
 * Create an {@link ITextPositioning} object
 * @see ITextPositioning
 */
public interface ITextPositioningBuilder {

  static ITextPositioningBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(ITextPositioningBuilder.class);
  }

  ITextPositioning build();

  ITextPositioningBuilder from(ITextPositioning textPositioning);
  /**
   * Rotation, wrap text and indent take boxed Double, Boolean and Integer, so the signatures
   * accept null.
   */
  ITextPositioningBuilder setRotation(Double rotation);
  ITextPositioningBuilder setWrapText(Boolean wrapText);
  ITextPositioningBuilder setIndent(Integer indent);
  ITextPositioningBuilder setHorizontalAlignment(HorizontalAlignment horizontalAlignment);
  ITextPositioningBuilder setVerticalAlignment(VerticalAlignment verticalAlignment);
  /**
   * Returns an IStyleBuilder, and IStyleBuilder has getTextPositioningBuilder, so a call chain can
   * pass from one builder to the other and back.
   */
  IStyleBuilder getStyleBuilder();
  ITextPositioningBuilder fillMissingFrom(ITextPositioning textPositioning);
}
