/*
 * Maps workbook-level xlsx settings to model values: the calculation mode and the theme part's
 * colors and fonts. readTheme fills every slot that the theme part lacks or cannot parse from the
 * given defaults. It reports those gaps through the Result flag, so the caller still gets a
 * complete Theme. The private helpers read single colors and typefaces and return null for
 * anything they cannot read.
 */
package com.brinotia.scell.io;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.model.ColorScheme;
import com.brinotia.scomponents.services.model.style.Theme;
import com.brinotia.scomponents.services.model.style.font.FontFamilies;

import org.docx4j.dml.BaseStyles;
import org.docx4j.dml.CTColor;
import org.docx4j.dml.CTColorScheme;
import org.docx4j.dml.FontCollection;
import org.docx4j.openpackaging.parts.ThemePart;
import org.xlsx4j.sml.STCalcMode;

/**
 * Converts workbook-level xlsx elements (calculation mode, theme) to the model.
 */
public final class XlsxConverter {

    private XlsxConverter() {
    }

    public static FormulasOptions.CalculationMode toCalculationMode(STCalcMode mode) {
        // A missing mode counts as automatic calculation.
        if (mode == null) {
            return FormulasOptions.CalculationMode.AUTO;
        }
        switch (mode) {
            case MANUAL:
                return FormulasOptions.CalculationMode.MANUAL;
            case AUTO_NO_TABLE:
                return FormulasOptions.CalculationMode.AUTO_NO_TABLE;
            // AUTO and any mode not listed here fall back to AUTO.
            case AUTO:
            default:
                return FormulasOptions.CalculationMode.AUTO;
        }
    }

    /**
     * The theme of a theme part; the colors and fonts it lacks are taken from the given defaults. The
     * result's flag is set when something of the theme could not be read.
     */
    public static Result<Theme> readTheme(ThemePart themePart, ColorScheme defaultColors, FontFamilies defaultFonts) {
        boolean incomplete = false;
        org.docx4j.dml.Theme theme = themePart != null ? themePart.getJaxbElement() : null;
        BaseStyles elements = theme != null ? theme.getThemeElements() : null;
        // With no theme part, no parsed theme or no theme elements, the whole default theme is
        // returned, without a name and flagged incomplete.
        if (elements == null) {
            return new Result<>(new Theme(null, defaultColors, defaultFonts), true);
        }

        ColorScheme colors = defaultColors;
        CTColorScheme clrScheme = elements.getClrScheme();
        if (clrScheme != null) {
            // The array follows scheme order: dk1, lt1, dk2, lt2, six accents, hyperlink, then
            // followed hyperlink. Index i therefore matches defaultColors.getColor(i) and the
            // scheme index StyleTable looks up. The loop below runs ColorScheme.COLOR_COUNT times
            // over these twelve entries, so that count must not exceed twelve.
            CTColor[] source = {
                    clrScheme.getDk1(), clrScheme.getLt1(), clrScheme.getDk2(), clrScheme.getLt2(),
                    clrScheme.getAccent1(), clrScheme.getAccent2(), clrScheme.getAccent3(), clrScheme.getAccent4(),
                    clrScheme.getAccent5(), clrScheme.getAccent6(), clrScheme.getHlink(), clrScheme.getFolHlink()
            };
            ARGB[] argbs = new ARGB[ColorScheme.COLOR_COUNT];
            for (int i = 0; i < argbs.length; i++) {
                ARGB color = toArgb(source[i]);
                // Each missing or unreadable slot is replaced from the defaults on its own, so one
                // bad accent keeps the file's other colors.
                if (color == null) {
                    incomplete = true;
                    color = defaultColors.getColor(i);
                }
                argbs[i] = color;
            }
            colors = new ColorScheme(argbs);
        } else {
            incomplete = true;
        }

        FontFamilies fonts = defaultFonts;
        BaseStyles.FontScheme fontScheme = elements.getFontScheme();
        if (fontScheme != null) {
            String minor = latinTypeface(fontScheme.getMinorFont());
            String major = latinTypeface(fontScheme.getMajorFont());
            // Minor and major families fall back separately. A missing latin typeface takes the
            // default family without setting the incomplete flag.
            fonts = new FontFamilies(minor != null ? minor : defaultFonts.getMinorFamily(),
                    major != null ? major : defaultFonts.getMajorFamily());
        } else {
            incomplete = true;
        }

        return new Result<>(new Theme(theme.getName(), colors, fonts), incomplete);
    }

    private static String latinTypeface(FontCollection fonts) {
        if (fonts == null || fonts.getLatin() == null) {
            return null;
        }
        String typeface = fonts.getLatin().getTypeface();
        // An empty typeface counts as missing.
        return typeface == null || typeface.isEmpty() ? null : typeface;
    }

    private static ARGB toArgb(CTColor color) {
        if (color == null) {
            return null;
        }
        String hex = null;
        if (color.getSrgbClr() != null) {
            hex = color.getSrgbClr().getVal();
        } else if (color.getSysClr() != null) {
            // A system color takes its cached last color first. Only without one do windowText and
            // window map to black and white; any other system name gives null.
            byte[] last = color.getSysClr().getLastClr();
            if (last != null && last.length >= 3) {
                return ARGB.create(0xFF, last[0] & 0xFF, last[1] & 0xFF, last[2] & 0xFF);
            }
            hex = "windowText".equals(color.getSysClr().getVal()) ? "000000"
                    : "window".equals(color.getSysClr().getVal()) ? "FFFFFF" : null;
        }
        // Only a six-digit hex value is accepted, so srgbClr "4472C4" becomes 0xFF4472C4. Any
        // other length, or a color given in another form, returns null and the default is used.
        if (hex == null || !hex.matches("[0-9A-Fa-f]{6}")) {
            return null;
        }
        // The alpha byte is forced to opaque.
        return ARGB.create(0xFF000000 | Integer.parseInt(hex, 16));
    }
}
