package com.brinotia.scell.service.clipboard.html.css.tags;

/** Wraps its child in &lt;sup&gt;. */
public class SuperscriptTag extends HtmlTag {
    @Override
    public void writeTo(StringBuilder out) {
        writeWrapped(out, "sup", null);
    }
}
