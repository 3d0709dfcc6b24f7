/*
 * Contract for building an IRichString from text paired with an IFont. Text can be appended at the
 * end or inserted at an index, with a given font, with one attribute such as bold or a color, or
 * with a font shaped by a Consumer of IFontBuilder. Existing text can have its font updated, or be
 * deleted or cropped between a start and an end index, and from loads an existing IRichString.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;

import java.util.function.Consumer;

/**
 * Create an {@link IRichString} object
 * @see IRichString
 */
public interface IRichStringBuilder {


  static IRichStringBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IRichStringBuilder.class);
  }

  IRichString build();

  IRichStringBuilder setFont(IFont font);
  IRichStringBuilder append(String text, IFont font);
  IRichStringBuilder append(String text);
  IRichStringBuilder appendToPrevious(String text);
  IRichStringBuilder append(IRichString richString);
  IRichStringBuilder appendLineEnd();
  /**
   * These variants add another IRichString to the current content; appendWithDelimiter takes the
   * joining string explicitly.
   */
  IRichStringBuilder appendWithSpace(IRichString richString);
  IRichStringBuilder appendAsNewLine(IRichString richString);
  IRichStringBuilder appendWithDelimiter(IRichString richString, String delimiter);

  IRichStringBuilder appendBold(String text);
  IRichStringBuilder appendItalic(String text);
  IRichStringBuilder appendUnderline(String text, UnderlineType underlineType);
  IRichStringBuilder appendStrikeOut(String text);
  IRichStringBuilder appendShift(String text, VerticalShifting verticalShifting);
  IRichStringBuilder appendSize(String text, double size);
  IRichStringBuilder appendFontName(String text, String fontName);
  IRichStringBuilder appendColor(String text, IColor color);

  /**
   * The Consumer receives an IFontBuilder, so a caller sets only the fields it needs, for example
   * fb -> fb.setBold(true).setSize(12.0), without building a whole IFont first.
   */
  IRichStringBuilder append(String text, Consumer<IFontBuilder> fontBuilderSetter);
  IRichStringBuilder appendToPrevious(String text, Consumer<IFontBuilder> fontBuilderSetter);

  IRichStringBuilder insert(int index, String text, IFont font);
  IRichStringBuilder insert(int index, String text);
  IRichStringBuilder insert(int index, String text, Consumer<IFontBuilder> fontBuilderSetter);
  IRichStringBuilder insertToPrevious(int index, String text);
  IRichStringBuilder insertToPrevious(int index, String text, Consumer<IFontBuilder> fontBuilderSetter);
  IRichStringBuilder insert(int index, IRichString richString);
  IRichStringBuilder insertLineEnd(int index);

  IRichStringBuilder updateFont(Consumer<IFontBuilder> fontBuilderSetter);
  /**
   * The indexed updateFont, delete and crop each take a start and an end index, while the
   * one-argument updateFont takes no range.
   */
  IRichStringBuilder updateFont(int startIndex, int endIndex, Consumer<IFontBuilder> fontBuilderSetter);

  IRichStringBuilder delete(int startIndex, int endIndex);
  IRichStringBuilder crop(int startIndex, int endIndex);

  IRichStringBuilder from(IRichString richString);
}
