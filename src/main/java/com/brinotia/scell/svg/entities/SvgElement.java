/*
 * Base of the SVG tree. Subclasses set attributes and append children through protected methods.
 * write hands the tag, attributes, text and children to an SvgWriter, which decides how they are
 * written.
 */
package com.brinotia.scell.svg.entities;

import com.brinotia.scell.svg.attr.ConstantAttribute;
import com.brinotia.scell.svg.attr.LengthAttribute;
import com.brinotia.scell.svg.output.SvgWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of an SVG document: a tag, attributes (one per name, the last set wins) and children.
 */
public abstract class SvgElement {
    private final String tag;
    /**
     * A LinkedHashMap keyed by attribute name, so attributes are written in the order first set.
     * Setting a name again replaces the value but keeps its original position.
     */
    private final Map<String, SvgNode> attributes = new LinkedHashMap<>();
    private final List<SvgElement> children = new ArrayList<>();

    protected SvgElement(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    protected void setAttribute(SvgNode attribute) {
        attributes.put(attribute.getAttributeName(), attribute);
    }

    protected void setAttribute(String name, String value) {
        setAttribute(new ConstantAttribute(name, value));
    }

    protected void setLength(String name, double value, SvgUnit unit) {
        setAttribute(new LengthAttribute(name, value, unit));
    }

    protected void removeAttribute(String name) {
        attributes.remove(name);
    }

    protected void addChild(SvgElement child) {
        children.add(child);
    }

    protected List<SvgElement> getChildren() {
        // A read-only view, so children can be added only through addChild.
        return Collections.unmodifiableList(children);
    }

    /** Text content of the element; none by default. */
    protected String getText() {
        return null;
    }

    public void write(SvgWriter writer) {
        writer.writeElement(tag, attributes.values(), getText(), children);
    }
}
