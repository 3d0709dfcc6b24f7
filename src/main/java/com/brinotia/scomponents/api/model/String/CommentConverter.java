/*
 * Static, stateless conversions between the service model (Comment, ARGB, Font, Underline,
 * FontAlignment, BorderType, alignment enums) and the spreadsheet API types (IComment, IColor,
 * IFont, UnderlineType, VerticalShifting, BorderLineType). Most converters pass null through as
 * null. toLineType maps null to BorderLineType.NONE instead, while toUnderline and toFontAlignment
 * need a non-null argument. Font conversion is built from the colour and enum converters, and
 * mergeFont goes the other way, overlaying only the properties an API font actually sets onto a
 * base model font. toApiColor, toApiFont, merge and toInternalFont only forward to toColor, toFont
 * and mergeFont.
 */
package com.brinotia.scomponents.api.model.String;

import com.brinotia.scell.model.styleconv.StyleMapper;
import com.brinotia.scomponents.api.model.comment.CommentImpl;
import com.brinotia.scomponents.api.model.style.ArgbColor;
import com.brinotia.scomponents.api.model.style.font.FontImpl;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.UnderlineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.VerticalShifting;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.style.font.Font;

/**
 * Converts model values (comments, colors, fonts, border types, alignments) to the API ones and back.
 */
public class CommentConverter {
    /**
     * Copies author and text into a CommentImpl, whose constructor checks the author for null and
     * turns null text into an empty string.
     */
    public static IComment toApiComment(Comment note) {
        if (note == null) {
            return null;
        }
        return new CommentImpl(note.getAuthor(), note.getValue());
    }

    /**
     * ArgbColor takes its channels in red, green, blue, alpha order, while ARGB.create in toArgb
     * takes alpha first; keep both orders straight when editing either side.
     */
    public static IColor toColor(final ARGB argb) {
        if (argb == null) {
            return null;
        }
        return new ArgbColor(argb.getR(), argb.getG(), argb.getB(), argb.getA());
    }

    public static IColor toApiColor(final ARGB argb) {
        return toColor(argb);
    }

    /**
     * Inverse of toColor: reads each channel from the API colour and passes alpha first to
     * ARGB.create.
     */
    public static ARGB toArgb(final IColor color) {
        if (color == null) {
            return null;
        }
        return ARGB.create(color.getA(), color.getR(), color.getG(), color.getB());
    }

    /**
     * Maps the model font field by field. Underline and alignment go through toUnderlineType and
     * toVerticalShifting, so a DOUBLE_ACCOUNTING underline arrives as UnderlineType.DOUBLE, and a
     * missing colour stays null.
     */
    public static IFont toFont(final Font font) {
        if (font == null) {
            return null;
        }
        return new FontImpl(font.getSize(), font.isBold(), font.isItalic(), toUnderlineType(font.getUnderline()),
                font.isStrike(), toVerticalShifting(font.getAlignment()), font.getFamily(), toColor(font.getColor()));
    }

    public static IFont toApiFont(final Font font) {
        return toFont(font);
    }

    /**
     * @return the base font with the properties that the API font sets
     */
    public static Font mergeFont(final Font base, final IFont font) {
        // A null API font means there is nothing to override, so the same base instance is
        // returned.
        if (font == null) {
            return base;
        }
        // The builder starts from base's values, and each later step overrides one property only
        // when the API font reports a non-null value, so null means keep the base. Example: base
        // size 11 and not bold, plus an API font with bold TRUE and size null, gives a bold font
        // of size 11.
        final Font.FontBuilder builder = Font.FontBuilder.fromFont(base);
        if (font.getName() != null) {
            builder.family(font.getName());
        }
        if (font.getFontSize() != null) {
            builder.size(font.getFontSize());
        }
        if (font.getColor() != null) {
            builder.color(toArgb(font.getColor()));
        }
        if (font.isBold() != null) {
            builder.bold(font.isBold());
        }
        if (font.isItalic() != null) {
            builder.italic(font.isItalic());
        }
        // These null guards are required, because toUnderline and toFontAlignment switch on their
        // argument and throw NullPointerException on null.
        if (font.getUnderlineType() != null) {
            builder.underline(toUnderline(font.getUnderlineType()));
        }
        if (font.isStrikeOut() != null) {
            builder.strike(font.isStrikeOut());
        }
        if (font.getVerticalShifting() != null) {
            builder.alignment(toFontAlignment(font.getVerticalShifting()));
        }
        return builder.build();
    }

    public static Font merge(final Font base, final IFont font) {
        return mergeFont(base, font);
    }

    public static Font toInternalFont(final Font defaultFont, final IFont font) {
        return mergeFont(defaultFont, font);
    }

    /**
     * Collapses the accounting variants onto plain single and double, so the mapping is lossy:
     * SINGLE_ACCOUNTING becomes SINGLE and comes back through toUnderline as Underline.SINGLE. Any
     * other non-null value yields NONE.
     */
    public static UnderlineType toUnderlineType(final Underline underline) {
        if (underline == null) {
            return null;
        }
        switch (underline) {
            case SINGLE:
            case SINGLE_ACCOUNTING:
                return UnderlineType.SINGLE;
            case DOUBLE:
            case DOUBLE_ACCOUNTING:
                return UnderlineType.DOUBLE;
            default:
                return UnderlineType.NONE;
        }
    }

    /**
     * There is no null guard, so switching on a null type throws NullPointerException. Anything
     * besides SINGLE and DOUBLE becomes Underline.NONE.
     */
    public static Underline toUnderline(final UnderlineType type) {
        switch (type) {
            case SINGLE:
                return Underline.SINGLE;
            case DOUBLE:
                return Underline.DOUBLE;
            default:
                return Underline.NONE;
        }
    }

    /**
     * Only superscript and subscript carry over. Every other alignment, such as BASELINE, becomes
     * VerticalShifting.NONE, and null stays null.
     */
    public static VerticalShifting toVerticalShifting(final FontAlignment alignment) {
        if (alignment == null) {
            return null;
        }
        switch (alignment) {
            case SUPERSCRIPT:
                return VerticalShifting.SUPERSCRIPT;
            case SUBSCRIPT:
                return VerticalShifting.SUBSCRIPT;
            default:
                return VerticalShifting.NONE;
        }
    }

    /**
     * Requires a non-null shifting; NONE and any other unlisted value map back to
     * FontAlignment.BASELINE.
     */
    public static FontAlignment toFontAlignment(final VerticalShifting shifting) {
        switch (shifting) {
            case SUPERSCRIPT:
                return FontAlignment.SUPERSCRIPT;
            case SUBSCRIPT:
                return FontAlignment.SUBSCRIPT;
            default:
                return FontAlignment.BASELINE;
        }
    }

    /**
     * Reduces the model's border styles to the API's smaller set. Null and unlisted styles give
     * NONE, HAIR shares SOLID_THIN with THIN, and every dashed or dash-dot variant, for example
     * MEDIUM_DASH_DOT, becomes DASHED_MIDDLE.
     */
    public static BorderLineType toLineType(final BorderType type) {
        if (type == null) {
            return BorderLineType.NONE;
        }
        switch (type) {
            case THIN:
            case HAIR:
                return BorderLineType.SOLID_THIN;
            case MEDIUM:
                return BorderLineType.SOLID_MIDDLE;
            case THICK:
                return BorderLineType.SOLID_BOLD;
            case DOTTED:
                return BorderLineType.DOTTED_MIDDLE;
            case DOUBLE:
                return BorderLineType.SOLID_DOUBLE;
            case DASHED:
            case MEDIUM_DASHED:
            case DASH_DOT:
            case MEDIUM_DASH_DOT:
            case DASH_DOT_DOT:
            case MEDIUM_DASH_DOT_DOT:
            case SLANT_DASH_DOT:
                return BorderLineType.DASHED_MIDDLE;
            default:
                return BorderLineType.NONE;
        }
    }

    /**
     * Null is handled here rather than passed to StyleMapper, so an unset alignment returns null.
     */
    public static com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment toApiHorizontalAlignment(
            final HorizontalAlignment alignment) {
        return alignment == null ? null : StyleMapper.toModelHorizontalAlignment(alignment);
    }

    /**
     * Uses the same null handling as the horizontal case and delegates non-null values to
     * StyleMapper.
     */
    public static com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment toApiVerticalAlignment(
            final VerticalAlignment alignment) {
        return alignment == null ? null : StyleMapper.toModelVerticalAlignment(alignment);
    }
}
