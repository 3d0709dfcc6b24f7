/*
 * Writes an element tree into a shared StringBuilder: writeElement writes one element and passes
 * this writer to each child, and the depth counter sets how far each line is indented. Every
 * number is formatted by one SvgFormatter built from the settings' decimal limit.
 */
package com.brinotia.scell.svg.output;

import com.brinotia.scell.svg.entities.SvgElement;
import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;

import java.util.Collection;
import java.util.List;

/**
 * Writes SVG elements as XML into a string builder.
 */
public class SvgWriter {
    private final StringBuilder out;
    private final SvgWriterSettings settings;
    private final SvgFormatter formatter;
    /**
     * Nesting level, raised while the children are written so that their lines are indented one
     * step deeper.
     */
    private int depth;

    public SvgWriter(StringBuilder out, SvgWriterSettings settings) {
        this.out = out;
        this.settings = settings;
        this.formatter = new SvgFormatter(settings.getMaxDecimals());
    }

    public SvgFormatter getFormatter() {
        return formatter;
    }

    /** Writes an element with its attributes, then its text (if any) and its children. */
    public void writeElement(String tag, Collection<SvgNode> attributes, String text, List<SvgElement> children) {
        newLine();
        out.append('<').append(tag);
        for (SvgNode attribute : attributes) {
            String value = attribute.format(formatter);
            if (value == null) {
                continue;
            }
            out.append(' ').append(attribute.getAttributeName()).append("=\"").append(formatter.escape(value.trim())).append('"');
        }
        // Null or empty text with no children gives a self-closing tag such as <rect x="1"/>.
        if ((text == null || text.isEmpty()) && children.isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>');
        if (text != null) {
            out.append(formatter.escape(text));
        }
        depth++;
        for (SvgElement child : children) {
            child.write(this);
        }
        depth--;
        // The closing tag goes on its own line only after children, so an element with only text
        // stays on one line.
        if (!children.isEmpty()) {
            newLine();
        }
        out.append("</").append(tag).append('>');
    }

    private void newLine() {
        // Nothing is written before the first element; with indent on, depth 2 gives a newline and
        // four spaces.
        if (settings.isIndent() && out.length() > 0) {
            out.append('\n');
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
        }
    }
}
