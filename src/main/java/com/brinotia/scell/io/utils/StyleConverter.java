/*
 * Builds xlsx4j stylesheet elements from the model's style values. Colors feed both fonts and
 * fills, fonts are written either as a font element or as rich-text run properties, and fills and
 * alignments become their own elements. Elements are created through one shared object factory.
 */
package com.brinotia.scell.io.utils;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.ThemeARGB;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStop;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.sharedtypes.STVerticalAlignRun;
import org.xlsx4j.jaxb.Context;
import org.xlsx4j.sml.CTBooleanProperty;
import org.xlsx4j.sml.CTCellAlignment;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTFill;
import org.xlsx4j.sml.CTFontName;
import org.xlsx4j.sml.CTFontSize;
import org.xlsx4j.sml.CTGradientFill;
import org.xlsx4j.sml.CTGradientStop;
import org.xlsx4j.sml.CTPatternFill;
import org.xlsx4j.sml.CTUnderlineProperty;
import org.xlsx4j.sml.CTVerticalAlignFontProperty;
import org.xlsx4j.sml.ObjectFactory;
import org.xlsx4j.sml.STGradientType;
import org.xlsx4j.sml.STHorizontalAlignment;
import org.xlsx4j.sml.STPatternType;
import org.xlsx4j.sml.STUnderlineValues;
import org.xlsx4j.sml.STVerticalAlignment;

/**
 * Converts model style values (colors, fonts, fills, alignments) to stylesheet elements.
 */
public final class StyleConverter {

    /**
     * Shared xlsx4j object factory used for every element built here.
     */
    private static final ObjectFactory FACTORY = Context.getsmlObjectFactory();

    private StyleConverter() {
    }

    /** A color element: auto, theme (with index swap of the light/dark pairs), indexed or rgb. */
    public static CTColor toColor(ARGB color) {
        CTColor ctColor = FACTORY.createCTColor();
        // A null color is written as auto, the same as an explicit auto color; this check comes
        // first, so auto wins over theme, index or rgb.
        if (color == null || color.isAuto()) {
            ctColor.setAuto(true);
            return ctColor;
        }
        if (color instanceof ThemeARGB) {
            int index = ((ThemeARGB) color).getThemeColorIndex();
            // XOR with 1 swaps 0 and 1, and 2 and 3, while indexes from 4 up pass through; for
            // example model index 2 is written as theme 3 and 5 stays 5.
            ctColor.setTheme((long) (index < 4 ? index ^ 1 : index));
            return ctColor;
        }
        // Theme colors are handled before indexed ones, so a ThemeARGB never reaches this check.
        if (color.getIndex() != null) {
            ctColor.setIndexed(color.getIndex().longValue());
            return ctColor;
        }
        // Written as four bytes in A, R, G, B order; each int component is narrowed to a byte, so
        // a component of 255 is stored as the byte -1.
        ctColor.setRgb(new byte[]{(byte) color.getA(), (byte) color.getR(), (byte) color.getG(), (byte) color.getB()});
        return ctColor;
    }

    /**
     * Adds the elements of a font to the content of a font element, or of a run properties element when
     * {@code richRun} (which names the font rFont).
     */
    public static void applyFont(List<JAXBElement<?>> target, Font font, boolean richRun) {
        // Elements are appended to target in a fixed order: b, i, strike, u, vertAlign, sz, color,
        // then the name. The flags are added only when set and are written with val true.
        if (font.isBold()) {
            target.add(richRun ? FACTORY.createCTRPrEltB(bool()) : FACTORY.createCTFontB(bool()));
        }
        if (font.isItalic()) {
            target.add(richRun ? FACTORY.createCTRPrEltI(bool()) : FACTORY.createCTFontI(bool()));
        }
        if (font.isStrike()) {
            target.add(richRun ? FACTORY.createCTRPrEltStrike(bool()) : FACTORY.createCTFontStrike(bool()));
        }
        STUnderlineValues underline = toUnderline(font);
        if (underline != null) {
            CTUnderlineProperty u = FACTORY.createCTUnderlineProperty();
            u.setVal(underline);
            target.add(richRun ? FACTORY.createCTRPrEltU(u) : FACTORY.createCTFontU(u));
        }
        // Null and baseline both mean no vertAlign element; any other alignment that is not
        // superscript is written as subscript.
        if (font.getAlignment() != null && font.getAlignment() != FontAlignment.BASELINE) {
            CTVerticalAlignFontProperty vertAlign = FACTORY.createCTVerticalAlignFontProperty();
            vertAlign.setVal(font.getAlignment() == FontAlignment.SUPERSCRIPT
                    ? STVerticalAlignRun.SUPERSCRIPT : STVerticalAlignRun.SUBSCRIPT);
            target.add(richRun ? FACTORY.createCTRPrEltVertAlign(vertAlign) : FACTORY.createCTFontVertAlign(vertAlign));
        }
        // Size and font name are added unconditionally, unlike the flags above.
        CTFontSize size = FACTORY.createCTFontSize();
        size.setVal(font.getSize());
        target.add(richRun ? FACTORY.createCTRPrEltSz(size) : FACTORY.createCTFontSz(size));
        if (font.getColor() != null) {
            CTColor color = toColor(font.getColor());
            target.add(richRun ? FACTORY.createCTRPrEltColor(color) : FACTORY.createCTFontColor(color));
        }
        CTFontName name = FACTORY.createCTFontName();
        name.setVal(font.getFamily());
        target.add(richRun ? FACTORY.createCTRPrEltRFont(name) : FACTORY.createCTFontName(name));
    }

    /**
     * A new element per call, so no two JAXB elements share the same property object.
     */
    private static CTBooleanProperty bool() {
        CTBooleanProperty property = FACTORY.createCTBooleanProperty();
        property.setVal(true);
        return property;
    }

    private static STUnderlineValues toUnderline(Font font) {
        if (font.getUnderline() == null) {
            return null;
        }
        // Only the four listed underline kinds map to a value; any other kind returns null, and
        // applyFont then adds no u element.
        switch (font.getUnderline()) {
            case SINGLE:
                return STUnderlineValues.SINGLE;
            case DOUBLE:
                return STUnderlineValues.DOUBLE;
            case SINGLE_ACCOUNTING:
                return STUnderlineValues.SINGLE_ACCOUNTING;
            case DOUBLE_ACCOUNTING:
                return STUnderlineValues.DOUBLE_ACCOUNTING;
            default:
                return null;
        }
    }

    /** A fill element for a pattern or gradient fill; a missing fill is the empty pattern. */
    public static CTFill toFill(Fill fill) {
        CTFill ctFill = FACTORY.createCTFill();
        if (fill instanceof GradientStyleFill) {
            GradientStyleFill gradient = (GradientStyleFill) fill;
            CTGradientFill ctGradient = FACTORY.createCTGradientFill();
            // Only a gradient kind whose enum name is PATH gives a path gradient; a null kind or
            // any other name is linear.
            ctGradient.setType(gradient.getGradientFill() != null && "PATH".equals(gradient.getGradientFill().name())
                    ? STGradientType.PATH : STGradientType.LINEAR);
            // Degree and the four path edges are copied as they are, and stops keep the order of
            // the model list.
            ctGradient.setDegree(gradient.getDegree());
            ctGradient.setLeft(gradient.getLeft());
            ctGradient.setRight(gradient.getRight());
            ctGradient.setTop(gradient.getTop());
            ctGradient.setBottom(gradient.getBottom());
            for (GradientStop stop : gradient.getGradientStopList()) {
                CTGradientStop ctStop = FACTORY.createCTGradientStop();
                ctStop.setPosition(stop.getPosition());
                ctStop.setColor(toColor(stop.getColor()));
                ctGradient.getStop().add(ctStop);
            }
            ctFill.setGradientFill(ctGradient);
            return ctFill;
        }
        CTPatternFill pattern = FACTORY.createCTPatternFill();
        // A null fill, or a fill of any other class, falls to the else branch and is written as a
        // NONE pattern.
        if (fill instanceof PatternStyleFill) {
            PatternStyleFill patternFill = (PatternStyleFill) fill;
            STPatternType type = toPatternType(patternFill.getPatternFill() != null ? patternFill.getPatternFill().name() : null);
            pattern.setPatternType(type);
            // A NONE pattern is written without colors even when the model has them.
            if (type != STPatternType.NONE) {
                // A color whose ARGB equals that of ARGB.NO_COLOR is treated as unset and leaves
                // fgColor out; the same goes for bgColor below.
                if (patternFill.getPatternColor() != null && patternFill.getPatternColor().getARGB() != ARGB.NO_COLOR.getARGB()) {
                    pattern.setFgColor(toColor(patternFill.getPatternColor()));
                }
                if (patternFill.getBackgroundColor() != null && patternFill.getBackgroundColor().getARGB() != ARGB.NO_COLOR.getARGB()) {
                    pattern.setBgColor(toColor(patternFill.getBackgroundColor()));
                }
            }
        } else {
            pattern.setPatternType(STPatternType.NONE);
        }
        ctFill.setPatternFill(pattern);
        return ctFill;
    }

    /**
     * The model pattern's enum name is looked up as an STPatternType constant name. A name with no
     * matching constant falls back to SOLID, and null means NONE.
     */
    private static STPatternType toPatternType(String name) {
        if (name == null) {
            return STPatternType.NONE;
        }
        try {
            return STPatternType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return STPatternType.SOLID;
        }
    }

    /** An alignment element with the attributes that differ from the defaults. */
    public static CTCellAlignment toAlignment(Alignments alignments) {
        CTCellAlignment alignment = FACTORY.createCTCellAlignment();
        if (alignments.getHorizontal() != null) {
            // Enum names are compared as strings, so a model value with no case here leaves the
            // attribute unset.
            switch (alignments.getHorizontal().name()) {
                case "LEFT": alignment.setHorizontal(STHorizontalAlignment.LEFT); break;
                case "CENTER": alignment.setHorizontal(STHorizontalAlignment.CENTER); break;
                case "RIGHT": alignment.setHorizontal(STHorizontalAlignment.RIGHT); break;
                case "FILL": alignment.setHorizontal(STHorizontalAlignment.FILL); break;
                case "JUSTIFY": alignment.setHorizontal(STHorizontalAlignment.JUSTIFY); break;
                case "CENTER_CONTINUOUS": alignment.setHorizontal(STHorizontalAlignment.CENTER_CONTINUOUS); break;
                case "DISTRIBUTED": alignment.setHorizontal(STHorizontalAlignment.DISTRIBUTED); break;
                default: break;
            }
        }
        if (alignments.getVertical() != null) {
            switch (alignments.getVertical().name()) {
                case "TOP": alignment.setVertical(STVerticalAlignment.TOP); break;
                case "CENTER": alignment.setVertical(STVerticalAlignment.CENTER); break;
                case "JUSTIFY": alignment.setVertical(STVerticalAlignment.JUSTIFY); break;
                case "DISTRIBUTED": alignment.setVertical(STVerticalAlignment.DISTRIBUTED); break;
                default: break;
            }
        }
        // Wrap, indent and rotation are set only when they differ from false or zero, so an
        // alignment with no settings comes back as an empty element.
        if (alignments.isWrapText()) {
            alignment.setWrapText(true);
        }
        if (alignments.getIndent() > 0) {
            // Only a positive indent is written; zero or a negative value leaves it out.
            alignment.setIndent((long) alignments.getIndent());
        }
        if (alignments.getTextRotation() != 0) {
            alignment.setTextRotation((long) alignments.getTextRotation());
        }
        return alignment;
    }
}
