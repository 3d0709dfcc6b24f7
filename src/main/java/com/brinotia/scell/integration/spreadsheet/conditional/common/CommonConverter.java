/*
 * Static helpers that convert between the text-style editor's state (TextStyleState with Rgb
 * preview colors) and the spreadsheet style model (ARGB, IColor, IFont, IStyle, DxfStyle). The
 * forward path builds an IFont from the set flags, wraps it with the background in an IStyle, and
 * wraps that in a DxfStyle. textStyleStateFromCfStyle goes the other way and fills defaults for
 * anything missing. The class holds no state. convertEnumToEnum finds a source enum constant by
 * its mapped kind.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scell.integration.spreadsheet.conditional.ruleform.calculatedstyle.model.IEnumMapper;
import com.brinotia.scomponents.api.model.style.ArgbColor;
import com.brinotia.scomponents.api.model.style.Style2;
import com.brinotia.scomponents.api.model.style.font.DefaultFontBuilder;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

import java.util.Arrays;

public class CommonConverter {
    /**
     * Components are passed alpha first here but alpha last to Rgb in the two reverse methods;
     * keep each call's order matched to its target when editing.
     */
    public static ARGB fromPreviewColor(Rgb previewColor) {
        return ARGB.create(previewColor.alpha, previewColor.red, previewColor.green, previewColor.blue);
    }

    public static Rgb fromARGBColor(ARGB color) {
        return new Rgb(color.getR(), color.getG(), color.getB(), color.getA());
    }

    public static IColor iColorFromPreviewColor(Rgb previewColor) {
        return new ArgbColor(previewColor.red, previewColor.green, previewColor.blue, previewColor.alpha);
    }

    public static Rgb previewColorFromIColor(IColor iColor) {
        return new Rgb(iColor.getR(), iColor.getG(), iColor.getB(), iColor.getA());
    }

    /**
     * Only non-null fields are set, so an unset field keeps the builder's default. A true
     * underline maps to SINGLE and false to NONE.
     */
    public static IFont convertToIFont(TextStyleState textStyleState) {
        IFontBuilder iFontBuilder = new DefaultFontBuilder();
        if (textStyleState.bold != null) {
            iFontBuilder.setBold(textStyleState.bold);
        }
        if (textStyleState.italic != null) {
            iFontBuilder.setItalic(textStyleState.italic);
        }
        if (textStyleState.strikeOut != null) {
            iFontBuilder.setStrikeOut(textStyleState.strikeOut);
        }
        if (textStyleState.underline != null) {
            iFontBuilder.setUnderline(textStyleState.underline ? UnderlineType.SINGLE : UnderlineType.NONE);
        }
        if (textStyleState.color != null) {
            IColor iColor = iColorFromPreviewColor(textStyleState.color);
            iFontBuilder.setColor(iColor);
        }
        IFont iFont = iFontBuilder.build();
        return iFont;
    }

    /**
     * A null background is passed on as null to DataBarRule.fromArgb rather than converted. The
     * font comes from convertToIFont, and the third Style2 argument is left null.
     */
    public static IStyle convertToIStyle(TextStyleState textStyleState) {
        IStyle iStyle = new Style2(
            DataBarRule.fromArgb(textStyleState.backgroundColor != null ? fromPreviewColor(textStyleState.backgroundColor) : null),
            convertToIFont(textStyleState), null);

        return iStyle;
    }

    public static DxfStyle styleFromTextStyleState(TextStyleState textStyleState) {
        return new DxfStyle(convertToIStyle(textStyleState), null, null);
    }

    /**
     * Missing values get defaults: false for each flag and black, Rgb(0,0,0), for the text color.
     * The background stays null only when the style itself is null; otherwise it is white unless a
     * solid fill is present.
     */
    public static TextStyleState textStyleStateFromCfStyle(DxfStyle cfStyle) {
        IStyle style = cfStyle.getStyle();
        boolean textBold = false;
        boolean textItalic = false;
        boolean textStrikeout = false;
        boolean textUnderline = false;
        Rgb textColor = new Rgb(0, 0, 0);
        Rgb backgroundColor = null;
        if (style != null) {
            IFont font = style.getFont();
            if (font != null) {
                if (font.isBold() != null) {
                    textBold = font.isBold();
                }
                if (font.isItalic() != null) {
                    textItalic = font.isItalic();
                }
                if (font.isStrikeOut() != null) {
                    textStrikeout = font.isStrikeOut();
                }
                if (font.getColor() != null) {
                    textColor = previewColorFromIColor(font.getColor());
                }
                if (font.getUnderlineType() != null) {
                    // Both SINGLE and DOUBLE count as underlined, so a DOUBLE underline read here
                    // comes back as SINGLE through convertToIFont.
                    switch (font.getUnderlineType()) {
                        case SINGLE:
                        case DOUBLE:
                            textUnderline = true;
                            break;
                        default:
                            break;
                    }

                }
            }
            backgroundColor = Rgb.Colors.white;
            if (style.getFill() != null &&
                style.getFill().getSolidFill() != null) {
                // The background is taken from the solid fill's pattern fill color, and only when
                // both the fill and its solid fill are non-null.
                backgroundColor = previewColorFromIColor(style.getFill().getSolidFill().getPatternFillColor());
            }
        }
        return new TextStyleState(textBold, textItalic, textStrikeout, textUnderline, textColor, backgroundColor);
    }

    /**
     * Returns the first constant in values whose getKind() is the same constant as kind. With no
     * match, Optional.get throws NoSuchElementException.
     */
    public static <TTargetEnum extends Enum<TTargetEnum>,
                   TSourceEnum extends Enum<TSourceEnum> & IEnumMapper<TTargetEnum>>
    TSourceEnum convertEnumToEnum(TSourceEnum[] values, TTargetEnum kind) {
        return Arrays.stream(values).filter(v -> v.getKind() == kind).findFirst().get();
    }
}
