/*
 * Builds a differential format from a conditional format style, writing only what the style sets:
 * the non-null font properties, a solid fill, a number format and the borders. Each non-general
 * number format gets a fresh id from a counter that starts at 1000 and keeps rising over every
 * convert call on the same instance, so ids are distinct only within one converter. Colors are
 * written as four bytes in ARGB order. All elements come from the supplied ObjectFactory.
 */
package com.brinotia.scell.io;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.format.ActiveFormat;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.xlsx4j.sml.CTBooleanProperty;
import org.xlsx4j.sml.CTBorder;
import org.xlsx4j.sml.CTBorderPr;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTDxf;
import org.xlsx4j.sml.CTFill;
import org.xlsx4j.sml.CTFont;
import org.xlsx4j.sml.CTFontName;
import org.xlsx4j.sml.CTFontSize;
import org.xlsx4j.sml.CTNumFmt;
import org.xlsx4j.sml.CTPatternFill;
import org.xlsx4j.sml.CTUnderlineProperty;
import org.xlsx4j.sml.ObjectFactory;
import org.xlsx4j.sml.STBorderStyle;
import org.xlsx4j.sml.STPatternType;
import org.xlsx4j.sml.STUnderlineValues;

/**
 * Writes the style of a conditional format rule as a differential format (dxf): only what it sets.
 */
public class DxfConverter {

    // custom number formats of dxfs get ids of their own, apart from those of the cell formats
    private static final long FIRST_DXF_NUM_FMT_ID = 1000;

    private final ObjectFactory factory;
    /**
     * Advanced once per non-general format and never reset; two converters would both hand out
     * 1000 first.
     */
    private long nextNumFmtId = FIRST_DXF_NUM_FMT_ID;

    public DxfConverter(ObjectFactory factory) {
        this.factory = factory;
    }

    public CTDxf convert(DxfStyle style) {
        CTDxf dxf = factory.createCTDxf();
        IStyle cellStyle = style.getStyle();
        // When the style has no cell style, font and fill are skipped, but the number format and
        // borders can still be written.
        if (cellStyle != null) {
            if (cellStyle.getFont() != null) {
                dxf.setFont(toFont(cellStyle.getFont()));
            }
            // Only solid fills are converted; any other fill is left out of the dxf.
            if (cellStyle.getFill() != null && cellStyle.getFill().getSolidFill() != null) {
                dxf.setFill(toFill(cellStyle.getFill().getSolidFill()));
            }
        }
        ActiveFormat format = style.getFormat();
        // A general format writes no numFmt and uses up no id.
        if (format != null && !format.isGeneral()) {
            CTNumFmt numFmt = factory.createCTNumFmt();
            numFmt.setNumFmtId(nextNumFmtId++);
            numFmt.setFormatCode(XlsxFormat.escapeFormatCode(format.getFormatCode()));
            dxf.setNumFmt(numFmt);
        }
        if (style.getBorders() != null) {
            // When borders are set, all four sides are written; a side without a line type becomes
            // an empty element.
            dxf.setBorder(toBorder(style.getBorders()));
        }
        return dxf;
    }

    private CTFont toFont(IFont font) {
        CTFont ctFont = factory.createCTFont();
        List<JAXBElement<?>> elements = ctFont.getNameOrCharsetOrFamily();
        // Each flag is written only when set, so null leaves the property out of the dxf while
        // false is written explicitly.
        if (font.isBold() != null) {
            elements.add(factory.createCTFontB(bool(font.isBold())));
        }
        if (font.isItalic() != null) {
            elements.add(factory.createCTFontI(bool(font.isItalic())));
        }
        if (font.isStrikeOut() != null) {
            elements.add(factory.createCTFontStrike(bool(font.isStrikeOut())));
        }
        if (font.getUnderlineType() != null) {
            CTUnderlineProperty u = factory.createCTUnderlineProperty();
            // Any underline type other than NONE and DOUBLE is written as single.
            switch (font.getUnderlineType()) {
                case NONE:
                    u.setVal(STUnderlineValues.NONE);
                    break;
                case DOUBLE:
                    u.setVal(STUnderlineValues.DOUBLE);
                    break;
                default:
                    u.setVal(STUnderlineValues.SINGLE);
            }
            elements.add(factory.createCTFontU(u));
        }
        if (font.getFontSize() != null) {
            CTFontSize size = factory.createCTFontSize();
            size.setVal(font.getFontSize());
            elements.add(factory.createCTFontSz(size));
        }
        if (font.getColor() != null) {
            elements.add(factory.createCTFontColor(toColor(font.getColor())));
        }
        if (font.getName() != null) {
            CTFontName name = factory.createCTFontName();
            name.setVal(font.getName());
            elements.add(factory.createCTFontName(name));
        }
        return ctFont;
    }

    private CTBooleanProperty bool(boolean value) {
        CTBooleanProperty property = factory.createCTBooleanProperty();
        property.setVal(value);
        return property;
    }

    private CTFill toFill(ISolidFill solidFill) {
        CTFill fill = factory.createCTFill();
        CTPatternFill pattern = factory.createCTPatternFill();
        pattern.setPatternType(STPatternType.SOLID);
        // The background color is used first and the pattern color only when there is none; either
        // is stored as bgColor.
        IColor color = solidFill.getBackgroundColor() != null ? solidFill.getBackgroundColor() : solidFill.getPatternFillColor();
        if (color != null) {
            pattern.setBgColor(toColor(color));
        }
        fill.setPatternFill(pattern);
        return fill;
    }

    private CTBorder toBorder(ICellBorders borders) {
        CTBorder border = factory.createCTBorder();
        border.setLeft(toBorderPr(borders.getLeft()));
        border.setRight(toBorderPr(borders.getRight()));
        border.setTop(toBorderPr(borders.getTop()));
        border.setBottom(toBorderPr(borders.getBottom()));
        return border;
    }

    private CTBorderPr toBorderPr(IBorderStyle style) {
        CTBorderPr pr = factory.createCTBorderPr();
        // A missing side or line type gives a border element with no style and no color.
        if (style == null || style.getLineType() == null) {
            return pr;
        }
        switch (style.getLineType()) {
            // NONE returns before the color step, so no color is written for an absent line.
            case NONE:
                pr.setStyle(STBorderStyle.NONE);
                return pr;
            case SOLID_MIDDLE:
                pr.setStyle(STBorderStyle.MEDIUM);
                break;
            case SOLID_BOLD:
                pr.setStyle(STBorderStyle.THICK);
                break;
            case DASHED_MIDDLE:
                pr.setStyle(STBorderStyle.DASHED);
                break;
            case DOTTED_MIDDLE:
                pr.setStyle(STBorderStyle.DOTTED);
                break;
            case SOLID_DOUBLE:
                pr.setStyle(STBorderStyle.DOUBLE);
                break;
            // Line types without a mapping are written as thin.
            default:
                pr.setStyle(STBorderStyle.THIN);
        }
        if (style.getColor() != null) {
            pr.setColor(toColor(style.getColor()));
        }
        return pr;
    }

    private CTColor toColor(IColor color) {
        CTColor ctColor = factory.createCTColor();
        ARGB argb = ARGB.create(color.getA(), color.getR(), color.getG(), color.getB());
        // Each channel is cast to a byte, keeping its low 8 bits, e.g. 255 becomes -1, the byte
        // 0xFF.
        ctColor.setRgb(new byte[]{(byte) argb.getA(), (byte) argb.getR(), (byte) argb.getG(), (byte) argb.getB()});
        return ctColor;
    }
}
