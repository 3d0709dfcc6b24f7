/*
 * Renders a clipboard HTML style block: an element rule for td built from a base DirectStyle, then
 * one class rule per mapped style and per mapped font. The td rule lists all font, alignment,
 * number-format and border properties of the base style, while class rules carry only properties
 * that differ from that base. Each property goes through appendProperty, so every declaration sits
 * on its own tab-indented line. The map entries supply the class names, and the output is wrapped
 * in a style element whose body sits inside an HTML comment.
 */
package com.brinotia.scell.service.clipboard.html.css;

import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.GradientStop;
import com.brinotia.scomponents.services.render.GradientStyleFill;

import java.util.Map;

import static com.brinotia.scell.service.clipboard.html.css.CssChars.COLON;
import static com.brinotia.scell.service.clipboard.html.css.CssChars.NEWLINE;
import static com.brinotia.scell.service.clipboard.html.css.CssChars.QUOTE;
import static com.brinotia.scell.service.clipboard.html.css.CssChars.SEMICOLON;
import static com.brinotia.scell.service.clipboard.html.css.CssChars.TAB;

public class CssStyleWriter implements HtmlWriter {

    private static final String STYLE_OPEN = "<style>";
    private static final String STYLE_CLOSE = "</style>";
    public static final String COMMENT_OPEN = "<!--";
    public static final String COMMENT_CLOSE = "-->";
    private static final String JUSTIFY = "justify";
    private static final String NORMAL = "normal";
    private static final String NONE = "none";
    private static final String DISTRIBUTED = "121";
    private static final String SPACE = " ";
    private static final String TD = "td";

    /**
     * Base style: the td rule is written from it, and every class rule is diffed against it.
     */
    private final DirectStyle style;
    /**
     * Style-to-class-name pairs; each produces a class rule only when its diff against the base is
     * non-empty.
     */
    private final Map<? extends DirectStyle, String> styleClassNames;
    /**
     * Font-to-class-name pairs; each is diffed against the base style's font.
     */
    private final Map<? extends Font, String> fontClassNames;

    /**
     * Instantiates a new Css style writer.
     *
     * @param style            the style
     * @param styleClassNames  the style class names
     * @param fontClassNames   the font class names
     */
    public CssStyleWriter(DirectStyle style,
                          Map<? extends DirectStyle, String> styleClassNames,
                          Map<? extends Font, String> fontClassNames) {
        this.style = style;
        this.styleClassNames = styleClassNames;
        this.fontClassNames = fontClassNames;
    }

    @Override
    public CharSequence build() {
        StringBuilder builder = new StringBuilder();
        appendStyleOpen(builder);
        appendCommentOpen(builder);
        builder.append(DefaultStyleRules.create());
        appendTdRule(builder);
        appendStyleClasses(builder);
        appendFontClasses(builder);
        appendCommentClose(builder);
        appendStyleClose(builder);
        return builder;
    }

    private void appendTdRule(StringBuilder builder) {
        builder
                .append(TD)
                .append(NEWLINE)
                .append(TAB)
                .append("{");
        // Unlike diffStyles, this writes every listed property unconditionally and includes no
        // fill or indent.
        Font font = style.getFont();
        appendFontSize(builder, font.getSize());
        appendColor(builder, font.getColor());
        appendBold(builder, font.isBold());
        appendItalic(builder, font.isItalic());
        appendUnderline(builder, font.getUnderline());
        appendTextDecoration(builder, font.getUnderline(), font.isStrike());
        appendFontFamily(builder, font.getFamily());
        // Rotation is converted before writing. For example, a stored 135 becomes -45 for
        // mso-rotate.
        appendRotation(builder, convertRotation(style.getAlignments().getTextRotation()));
        appendWrapText(style.getAlignments().isWrapText(), builder);
        appendHorizontalAlign(style.getAlignments().getHorizontal(), builder);
        appendVerticalAlign(style.getAlignments().getVertical(), builder);
        appendNumberFormat(style.getFormat().getFormatCode(), builder);
        appendBorders(style.getBorders(), builder);
        builder
                .append("}")
                .append(NEWLINE);
    }

    private void appendFontClasses(StringBuilder builder) {
        // A rule is written for every entry, even when the fonts are equal and the body is empty.
        fontClassNames.forEach((font, className) -> {
            StringBuilder builder2 = new StringBuilder();
            appendFontDiff(font, style.getFont(), builder2);
            appendRule(builder, className, builder2);
        });
    }

    private void appendStyleClasses(StringBuilder builder) {
        // The lambda parameter shadows the field, so this.style is the base and style is the
        // mapped entry.
        styleClassNames.forEach((style, className) -> {
            CharSequence diff = diffStyles(style, this.style);
            if (diff.length() > 0) {
                appendRule(builder, className, diff);
            }
        });
    }

    private static void appendCommentOpen(StringBuilder builder) {
        builder.append(TAB).append(COMMENT_OPEN);
    }

    private static void appendCommentClose(StringBuilder builder) {
        builder.append(COMMENT_CLOSE);
    }

    private static void appendStyleClose(StringBuilder builder) {
        builder
                .append(STYLE_CLOSE).append(NEWLINE);
    }

    private static void appendStyleOpen(StringBuilder builder) {
        builder
                .append(STYLE_OPEN).append(NEWLINE);
    }

    /**
     * Produces ".name", a newline, a tab, "{", the property lines and "}". Content is expected to
     * already start with a newline from appendProperty.
     */
    private static void appendRule(StringBuilder builder,
                                   String className,
                                   CharSequence content) {
        builder
                .append(".")
                .append(className)
                .append(NEWLINE)
                .append(TAB)
                .append("{")
                .append(content)
                .append("}")
                .append(NEWLINE);
    }

    /**
     * Each block compares one aspect of the two styles and writes the first style's value only
     * when they differ. Equal styles yield an empty builder, which appendStyleClasses uses to skip
     * the rule. Enum and primitive aspects are compared with != and objects with equals.
     */
    private static CharSequence diffStyles(DirectStyle style, DirectStyle other) {
        StringBuilder builder = new StringBuilder();
        if (!style.getFont().equals(other.getFont())) {
            appendFontDiff(style.getFont(), other.getFont(), builder);
        }
        // Both sides are compared raw; only the written value is converted.
        if (style.getAlignments().getTextRotation() != other.getAlignments().getTextRotation()) {
            appendRotation(builder, convertRotation(style.getAlignments().getTextRotation()));
        }
        if (style.getAlignments().isWrapText() != other.getAlignments().isWrapText()) {
            appendWrapText(style.getAlignments().isWrapText(), builder);
        }
        if (style.getAlignments().getIndent() != other.getAlignments().getIndent()) {
            appendIndent(style.getAlignments().getIndent(), builder);
        }
        if (style.getAlignments().getHorizontal() != other.getAlignments().getHorizontal()) {
            appendHorizontalAlign(style.getAlignments().getHorizontal(), builder);
        }
        if (style.getAlignments().getVertical() != other.getAlignments().getVertical()) {
            appendVerticalAlign(style.getAlignments().getVertical(), builder);
        }
        if (!style.getFill().equals(other.getFill())) {
            appendFill(style, builder);
        }
        if (!style.getFormat().getFormatCode().equals(other.getFormat().getFormatCode())) {
            appendNumberFormat(style.getFormat().getFormatCode(), builder);
        }
        if (!style.getBorders().equals(other.getBorders())) {
            appendBorders(style.getBorders(), builder);
        }
        return builder;
    }

    /**
     * Writes the first font's values for each property that differs from the second.
     */
    private static void appendFontDiff(Font font, Font other, StringBuilder builder) {
        if (font.getSize() != other.getSize()) {
            appendFontSize(builder, font.getSize());
        }
        if (!font.getColor().equals(other.getColor())) {
            appendColor(builder, font.getColor());
        }
        if (font.isBold() != other.isBold()) {
            appendBold(builder, font.isBold());
        }
        if (font.isItalic() != other.isItalic()) {
            appendItalic(builder, font.isItalic());
        }
        if (font.getUnderline() != other.getUnderline()) {
            appendUnderline(builder, font.getUnderline());
        }
        // text-decoration encodes both underline and strike in one value, so a change in either
        // must rewrite it with the current pair.
        if (font.isStrike() != other.isStrike() || font.getUnderline() != other.getUnderline()) {
            appendTextDecoration(builder, font.getUnderline(), font.isStrike());
        }
        if (!font.getFamily().equals(other.getFamily())) {
            appendFontFamily(builder, font.getFamily());
        }
    }

    /**
     * The alpha channel is dropped. For example, R=255, G=0, B=128 gives "#FF0080".
     */
    private static String toHexColor(ARGB argb) {
        return String.format("#%02X%02X%02X", argb.getR(), argb.getG(), argb.getB());
    }

    /**
     * Emits "\n\tname:value;", for example "\n\tcolor:#FF0080;".
     */
    private static void appendProperty(StringBuilder builder,
                                       CharSequence name,
                                       CharSequence value) {
        builder.append(NEWLINE).append(TAB).append(name).append(COLON).append(value).append(SEMICOLON);
    }

    /**
     * The escaped code is wrapped in double quotes to form a quoted CSS value.
     */
    private static void appendNumberFormat(String formatCode, StringBuilder builder) {
        appendProperty(builder, "mso-number-format",
                      QUOTE + com.brinotia.scell.service.clipboard.html.css.format.FormatCodeEscaper.escape(formatCode)
                              + QUOTE);
    }

    /**
     * Gradient fills become a linear-gradient value. Any other fill writes its background colour
     * as a solid background with mso-pattern "black none".
     */
    private static void appendFill(DirectStyle style, StringBuilder builder) {
        if (style.getFill() instanceof GradientStyleFill) {
            appendProperty(builder, "background",
                    "linear-gradient(" + gradientValue((GradientStyleFill) style.getFill()) + ")");
        } else {
            appendProperty(builder, "background",
                    toHexColor(style.getFillBackgroundColor()));
            appendProperty(builder, "mso-pattern",
                    "black none");
        }
    }

    /**
     * Produces "<degrees>deg, <color>, <color>...". The degree is truncated to int, so 45.7 with
     * red and blue stops gives "45deg, #FF0000, #0000FF". Only stop colours are written.
     */
    private static StringBuilder gradientValue(GradientStyleFill fill) {
        StringBuilder builder = new StringBuilder();
        fill.getGradientFill().name();
        GradientStop[] gradientStopList = fill.getGradientStopList();
        builder.append((int) fill.getDegree()).append("deg");
        for (GradientStop stop : gradientStopList) {
            builder.append(", ").append(toHexColor(stop.getColor()));
        }
        return builder;
    }

    private static void appendVerticalAlign(VerticalAlignment alignment, StringBuilder builder) {
        String value;
        // A null alignment throws NullPointerException at the switch. An unlisted constant writes
        // an empty value.
        switch (alignment) {
            case TOP:
                value = "top";
                break;
            case CENTER:
                value = "middle";
                break;
            case BOTTOM:
                value = "bottom";
                break;
            case JUSTIFY:
                value = JUSTIFY;
                break;
            case DISTRIBUTED:
                value = DISTRIBUTED;
                break;
            default:
                value = "";
                break;
        }
        appendProperty(builder, "vertical-align", value);
    }

    private static void appendHorizontalAlign(HorizontalAlignment alignment, StringBuilder builder) {
        String value;
        // Same handling as vertical alignment: null throws, and unlisted constants yield an empty
        // text-align value.
        switch (alignment) {
            case LEFT:
                value = "left";
                break;
            case CENTER:
                value = "center";
                break;
            case RIGHT:
                value = "right";
                break;
            case FILL:
                value = "fill";
                break;
            case CENTER_CONTINUOUS:
                value = "center-across";
                break;
            case JUSTIFY:
                value = JUSTIFY;
                break;
            case GENERAL:
                value = "general";
                break;
            case DISTRIBUTED:
                value = DISTRIBUTED;
                break;
            default:
                value = "";
                break;
        }
        appendProperty(builder, "text-align", value);
    }

    private static void appendWrapText(boolean wrap, StringBuilder builder) {
        // Wrapping maps to white-space normal and non-wrapping to nowrap.
        appendProperty(builder, "white-space", wrap ? NORMAL : "nowrap");
    }

    private static void appendIndent(int indent, StringBuilder builder) {
        appendProperty(builder, "mso-char-indent-count", String.valueOf(indent));
    }

    private static void appendRotation(StringBuilder builder, double degrees) {
        // The value 255 is handled separately as vertical stacked text rather than an angle.
        if (255 == degrees) {
            appendProperty(builder, "layout-flow", "vertical-ideographic");
        } else {
            appendProperty(builder, "mso-rotate", "" + degrees);
        }
    }

    /**
     * Angles from 0 to 90 pass through unchanged. Angles above 90, except 255, map to 90 - angle:
     * 180 becomes -90 and 91 becomes -1. 255 is left as is so appendRotation can recognise it.
     */
    private static double convertRotation(double angle) {
        if (90D < angle && 255D != angle) {
            return 90D - angle;
        }
        return angle;
    }

    private static void appendFontFamily(StringBuilder builder, String family) {
        appendProperty(builder, "font-family", family);
    }

    private static void appendUnderline(StringBuilder builder, Underline underline) {
        // Only SINGLE and DOUBLE emit a property; any other value writes nothing here.
        if (underline == Underline.SINGLE) {
            appendProperty(builder, "text-underline-style", "single");
        }
        if (underline == Underline.DOUBLE) {
            appendProperty(builder, "text-underline-style", "double");
        }
    }

    private static void appendStrike(StringBuilder builder, boolean flag) {
        if (flag) {
            appendProperty(builder, "text-decoration", "line-through");
        } else {
            appendProperty(builder, "text-decoration", NONE);
        }
    }

    /**
     * Combines underline and strike into one text-decoration value. Underline alone gives
     * "underline", and with strike "underline line-through". Without underline, the value falls
     * back to "line-through" or "none".
     */
    private static void appendTextDecoration(StringBuilder builder, Underline underline, boolean strike) {
        // Any value other than NONE, including DOUBLE, counts as underlined here.
        boolean underlined = underline != Underline.NONE;
        if (underlined && strike) {
            appendProperty(builder, "text-decoration", "underline line-through");
        } else if (underlined) {
            appendProperty(builder, "text-decoration", "underline");
        } else {
            appendStrike(builder, strike);
        }
    }

    private static void appendItalic(StringBuilder builder, boolean flag) {
        if (flag) {
            appendProperty(builder, "font-style", "italic");
        } else {
            appendProperty(builder, "font-style", NORMAL);
        }
    }

    private static void appendBold(StringBuilder builder, boolean flag) {
        if (flag) {
            // Bold maps to numeric weight 700 and regular to 400.
            appendProperty(builder, "font-weight", "700");
        } else {
            appendProperty(builder, "font-weight", "400");
        }
    }

    private static void appendColor(StringBuilder builder, ARGB argb) {
        appendProperty(builder, "color", toHexColor(argb));
    }

    private static void appendFontSize(StringBuilder builder, double size) {
        // The size is concatenated as a double, so 11 becomes "11.0pt".
        appendProperty(builder, "font-size", (size + "pt"));
    }

    /**
     * All four sides are always written, so the whole border set is emitted even when one side
     * differs.
     */
    private static void appendBorders(Borders borders, StringBuilder builder) {
        appendProperty(builder, "border-top", borderValue(borders.getTop()));
        appendProperty(builder, "border-left", borderValue(borders.getLeft()));
        appendProperty(builder, "border-bottom", borderValue(borders.getBottom()));
        appendProperty(builder, "border-right", borderValue(borders.getRight()));
    }

    /**
     * Each type maps to a width and line style. Except for NONE, the border colour is then
     * appended, so THIN with black gives ".5pt solid #000000".
     */
    private static String borderValue(Border border) {
        StringBuilder builder = new StringBuilder();
        switch (border.getType()) {
            case NONE:
                builder.append(NONE);
                break;
            case THIN:
                builder.append(".5pt solid");
                break;
            case MEDIUM:
                builder.append("1.0pt solid");
                break;
            case THICK:
                builder.append("1.5pt solid");
                break;
            case HAIR:
                builder.append(".5pt hairline");
                break;
            case DASHED:
                builder.append(".5pt dashed");
                break;
            case DOTTED:
                builder.append(".5pt dotted");
                break;
            case DOUBLE:
                builder.append("2.0pt double");
                break;
            case DASH_DOT:
                builder.append(".5pt dot-dash");
                break;
            case DASH_DOT_DOT:
                builder.append(".5pt dot-dot-dash");
                break;
            case MEDIUM_DASH_DOT_DOT:
                builder.append("1.0pt dot-dot-dash");
                break;
            case SLANT_DASH_DOT:
                builder.append("1.0pt dot-dash-slanted");
                break;
            case MEDIUM_DASH_DOT:
                builder.append("1.0pt dot-dash");
                break;
            case MEDIUM_DASHED:
                builder.append("1.0pt dashed");
                break;
            // An unlisted type leaves width and style empty, but the colour is still appended
            // below.
            default:
                break;
        }
        // NONE yields plain "none" with no colour, which keeps the value valid.
        if (BorderType.NONE != border.getType()) {
            final String color = toHexColor(border.getColor());
            builder.append(SPACE).append(color);
        }
        return builder.toString();
    }
}
