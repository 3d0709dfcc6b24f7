package com.brinotia.scell.service.clipboard.html.css.tags;

/**
 * An HTML element of a cell's content: its value (text or attributes, already escaped) and one child.
 */
public abstract class HtmlTag {
    private String value;
    private HtmlTag child;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HtmlTag getChild() {
        return child;
    }

    public void setChild(HtmlTag child) {
        this.child = child;
    }

    /** Writes the element with its child. */
    public abstract void writeTo(StringBuilder out);

    protected void writeChild(StringBuilder out) {
        // One child per tag; nesting builds a chain, not a list.
        if (child != null) {
            child.writeTo(out);
        }
    }

    /** Writes {@code <name>child</name>}. */
    protected void writeWrapped(StringBuilder out, String name, String attributes) {
        out.append('<').append(name);
        // Attributes are written as given, so they must already be escaped.
        if (attributes != null && !attributes.isEmpty()) {
            out.append(' ').append(attributes);
        }
        out.append('>');
        writeChild(out);
        out.append("</").append(name).append('>');
    }
}
