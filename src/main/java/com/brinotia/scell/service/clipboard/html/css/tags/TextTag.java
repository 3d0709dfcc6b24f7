package com.brinotia.scell.service.clipboard.html.css.tags;

/** Plain text: writes its value as it is, then its child. */
public class TextTag extends HtmlTag {
    @Override
    public void writeTo(StringBuilder out) {
        if (getValue() != null) {
            // Written as is; the value must already be escaped. A null value writes only the
            // child.
            out.append(getValue());
        }
        writeChild(out);
    }
}
