/*
 * Starts a builder with a DirectStyle's parts through the StyleBuilder base. Callers can replace
 * any part or the quote prefix with chained calls, and build makes a new DirectStyle. With a
 * factory, build goes through createDirectStyle, so that factory's handling of null parts applies.
 * Without one, the parts go to the DirectStyle constructor as they are.
 */
package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a direct style from another one, part by part, through a style factory when one is given.
 */
public final class DirectStyleBuilder extends StyleBuilder<DirectStyleBuilder> {
    /**
     * May be null; its presence decides which path build takes.
     */
    @Nullable
    private final StyleFactory styleFactory;
    private boolean quotePrefix;

    private DirectStyleBuilder(DirectStyle style, @Nullable StyleFactory styleFactory) {
        super(style);
        this.styleFactory = styleFactory;
        // Starts from the source style's flag, so building without calling quotePrefix keeps it.
        this.quotePrefix = style.isQuotePrefix();
    }

    public static DirectStyleBuilder from(DirectStyle style, @Nullable StyleFactory styleFactory) {
        // Rejects a null style before the constructor reads its parts.
        Preconditions.checkNotNull(style, "style argument can not be null");
        return new DirectStyleBuilder(style, styleFactory);
    }

    /**
     * Each named setter forwards to the matching base setter and returns this builder for
     * chaining.
     */
    public DirectStyleBuilder borders(Borders borders) {
        return setBorders(borders);
    }

    public DirectStyleBuilder font(Font font) {
        return setFont(font);
    }

    public DirectStyleBuilder fill(Fill fill) {
        return setFill(fill);
    }

    public DirectStyleBuilder alignments(Alignments alignments) {
        return setAlignments(alignments);
    }

    public DirectStyleBuilder format(ActiveFormat format) {
        return setFormat(format);
    }

    public DirectStyleBuilder quotePrefix(boolean quotePrefix) {
        this.quotePrefix = quotePrefix;
        return this;
    }

    @Override
    public DirectStyle build() {
        return styleFactory != null
                ? styleFactory.createDirectStyle(borders, fill, font, format, alignments, quotePrefix)
                : new DirectStyle(borders, fill, font, format, alignments, quotePrefix);
    }
}
