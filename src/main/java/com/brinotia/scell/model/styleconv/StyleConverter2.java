/*
 * Layers a formatting result over an existing direct style and returns a new direct style, or the
 * original instance untouched when the formatting is empty. A builder seeded from the original
 * collects the changes. Font, fill and text positioning are merged with the original's values
 * through CommentConverter and StyleMerger, the format replaces the original outright, and borders
 * are rebuilt side by side through StyleMapper.toBorder. The class is a static-only utility with
 * no state.
 */
package com.brinotia.scell.model.styleconv;

import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.services.condformat.Formatting;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.DirectStyleBuilder;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.render.Borders;

public final class StyleConverter2 {

  /**
   * Static-only utility; the private constructor blocks instantiation.
   */
  private StyleConverter2() {
  }

  /**
   * Applies the style, format and borders of the given formatting on top of the original direct style.
   */
  public static DirectStyle convertDirectStyle(DirectStyle originalDirectStyle, StyleFactory styleFactory, Formatting formatting) {
    // An empty formatting skips creating a builder and hands back the same instance the caller
    // passed in.
    if (formatting.isEmpty()) {
      return originalDirectStyle; //returning directStyle without changes
    }
    // Seeding the builder with every property of the original means anything the formatting leaves
    // null survives into the result.
    final DirectStyleBuilder directStyleBuilder = DirectStyleBuilder.from(originalDirectStyle, styleFactory);
    final IStyle formattingStyle = formatting.getStyle();
    if (formattingStyle != null) {
      applyStyleParts(originalDirectStyle, formattingStyle, directStyleBuilder);
    }
    if (formatting.getFormat() != null) {
      directStyleBuilder.format(formatting.getFormat());
    }
    final ICellBorders cellBorders = formatting.getBorders();
    // Borders are replaced only when isAllSet returns true; otherwise the original's borders are
    // kept even if some sides are set.
    if (cellBorders != null && cellBorders.isAllSet()) {
      // The borders builder starts empty rather than from the original's borders, so the new
      // borders come only from the formatting's sides.
      final Borders.Builder bordersBuilder = com.brinotia.scomponents.services.render.Borders.Builder.builder();
      applyBorders(cellBorders, bordersBuilder);
      directStyleBuilder.borders(bordersBuilder.build());
    }
    return directStyleBuilder.build();
  }

  /**
   * A side that is null is skipped, leaving that side at whatever the Borders.Builder holds by
   * default.
   */
  private static void applyBorders(ICellBorders cellBorders, com.brinotia.scomponents.services.render.Borders.Builder bordersBuilder) {
    if (cellBorders.getTop() != null) bordersBuilder.top(StyleMapper.toBorder(cellBorders.getTop()));
    if (cellBorders.getBottom() != null) bordersBuilder.bottom(StyleMapper.toBorder(cellBorders.getBottom()));
    if (cellBorders.getLeft() != null) bordersBuilder.left(StyleMapper.toBorder(cellBorders.getLeft()));
    if (cellBorders.getRight() != null) bordersBuilder.right(StyleMapper.toBorder(cellBorders.getRight()));
  }

  /**
   * Each present part is merged with the matching value read from the original style, not from the
   * builder; parts left null keep the original through the seeded builder.
   */
  private static void applyStyleParts(DirectStyle originalDirectStyle, IStyle style, DirectStyleBuilder directStyleBuilder) {
    if (style.getTextPositioning() != null)
      directStyleBuilder.alignments(StyleMerger.mergeAlignments(originalDirectStyle.getAlignments(), style.getTextPositioning()));
    if (style.getFill() != null)
      directStyleBuilder.fill(StyleMerger.mergeFill(originalDirectStyle.getFill(), style.getFill()));
    if (style.getFont() != null)
      directStyleBuilder.font(CommentConverter.mergeFont(originalDirectStyle.getFont(), style.getFont()));
  }

}
