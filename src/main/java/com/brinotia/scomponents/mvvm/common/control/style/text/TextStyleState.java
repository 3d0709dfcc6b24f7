/*
 * Immutable set of six text style values in which null means not set. Each with-method returns a
 * copy that changes one field and keeps the other five, so a state can be built by chaining calls.
 */
package com.brinotia.scomponents.mvvm.common.control.style.text;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;

/**
 * Font and fill of a text preview; a null value means "not set".
 */
public class TextStyleState {
    /**
     * Boxed Boolean, so null (not set) stays distinct from false.
     */
    public final Boolean bold;
    public final Boolean italic;
    public final Boolean strikeOut;
    public final Boolean underline;
    public final Rgb color;
    public final Rgb backgroundColor;

    public TextStyleState(Boolean bold, Boolean italic, Boolean strikeOut, Boolean underline, Rgb color, Rgb backgroundColor) {
        this.bold = bold;
        this.italic = italic;
        this.strikeOut = strikeOut;
        this.underline = underline;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Passing null clears the field back to not set, for example withBold(null) on a bold state.
     */
    public TextStyleState withBold(Boolean value) {
        return new TextStyleState(value, italic, strikeOut, underline, color, backgroundColor);
    }

    public TextStyleState withItalic(Boolean value) {
        return new TextStyleState(bold, value, strikeOut, underline, color, backgroundColor);
    }

    /**
     * Replaces the strikeOut field only.
     */
    public TextStyleState withStrikeTrough(Boolean value) {
        return new TextStyleState(bold, italic, value, underline, color, backgroundColor);
    }

    public TextStyleState withUnderline(Boolean value) {
        return new TextStyleState(bold, italic, strikeOut, value, color, backgroundColor);
    }

    public TextStyleState withFontColor(Rgb value) {
        return new TextStyleState(bold, italic, strikeOut, underline, value, backgroundColor);
    }

    /**
     * Replaces backgroundColor and leaves color, the font fill, unchanged.
     */
    public TextStyleState withBackground(Rgb value) {
        return new TextStyleState(bold, italic, strikeOut, underline, color, value);
    }
}
