/*
 * Builds style parts and replaces null arguments with defaults, so callers can pass null for parts
 * they do not set. Font creation reads the schemes field and falls back to
 * SheetValidator.DEFAULT_STYLE while no schemes have been set. A font with a scheme type becomes a
 * ThemeFont whose family comes from the font scheme for that type. A font with no scheme becomes a
 * plain Font in the minor family. The field is volatile, so a setSchemes call on one thread is
 * visible to later createFont calls on other threads.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scell.model.formats.FormatDefaults;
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
import com.brinotia.scomponents.services.model.style.font.ThemeFont;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStop;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

/**
 * Makes the style parts of the model; theme fonts take their family from the current schemes.
 */
public class DefaultStyleFactory extends StyleFactory {
    /**
     * Null until setSchemes is called; createFont then uses the default schemes instead.
     */
    private volatile StyleSchemes schemes;

    @Override
    @Deprecated
    public DirectStyle createStyle(Borders borders, Font font, HorizontalAlignment horizontalAlignment,
                                   VerticalAlignment verticalAlignment, boolean wrap, int indent,
                                   double rotation, Fill fill, ActiveFormat format) {
        // Packs the separate alignment arguments into one Alignments and delegates with
        // quotePrefix false.
        return createDirectStyle(borders, fill, font, format,
                createAlignments(horizontalAlignment, verticalAlignment, wrap, indent, rotation), false);
    }

    @Override
    public DirectStyle createDirectStyle(Borders borders, Fill fill, Font font, ActiveFormat format,
                                         Alignments alignments, boolean quotePrefix) {
        // Borders and fill fall back to the factory's own defaults, font to
        // StyleDefaults.defaultFont (which comes back through createFont with the default name and
        // size), format to the General format, and alignments to general horizontal with bottom
        // vertical.
        return new DirectStyle(borders != null ? borders : getDefaultBorders(),
                fill != null ? fill : getDefaultFill(),
                font != null ? font : StyleDefaults.defaultFont(this),
                format != null ? format : createFormat(),
                alignments != null ? alignments : StyleDefaults.defaultAlignments(this),
                quotePrefix);
    }

    @Override
    public Font createFont(double fontSize, ARGB color, boolean bold, boolean italic, Underline underline,
                           FontAlignment fontAlignment, boolean strikethrough, FontSchemeType scheme) {
        // Uses the default schemes while none have been set.
        StyleSchemes current = getSchemes() != null ? getSchemes() : SheetValidator.DEFAULT_STYLE;
        // A null or NONE scheme gives a plain Font in the minor family, not a ThemeFont.
        if (scheme == null || scheme == FontSchemeType.NONE) {
            return createFont(current.getFontScheme().getMinorFamily(), fontSize, color, bold, italic,
                    underline, fontAlignment, strikethrough);
        }
        // The ThemeFont keeps the scheme type. A null color, underline or alignment becomes black,
        // NONE or BASELINE, as in the plain path.
        return new ThemeFont(current.getFontScheme().getFamily(scheme), fontSize, orBlack(color), bold, italic,
                orNone(underline), orBaseline(fontAlignment), strikethrough, scheme);
    }

    @Override
    public Font createFont(String fontName, double fontSize, ARGB color, boolean bold, boolean italic,
                           Underline underline, FontAlignment fontAlignment, boolean strikethrough) {
        // A null color, underline or font alignment becomes black, no underline or baseline;
        // fontName is passed on as given.
        return new Font(fontName, fontSize, orBlack(color), bold, italic, orNone(underline),
                orBaseline(fontAlignment), strikethrough);
    }

    @Override
    public ARGB createARGB(int argb) {
        return ARGB.create(argb);
    }

    @Override
    public ARGB createTintedARGB(int argb, double tint) {
        return ARGB.create(argb).withTint(tint);
    }

    @Override
    public Border createBorder(ARGB color, BorderType borderType) {
        // A null or NONE type returns the factory's no-border value and ignores the color.
        if (borderType == null || borderType == BorderType.NONE) {
            return getNoBorder();
        }
        return new Border(color, borderType);
    }

    @Override
    public Borders createBorders(Border leftBorder, Border rightBorder, Border topBorder, Border bottomBorder) {
        // Arguments come as left, right, top, bottom, but the Borders constructor takes top, left,
        // bottom, right; this reorder puts each side in its slot.
        return new Borders(topBorder, leftBorder, bottomBorder, rightBorder);
    }

    @Override
    public Fill createPatternFill(PatternFill patternFill, ARGB patternColor, ARGB backgroundColor) {
        return new PatternStyleFill(patternFill, patternColor, backgroundColor);
    }

    @Override
    public Fill createGradientFill(GradientFillType gradientFillType, double left, double right, double top,
                                   double bottom, double degree, GradientStop[] positions) {
        return new GradientStyleFill(gradientFillType, left, right, top, bottom, degree, positions);
    }

    @Override
    public Alignments createAlignments(HorizontalAlignment horizontal, VerticalAlignment vertical, boolean wrap,
                                       int indent, double vAlignDegree) {
        // Only the two alignment enums get defaults; wrap, indent and degree are used as given.
        return new Alignments(horizontal != null ? horizontal : StyleDefaults.DEFAULT_HORIZONTAL_ALIGNMENT,
                vertical != null ? vertical : StyleDefaults.DEFAULT_VERTICAL_ALIGNMENT,
                wrap, indent, vAlignDegree);
    }

    /** The General format of the current language. */
    @Override
    public ActiveFormat createFormat() {
        // Asks FormatDefaults for its formatter on every call; nothing is cached in this factory.
        return FormatDefaults.getFormatter().generalFormat();
    }

    @Override
    public void setSchemes(StyleSchemes styleSchemes) {
        this.schemes = styleSchemes;
    }

    @Override
    public StyleSchemes getSchemes() {
        return schemes;
    }

    /**
     * Shared by both createFont paths so plain and theme fonts get the same fallbacks.
     */
    private static ARGB orBlack(ARGB color) {
        return color != null ? color : ARGB.BLACK;
    }

    private static Underline orNone(Underline underline) {
        return underline != null ? underline : Underline.NONE;
    }

    private static FontAlignment orBaseline(FontAlignment alignment) {
        return alignment != null ? alignment : FontAlignment.BASELINE;
    }
}
