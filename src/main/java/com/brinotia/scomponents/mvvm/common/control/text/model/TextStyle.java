/*
 * Immutable set of six text attributes, each boxed so it can be null. TextViewModel builds
 * instances from a TextStyleState, from a color over its current style, or from a fixed plain
 * style, and FontStyleEvent carries two of them.
 */
package com.brinotia.scomponents.mvvm.common.control.text.model;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;

/**
 * Style of a text node; a null value keeps the node's current value.
 */
public class TextStyle {
    /**
     * Every attribute is null, so by the rule above it keeps all current values; TextState falls
     * back to it when given a null style.
     */
    public static final TextStyle NONE = new TextStyle(null, null, null, null, null, null);

    public final Rgb fill;
    public final Boolean strikethrough;
    public final Boolean underline;
    public final Boolean bold;
    public final Boolean italic;
    public final Double size;

    public TextStyle(Rgb fill, Boolean strikethrough, Boolean underline, Boolean bold, Boolean italic, Double size) {
        this.fill = fill;
        this.strikethrough = strikethrough;
        this.underline = underline;
        this.bold = bold;
        this.italic = italic;
        this.size = size;
    }
}
