/*
 * Contract for building an IFont from a color, bold, italic, underline type, strike-out, vertical
 * shifting, name and size. It also has from and fillMissingFrom, which take an existing IFont.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;

/**
 * Create an {@link IFont} object
 * @see IFont
 */
public interface IFontBuilder {

  IFont build();

  IFontBuilder from(IFont font);
  IFontBuilder setColor(IColor color);
  /**
   * Bold, italic, strike-out and size take boxed Boolean and Double, so a caller can pass null
   * where a primitive would not allow it.
   */
  IFontBuilder setBold(Boolean bold);
  IFontBuilder setItalic(Boolean italic);

  IFontBuilder setUnderline(UnderlineType underlineType);

  IFontBuilder setStrikeOut(Boolean strikeOut);

  IFontBuilder setVerticalShifting(VerticalShifting verticalShifting);

  IFontBuilder setName(String fontName);
  IFontBuilder setSize(Double size);
  IFontBuilder fillMissingFrom(IFont font);

  static IFontBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IFontBuilder.class);
  }
}
