/*
 * Keeps a stack of style levels, each holding a font builder, a fill, two alignments and a wrap
 * flag. Setters change only the top level, and getters build their result from it. push copies the
 * top level, so a child starts with its parent's style. pop discards the top but never the root,
 * so extra pops leave the root defaults in place.
 */
package com.brinotia.scell.service.clipboard.html.reader.style;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The style in effect while an HTML document is read. Every element opens a level ({@link #push()}) that
 * inherits the style of its parent; CSS properties change the current level; closing the element
 * ({@link #pop()}) restores the parent's style.
 */
public final class StyleBuilder {

    /**
     * One element's style; font is kept as a builder so that single properties can be changed.
     */
    private static final class Level {
        Font.FontBuilder font;
        ARGB fill;
        HorizontalAlignment horizontal;
        VerticalAlignment vertical;
        boolean wrap;

        Level copy() {
            Level copy = new Level();
            // The child gets a builder made from the parent's built font, not the parent's builder
            // object, so the child's setters do not go through the parent's builder.
            copy.font = Font.FontBuilder.fromFont(font.build());
            copy.fill = fill;
            copy.horizontal = horizontal;
            copy.vertical = vertical;
            copy.wrap = wrap;
            return copy;
        }
    }

    private final Deque<Level> levels = new ArrayDeque<>();

    private StyleBuilder() {
        // Root defaults: no fill, general horizontal, bottom vertical, no wrap, and a font from a
        // new builder.
        Level root = new Level();
        root.font = Font.FontBuilder.create();
        root.fill = ARGB.NO_COLOR;
        root.horizontal = HorizontalAlignment.GENERAL;
        root.vertical = VerticalAlignment.BOTTOM;
        levels.push(root);
    }

    public static StyleBuilder create() {
        return new StyleBuilder();
    }

    public void push() {
        levels.push(levels.peek().copy());
    }

    public void pop() {
        // The root is never popped, so the getters always have a level to read.
        if (levels.size() > 1) {
            levels.pop();
        }
    }

    /**
     * Counts pushes not yet popped: 0 at the root, 2 after two pushes.
     */
    public int depth() {
        return levels.size() - 1;
    }

    public StyleBuilder fontFamily(String family) {
        levels.peek().font.family(family);
        return this;
    }

    public StyleBuilder fontSize(double size) {
        // A size Font rejects is ignored, so the level keeps the size it inherited.
        if (Font.isValidFontSize(size)) {
            levels.peek().font.size(size);
        }
        return this;
    }

    public StyleBuilder bold(boolean bold) {
        levels.peek().font.bold(bold);
        return this;
    }

    public StyleBuilder italic(boolean italic) {
        levels.peek().font.italic(italic);
        return this;
    }

    public StyleBuilder underline(Underline underline) {
        levels.peek().font.underline(underline);
        return this;
    }

    public StyleBuilder strike(boolean strike) {
        levels.peek().font.strike(strike);
        return this;
    }

    public StyleBuilder fontColor(ARGB color) {
        levels.peek().font.color(color);
        return this;
    }

    public StyleBuilder fontAlignment(FontAlignment alignment) {
        levels.peek().font.alignment(alignment);
        return this;
    }

    public StyleBuilder fill(ARGB color) {
        levels.peek().fill = color;
        return this;
    }

    public StyleBuilder horizontal(HorizontalAlignment alignment) {
        levels.peek().horizontal = alignment;
        return this;
    }

    public StyleBuilder vertical(VerticalAlignment alignment) {
        levels.peek().vertical = alignment;
        return this;
    }

    public StyleBuilder wrap(boolean wrap) {
        levels.peek().wrap = wrap;
        return this;
    }

    public Font getFont() {
        // Builds a new Font from the top level on each call.
        return levels.peek().font.build();
    }

    public ARGB getFill() {
        return levels.peek().fill;
    }

    public Alignments getAlignments() {
        Level level = levels.peek();
        return new Alignments(level.horizontal, level.vertical, level.wrap, 0, 0);
    }
}
