/*
 * Holds one run of rich text: a piece of text with its font and its span from..to in the whole
 * string, where to is exclusive and equals from plus the text length in the offsets built here.
 * All fields are final, and equality and hashing use all four, so runs with the same text and font
 * at different positions are not equal.
 */
package com.brinotia.scell.service.richstring;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichRun;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;

import java.util.Objects;

public class RichRunImpl implements IRichRun {
    private final java.lang.String text;
    private final IFont font;
    private final int from;
    private final int to;

    RichRunImpl(java.lang.String text, IFont font, int start, int end) {
        this.text = text;
        this.font = font;
        this.from = start;
        this.to = end;
    }

    @Override
    public java.lang.String text() {
        return text;
    }

    @Override
    public IFont font() {
        return font;
    }

    @Override
    public int getFrom() {
        return from;
    }

    @Override
    public int getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RichRunImpl richRun = (RichRunImpl) o;
        return from == richRun.from && to == richRun.to && text.equals(richRun.text) && font.equals(richRun.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, font, from, to);
    }
}
