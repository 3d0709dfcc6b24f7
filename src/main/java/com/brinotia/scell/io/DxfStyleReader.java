/*
 * Turns a stylesheet's differential format into a DxfStyle of three optional parts: a style
 * holding font and fill, a number format, and cell borders. read checks which child elements the
 * dxf has and calls a helper for each one present, and absent ones become null. Fill and border
 * colors are resolved through the StyleTable, so they follow whatever palette and theme it holds
 * when read runs. Font colors go through FontReader, and number formats through StylesheetReader.
 */
package com.brinotia.scell.io;

import com.brinotia.scomponents.api.model.style.ArgbColor;
import com.brinotia.scomponents.api.model.style.Style2;
import com.brinotia.scomponents.api.model.style.font.DefaultFontBuilder;
import com.brinotia.scomponents.api.model.style.impl.BorderStyleImpl;
import com.brinotia.scomponents.api.model.style.impl.CellBordersImpl;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.services.condformat.DataBarRule;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.format.ActiveFormat;

import javax.xml.bind.JAXBElement;

import org.xlsx4j.sml.CTBooleanProperty;
import org.xlsx4j.sml.CTBorder;
import org.xlsx4j.sml.CTBorderPr;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTDxf;
import org.xlsx4j.sml.CTFontName;
import org.xlsx4j.sml.CTFontSize;
import org.xlsx4j.sml.CTPatternFill;
import org.xlsx4j.sml.CTUnderlineProperty;
import org.xlsx4j.sml.STBorderStyle;

/**
 * Reads the differential formats (dxf) of a stylesheet, which conditional formats refer to. A dxf only
 * holds what it changes: properties it lacks stay null.
 */
public class DxfStyleReader {

    /**
     * Fill and border colors are resolved against this table's current palette and theme schemes.
     */
    private final StyleTable styleTable;
    private final FontReader fontReader;
    private final StylesheetReader stylesheetReader;

    public DxfStyleReader(StyleTable styleTable, FontReader fontReader, StylesheetReader stylesheetReader) {
        this.styleTable = styleTable;
        this.fontReader = fontReader;
        this.stylesheetReader = stylesheetReader;
    }

    public DxfStyle read(CTDxf dxf) {
        // A style is built only when a font or a fill was read. With neither, the DxfStyle carries
        // a null style rather than an empty one. Style2 takes the fill first and the font second.
        IFont font = dxf.getFont() != null ? readFont(dxf) : null;
        // The fill element may hold no pattern fill; readFill then returns null, the same as a
        // missing fill.
        IFill fill = dxf.getFill() != null ? readFill(dxf.getFill().getPatternFill()) : null;
        IStyle style = font != null || fill != null ? new Style2(fill, font, null) : null;
        // The number format does not depend on the style, so a dxf with only a numFmt gives a null
        // style and a non-null format.
        ActiveFormat format = dxf.getNumFmt() != null ? stylesheetReader.parseNumFmt(dxf.getNumFmt()) : null;
        ICellBorders borders = dxf.getBorder() != null ? readBorders(dxf.getBorder()) : null;
        return new DxfStyle(style, format, borders);
    }

    private IFont readFont(CTDxf dxf) {
        IFontBuilder builder = new DefaultFontBuilder();
        // Font children arrive as one list of JAXB elements, and each is dispatched by its XML
        // local name. A later element of the same name overrides an earlier one. Names with no
        // case here, such as charset or family, are skipped, so the builder keeps its own values
        // for them.
        for (JAXBElement<?> element : dxf.getFont().getNameOrCharsetOrFamily()) {
            Object value = element.getValue();
            switch (element.getName().getLocalPart()) {
                case "b":
                    builder.setBold(isSet((CTBooleanProperty) value));
                    break;
                case "i":
                    builder.setItalic(isSet((CTBooleanProperty) value));
                    break;
                case "strike":
                    builder.setStrikeOut(isSet((CTBooleanProperty) value));
                    break;
                case "u":
                    builder.setUnderline(toUnderline((CTUnderlineProperty) value));
                    break;
                case "sz":
                    builder.setSize(((CTFontSize) value).getVal());
                    break;
                case "name":
                // Both a name and an rFont element set the family name.
                case "rFont":
                    builder.setName(((CTFontName) value).getVal());
                    break;
                case "color":
                    builder.setColor(toColor(fontReader.readColor((CTColor) value)));
                    break;
                default:
                    break;
            }
        }
        return builder.build();
    }

    private static boolean isSet(CTBooleanProperty property) {
        return property.isVal();
    }

    private static UnderlineType toUnderline(CTUnderlineProperty property) {
        // A u element without a val attribute means a single underline, so <u/> gives SINGLE.
        if (property.getVal() == null) {
            return UnderlineType.SINGLE;
        }
        switch (property.getVal()) {
            case NONE:
                return UnderlineType.NONE;
            // Double accounting is shown as a plain double underline; single accounting falls
            // through to SINGLE.
            case DOUBLE:
            case DOUBLE_ACCOUNTING:
                return UnderlineType.DOUBLE;
            default:
                return UnderlineType.SINGLE;
        }
    }

    // a solid dxf fill keeps its color in bgColor
    private IFill readFill(CTPatternFill patternFill) {
        if (patternFill == null) {
            return null;
        }
        // If there is no bgColor, fgColor is used instead; with neither color no fill is read.
        CTColor color = patternFill.getBgColor() != null ? patternFill.getBgColor() : patternFill.getFgColor();
        if (color == null) {
            return null;
        }
        // resolveColor returns ARGB.NO_COLOR when the element names no color or it cannot be
        // resolved, and that value becomes the fill.
        return DataBarRule.fromArgb(styleTable.resolveColor(color, ARGB.NO_COLOR).getValue());
    }

    /**
     * Each side is read on its own and passed in left, right, top, bottom order. Sides that are
     * absent or have no style stay null.
     */
    private ICellBorders readBorders(CTBorder border) {
        return new CellBordersImpl(readBorder(border.getLeft()), readBorder(border.getRight()),
                readBorder(border.getTop()), readBorder(border.getBottom()));
    }

    private IBorderStyle readBorder(CTBorderPr border) {
        // A side with no style attribute counts as absent, even if it has a color.
        if (border == null || border.getStyle() == null) {
            return null;
        }
        // The color is black both when the side has no color element and when resolveColor cannot
        // resolve it.
        ARGB color = border.getColor() != null
                ? styleTable.resolveColor(border.getColor(), ARGB.BLACK).getValue() : ARGB.BLACK;
        return new BorderStyleImpl(toColor(color), toLineType(border.getStyle()));
    }

    /**
     * The style must not be null; readBorder checks this before calling. Every dashed variant,
     * including slanted dash-dot, becomes DASHED_MIDDLE, and hair lines count as dotted. THIN and
     * any other style fall to SOLID_THIN.
     */
    static BorderLineType toLineType(STBorderStyle style) {
        switch (style) {
            case NONE:
                return BorderLineType.NONE;
            case MEDIUM:
                return BorderLineType.SOLID_MIDDLE;
            case THICK:
                return BorderLineType.SOLID_BOLD;
            case DASHED:
            case MEDIUM_DASHED:
            case DASH_DOT:
            case MEDIUM_DASH_DOT:
            case DASH_DOT_DOT:
            case MEDIUM_DASH_DOT_DOT:
            case SLANT_DASH_DOT:
                return BorderLineType.DASHED_MIDDLE;
            case DOTTED:
            case HAIR:
                return BorderLineType.DOTTED_MIDDLE;
            case DOUBLE:
                return BorderLineType.SOLID_DOUBLE;
            default:
                return BorderLineType.SOLID_THIN;
        }
    }

    /**
     * The channels are reordered: ArgbColor receives red, green and blue, then alpha last.
     */
    private static IColor toColor(ARGB color) {
        return new ArgbColor(color.getR(), color.getG(), color.getB(), color.getA());
    }
}
