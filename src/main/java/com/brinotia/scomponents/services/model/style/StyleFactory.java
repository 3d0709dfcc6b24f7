/*
 * Abstract factory for style parts: fonts, colors, borders, fills, alignments, formats and whole
 * DirectStyles, with subclasses supplying every creation method and the scheme storage. Default
 * borders and the default fill are built on first request through the subclass's own createBorders
 * and createPatternFill, then cached, so later calls return the same instance. getDefaultTheme
 * works from the stored schemes, falling back to a shared default. toDirectStyle turns any Style
 * into a DirectStyle.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.FontSchemeType;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.SheetValidator;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.GradientFillType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStop;

public abstract class StyleFactory {
    /**
     * Stays null until getDefaultBorders first runs, then holds the cached result.
     */
    private Borders bordersCache;
    private Border noBorder;
    /**
     * Stays null until getDefaultFill first runs, then holds the cached result.
     */
    private Fill defaultFill;

    /**
     * Takes the alignment values one by one; createDirectStyle instead takes a ready Alignments
     * and a quote-prefix flag.
     */
    @Deprecated
    public abstract DirectStyle createStyle(Borders borders, Font font,
                                            HorizontalAlignment horizontalAlignment,
                                            VerticalAlignment verticalAlignment, boolean wrap, int indent,
                                            double rotation, Fill fill, ActiveFormat format);

    public abstract DirectStyle createDirectStyle(Borders borders,
                                            Fill fill,
                                            Font font,
                                            ActiveFormat format,
                                            Alignments alignments,
                                            boolean quotePrefix);

    public abstract Font createFont(double fontSize, ARGB color, boolean bold, boolean italic,
                                    Underline underline, FontAlignment fontAlignment,
                                    boolean strikethrough, FontSchemeType scheme);

    public abstract Font createFont(String fontName, double fontSize, ARGB color, boolean bold,
                                    boolean italic, Underline underline, FontAlignment fontAlignment,
                                    boolean strikethrough);

    public abstract ARGB createARGB(int argb);

    public abstract ARGB createTintedARGB(int argb, double tint);

    public abstract Border createBorder(ARGB color, BorderType borderType);

    public abstract Borders createBorders(Border leftBorder, Border rightBorder,
                                          Border topBorder, Border bottomBorder);

    public abstract Fill createPatternFill(PatternFill patternFill, ARGB patternColor, ARGB backgroundColor);

    public abstract Fill createGradientFill(GradientFillType gradientFillType, double left,
            double right, double top, double bottom, double degree, GradientStop[] positions);

    public abstract Alignments createAlignments(HorizontalAlignment horizontal, VerticalAlignment vertical,
                                                boolean wrap, int indent, double vAlignDegree);

    public Border getNoBorder() {
        // Subclasses may override this, and getDefaultBorders uses whatever it returns for all
        // four sides.
        return Border.NONE;
    }

    public Borders getDefaultBorders() {
        // The cache is filled once, so a getNoBorder override must already be in effect at the
        // first call to affect the cached borders.
        if (bordersCache == null) {
            Border noBorder = getNoBorder();
            bordersCache = createBorders(noBorder, noBorder, noBorder, noBorder);
        }
        return bordersCache;
    }

    public Fill getDefaultFill() {
        if (defaultFill == null) {
            // The default fill has no pattern and no color for either the pattern or the
            // background.
            defaultFill = createPatternFill(PatternFill.NONE, ARGB.NO_COLOR, ARGB.NO_COLOR);
        }
        return defaultFill;
    }

    public abstract ActiveFormat createFormat();

    public abstract void setSchemes(StyleSchemes styleSchemes);

    public abstract StyleSchemes getSchemes();

    /**
     * @return the theme of the factory's schemes (the built-in schemes when none is set)
     */
    public Theme getDefaultTheme() {
        StyleSchemes schemes = getSchemes() != null ? getSchemes() : SheetValidator.DEFAULT_STYLE;
        // Schemes that are already a Theme come back as they are; other schemes are wrapped in a
        // new Theme on each call, so repeated calls return distinct instances.
        return schemes instanceof Theme ? (Theme) schemes : new Theme(schemes);
    }

    public static DirectStyle toDirectStyle(Style style) {
        // For a plain Style, the flag comes from isQuotePrefix and is false unless overridden; a
        // DirectStyle input yields a copy that equals it, since all six values are passed over.
        return new DirectStyle(style.getBorders(), style.getFill(), style.getFont(), style.getFormat(),
                style.getAlignments(), style.isQuotePrefix());
    }
}
