package com.brinotia.scell.service.clipboard.html.css.tags;

/** Wraps its child in &lt;s&gt;. */
public class StrikeTag extends HtmlTag {
    @Override
    public void writeTo(StringBuilder out) {
        writeWrapped(out, "s", null);
    }
}
