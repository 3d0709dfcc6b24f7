package com.brinotia.scell.service.clipboard.html.css.tags;

/** A span: the value is its CSS class name. */
public class SpanTag extends HtmlTag {
    @Override
    public void writeTo(StringBuilder out) {
        String className = getValue();
        // The class name goes unescaped inside double quotes.
        writeWrapped(out, "span", className == null || className.isEmpty() ? null : "class=\"" + className + "\"");
    }
}
