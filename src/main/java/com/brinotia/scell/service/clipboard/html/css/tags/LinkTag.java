package com.brinotia.scell.service.clipboard.html.css.tags;

/** A link: the value holds its attributes (href="..."). */
public class LinkTag extends HtmlTag {
    @Override
    public void writeTo(StringBuilder out) {
        // The value is written as the attribute text unchanged.
        writeWrapped(out, "a", getValue());
    }
}
