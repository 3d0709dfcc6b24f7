/*
 * Mutable, chainable holder for the five style parts. Its self-referencing type parameter lets
 * each setter return the concrete builder type. It starts from an existing Style or empty, and
 * subclasses turn the fields into a DirectStyle in build. Nothing here checks for null.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;

public abstract class StyleBuilder<T extends StyleBuilder> {
    protected Borders borders;
    protected Font font;
    protected Fill fill;
    protected Alignments alignments;
    protected ActiveFormat format;

    /**
     * Copies the references of all five parts; the quote prefix is not carried over because the
     * builder has no field for it.
     */
    public StyleBuilder(Style style) {
        this.borders = style.getBorders();
        this.font = style.getFont();
        this.alignments = style.getAlignments();
        this.format = style.getFormat();
        this.fill = style.getFill();
    }

    protected StyleBuilder() {

    }

    public T setBorders(Borders borders) {
        this.borders = borders;
        // The unchecked cast returns the right type only when T is the concrete builder class
        // itself.
        return (T) this;
    }

    public T setFont(Font font) {
        this.font = font;
        return (T) this;
    }

    public T setAlignments(Alignments alignments) {
        this.alignments = alignments;
        return (T) this;
    }

    public T setFormat(ActiveFormat format) {
        this.format = format;
        return (T) this;
    }

    public T setFill(Fill fill) {
        this.fill = fill;
        return (T) this;
    }

    /**
     * Alias for setAlignments, giving the same effect and the same return value.
     */
    public T withAlignments(Alignments alignments) {
        return setAlignments(alignments);
    }

    public T withFormat(ActiveFormat format) {
        return setFormat(format);
    }

    /**
     * A builder of the style, the default style standing in when there is none.
     */
    public static DirectStyleBuilder from(DirectStyle style, DirectStyle defaultStyle) {
        // The cast on null selects DirectStyleBuilder.from's overload that takes a StyleFactory.
        return DirectStyleBuilder.from(style != null ? style : defaultStyle, (StyleFactory) null);
    }

    public abstract DirectStyle build();

    /**
     * Overwrites all five fields with the given style's parts, discarding any values set earlier.
     */
    protected void copyFrom(DirectStyle directStyle) {
        this.borders = directStyle.getBorders();
        this.font = directStyle.getFont();
        this.alignments = directStyle.getAlignments();
        this.format = directStyle.getFormat();
        this.fill = directStyle.getFill();
    }
}
