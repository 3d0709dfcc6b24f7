/*
 * Builds a Font from the child elements of a SpreadsheetML font or run-property element. It starts
 * from the default font for the given style factory and overwrites one attribute for each
 * recognised element. readFont drives the loop through applyElement, which dispatches on the
 * element's local name to the protected converters. A value the converters cannot map is replaced
 * by a fallback and recorded in the unsupported flag. readFont resets that flag first and returns
 * it alongside the font, so the caller learns the result is approximate.
 */
package com.brinotia.scell.io;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.StyleDefaults;

import javax.xml.bind.JAXBElement;

import org.xlsx4j.sml.CTBooleanProperty;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTFontName;
import org.xlsx4j.sml.CTFontSize;
import org.xlsx4j.sml.CTUnderlineProperty;
import org.xlsx4j.sml.CTVerticalAlignFontProperty;

public class FontReader {
    private final StyleTable colorResolver;
    private final StyleFactory baseStyle;
    /**
     * Per-call flag set by the converters; it only has meaning between the reset at the start of
     * readFont and the Result that readFont returns.
     */
    private boolean unsupported;

    public FontReader(StyleFactory baseStyle,
                      StyleTable colorResolver) {
        this.baseStyle = baseStyle;
        this.colorResolver = colorResolver;
    }

    public Result<Font> readFont(Iterable<JAXBElement<?>> nameOrCharsetOrFamily) {
        unsupported = false;

        // Starting from the defaults means attributes absent from the list keep their default
        // values; when an element kind repeats, the last one read wins.
        Font.FontBuilder builder = StyleDefaults.defaultFont(baseStyle).builder();
        for (JAXBElement<?> aNameOrCharsetOrFamily : nameOrCharsetOrFamily) {
            applyElement(builder, aNameOrCharsetOrFamily);
        }

        return new Result<>(builder.build(), unsupported);
    }

    /**
     * Element names not listed here, such as charset or family, fall through without changing the
     * builder and without marking the result unsupported.
     */
    private void applyElement(Font.FontBuilder builder, JAXBElement<?> aNameOrCharsetOrFamily) {
        switch (aNameOrCharsetOrFamily.getName().getLocalPart()) {
            case "name":
            case "rFont": {
                builder.family(((CTFontName) aNameOrCharsetOrFamily.getValue()).getVal());
            } break;

            case "sz": {
                builder.size(fontSize(((CTFontSize) aNameOrCharsetOrFamily.getValue()).getVal()));
            } break;

            case "b": {
                builder.bold(((CTBooleanProperty)aNameOrCharsetOrFamily.getValue()).isVal());
            } break;

            case "i": {
                builder.italic(((CTBooleanProperty)aNameOrCharsetOrFamily.getValue()).isVal());
            } break;

            case "strike": {
                builder.strike(((CTBooleanProperty)aNameOrCharsetOrFamily.getValue()).isVal());
            } break;

            case "vertAlign": {
                builder.alignment(readVerticalAlign(aNameOrCharsetOrFamily));
            } break;

            case "u": {
                builder.underline(readUnderline(aNameOrCharsetOrFamily));
            } break;

            // The resolved color's alpha is replaced with 255, so font colors end up opaque
            // whatever alpha the resolver produced.
            case "color": {
                builder.color(
                        readColor((CTColor) aNameOrCharsetOrFamily.getValue())
                                .withA(255)
                );
            } break;
        }
    }

    /**
     * Falls back to black when the resolver cannot produce a color. The resolver's incomplete flag
     * is OR-ed in, so an earlier failure in the same font is not cleared.
     */
    protected ARGB readColor(CTColor value) {
        Result<ARGB> colorResult = colorResolver.resolveColor(value, ARGB.BLACK);
        unsupported |= colorResult.isIncomplete();

        return colorResult.getValue();
    }

    /**
     * Only positive sizes are kept: 10.5 passes through unchanged, while 0 or -2 yield 11 and mark
     * the font unsupported.
     */
    protected double fontSize(double val) {
        if (val > 0) {
            return val;
        }

        unsupported = true;
        return 11;
    }

    protected FontAlignment readVerticalAlign(JAXBElement<?> fontProperty) {
        FontAlignment result;
        CTVerticalAlignFontProperty alignFontProperty = (CTVerticalAlignFontProperty) fontProperty.getValue();
        switch (alignFontProperty.getVal()) {
            case BASELINE:
                result = FontAlignment.BASELINE;
                break;
            case SUPERSCRIPT:
                result = FontAlignment.SUPERSCRIPT;
                break;
            case SUBSCRIPT:
                result = FontAlignment.SUBSCRIPT;
                break;
            // Any other vertical alignment value is read as baseline and flags the font.
            default:
                unsupported = true;
                result = FontAlignment.BASELINE;
        }
        return result;
    }
    
    protected Underline readUnderline(JAXBElement<?> fontProperty) {
        Underline result;
        CTUnderlineProperty underlineProperty = (CTUnderlineProperty) fontProperty.getValue();
        switch (underlineProperty.getVal()) {
            case NONE:
                result = Underline.NONE;
                break;
            case SINGLE:
                result = Underline.SINGLE;
                break;
            case SINGLE_ACCOUNTING:
                result = Underline.SINGLE_ACCOUNTING;
                break;
            case DOUBLE:
                result = Underline.DOUBLE;
                break;
            case DOUBLE_ACCOUNTING:
                result = Underline.DOUBLE_ACCOUNTING;
                break;
            // Underline kinds beyond these five map to no underline and flag the font unsupported.
            default:
                unsupported = true;
                result = Underline.NONE;
        }
        return result;
    }
}
