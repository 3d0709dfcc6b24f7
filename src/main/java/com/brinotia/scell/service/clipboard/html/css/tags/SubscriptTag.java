package com.brinotia.scell.service.clipboard.html.css.tags;

/** Wraps its child in &lt;sub&gt;. */
public class SubscriptTag extends HtmlTag {
    @Override
    public void writeTo(StringBuilder out) {
        writeWrapped(out, "sub", null);
    }
}
