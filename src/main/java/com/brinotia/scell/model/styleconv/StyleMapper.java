/*
 * Translates styles between the render-side types (DirectStyle, Fill, Borders, Border and the
 * render alignment enums) and the spreadsheet model types (IStyle, ITextPositioning, ICellBorders,
 * IBorderStyle). Every method is a static translation with no shared state: colors, fonts and line
 * types go through CommentConverter, and enums go through explicit switches. StyleConverter2 calls
 * toBorder here when it rebuilds borders. Each enum switch returns a fixed fallback when no case
 * matches. A null enum passed to a switch throws NullPointerException, except in toBorderType,
 * which turns null into NONE.
 */
package com.brinotia.scell.model.styleconv;

import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.api.model.style.Style2;
import com.brinotia.scomponents.api.model.style.TextPositioning;
import com.brinotia.scomponents.api.model.style.fill.FillBuilder;
import com.brinotia.scomponents.api.model.style.impl.BorderStyleImpl;
import com.brinotia.scomponents.api.model.style.impl.CellBordersImpl;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.ITextPositioning;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IGradientFillBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.BorderSide;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStop;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

/**
 * Maps service styles to model styles and back.
 */
public class StyleMapper {

  /**
   * The model fill is chosen by the runtime type of the render fill. A fill that is neither a
   * pattern nor a gradient leaves the fill builder untouched, so build() returns whatever the
   * builder produces with nothing set. Only fill, font and alignments are carried over; the direct
   * style's borders and format are not read here.
   */
  public static IStyle toRenderStyle(DirectStyle directStyle) {
    IFillBuilder fillBuilder = new FillBuilder();

    final Fill fill = directStyle.getFill();
    // The pattern type is taken from the direct style itself, not from the fill object.
    if (fill instanceof PatternStyleFill) {
      ISolidFillBuilder solidFillBuilder = fillBuilder.getSolidFillBuilder();
      solidFillBuilder.setBackgroundColor(CommentConverter.toColor(((PatternStyleFill) fill).getPatternColor())).build();
      solidFillBuilder.setPatternLinesColor(CommentConverter.toColor(((PatternStyleFill) fill).getBackgroundColor())).build();
      solidFillBuilder.setPatternFillType(directStyle.getPatternFill());
    }
    if (fill instanceof GradientStyleFill) {
      IGradientFillBuilder gradientFillBuilder = fillBuilder.getGradientFillBuilder();
      // Gradient stops are copied in list order into the model's own GradientStop type; each
      // position is kept and each color is converted.
      for (GradientStop it: (((GradientStyleFill) fill).getGradientStopList())) {
        gradientFillBuilder.addGradientStop(new com.brinotia.scomponents.api.model.style.fill.GradientStop(it.getPosition(),
            CommentConverter.toColor(it.getColor())));
      }
      gradientFillBuilder
          .setDegree(((GradientStyleFill) fill).getDegree())
          .setGradientFillType(((GradientStyleFill) fill).getGradientFill());
    }

    // The TextPositioning arguments go in the order wrap, indent, horizontal, vertical, rotation.
    // Both alignment enums must be non-null, or the switches throw.
    return new Style2(
        fillBuilder.build(),
        CommentConverter.toFont(directStyle.getFont()),
        new TextPositioning(directStyle.getAlignments().isWrapText(),
            directStyle.getAlignments().getIndent(),
            toModelHorizontalAlignment(directStyle.getAlignments().getHorizontal()),
            toModelVerticalAlignment(directStyle.getAlignments().getVertical()),
            directStyle.getAlignments().getTextRotation())
    );
  }

  /**
   * A null side stays null through toBorderStyle. CellBordersImpl takes left, right, top, bottom,
   * while toBorders builds Borders as top, left, bottom, right; swapping arguments in either call
   * would silently mix up the sides.
   */
  public static ICellBorders toCellBorders(Borders borders) {
    IBorderStyle left = toBorderStyle(borders.getLeft());
    IBorderStyle right = toBorderStyle(borders.getRight());
    IBorderStyle top = toBorderStyle(borders.getTop());
    IBorderStyle bottom = toBorderStyle(borders.getBottom());

    return new CellBordersImpl(left, right, top, bottom);
  }
  public static Borders toBorders(ICellBorders borders) {
    Border left = toBorder(borders.getLeft());
    Border right = toBorder(borders.getRight());
    Border top = toBorder(borders.getTop());
    Border bottom = toBorder(borders.getBottom());

    return new Borders(top, left, bottom, right);
  }

  /**
   * A null indent becomes 0; wrap and rotation are passed through unchanged.
   */
  public static Alignments toAlignments(ITextPositioning textPositioning) {
    return new Alignments(toRenderHorizontalAlignment(textPositioning.getHorizontalAlignment()),
        toRenderVerticalAlignment(textPositioning.getVerticalAlignment()),
        textPositioning.isWrapText(),
        textPositioning.getIndent() == null ? 0 : textPositioning.getIndent(),
        textPositioning.getRotation());
  }

  /**
   * A constant with no case falls back to TOP.
   */
  public static VerticalAlignment toRenderVerticalAlignment(
      com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment value) {
    switch (value) {
      case TOP:
        return VerticalAlignment.TOP;
      case CENTER:
        return VerticalAlignment.CENTER;
      case BOTTOM:
        return VerticalAlignment.BOTTOM;
    }
    return VerticalAlignment.TOP;
  }

  /**
   * AUTO maps to GENERAL; any other unmatched constant falls back to LEFT.
   */
  public static HorizontalAlignment toRenderHorizontalAlignment(
      com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment value) {
    switch (value) {
      case LEFT:
        return HorizontalAlignment.LEFT;
      case RIGHT:
        return HorizontalAlignment.RIGHT;
      case CENTER:
        return HorizontalAlignment.CENTER;
      case JUSTIFY:
        return HorizontalAlignment.JUSTIFY;
      case AUTO:
        return HorizontalAlignment.GENERAL;
    }
    return HorizontalAlignment.LEFT;
  }

  /**
   * The mapping is many-to-one: CENTER and CENTER_CONTINUOUS both become CENTER. A round trip of
   * CENTER_CONTINUOUS through toRenderHorizontalAlignment therefore comes back as CENTER. GENERAL
   * becomes AUTO, the inverse of the render mapping, and the fallback is LEFT.
   */
  public static com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment toModelHorizontalAlignment(
      HorizontalAlignment value) {
    switch (value) {
      case LEFT:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment.LEFT;
      case RIGHT:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment.RIGHT;
      case CENTER:
      case CENTER_CONTINUOUS:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment.CENTER;
      case JUSTIFY:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment.JUSTIFY;
      case GENERAL:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment.AUTO;
    }
    return com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment.LEFT;
  }

  /**
   * Same three-value mapping as toRenderVerticalAlignment, in the opposite direction, with TOP as
   * the fallback.
   */
  public static com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment toModelVerticalAlignment(
      VerticalAlignment value) {
    switch (value) {
      case TOP:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment.TOP;
      case CENTER:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment.CENTER;
      case BOTTOM:
        return com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment.BOTTOM;
    }
    return com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment.TOP;
  }

  /**
   * Null or an unmatched line type gives NONE. For example, SOLID_MIDDLE becomes MEDIUM and
   * SOLID_BOLD becomes THICK.
   */
  public static BorderType toBorderType(BorderLineType value) {
    if (value == null) return BorderType.NONE;
    switch (value) {
      case SOLID_THIN: return BorderType.THIN;
      case SOLID_MIDDLE: return BorderType.MEDIUM;
      case SOLID_BOLD: return BorderType.THICK;
      case DASHED_MIDDLE: return BorderType.DASHED;
      case DOTTED_MIDDLE: return BorderType.DOTTED;
      case SOLID_DOUBLE: return BorderType.DOUBLE;
    }
    return BorderType.NONE;
  }

  /**
   * A null border returns null, so an absent side stays absent in the model.
   */
  public static IBorderStyle toBorderStyle(Border border) {
    if (border == null) return null;
    BorderLineType lineType = CommentConverter.toLineType(border.getType());
    IColor borderColor = CommentConverter.toColor(border.getColor());
    return new BorderStyleImpl(borderColor, lineType);
  }
  /**
   * The line type goes through toBorderType, so a null line type still produces a Border of type
   * NONE with its color converted.
   */
  public static Border toBorder(IBorderStyle border) {
    if (border == null) return null;
    BorderType borderType = toBorderType(border.getLineType());
    ARGB borderColor = CommentConverter.toArgb(border.getColor());
    return new Border(borderColor, borderType);
  }

  /**
   * The three INNER_* sides become the INSIDE variants; any unmatched side gives NONE.
   */
  public static BorderSide toBorderSide(BordersSides side) {
    switch (side) {
      case ALL: return BorderSide.ALL;
      case LEFT: return BorderSide.LEFT;
      case RIGHT: return BorderSide.RIGHT;
      case TOP: return BorderSide.TOP;
      case BOTTOM: return BorderSide.BOTTOM;
      case OUTSIDE: return BorderSide.OUTSIDE;
      case INNER_CROSS: return BorderSide.INSIDE;
      case INNER_VERTICAL: return BorderSide.INSIDE_VERTICAL;
      case INNER_HORIZONTAL: return BorderSide.INSIDE_HORIZONTAL;
    }
    return BorderSide.NONE;
  }
}
