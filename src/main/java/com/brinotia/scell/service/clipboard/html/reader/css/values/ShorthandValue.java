package com.brinotia.scell.service.clipboard.html.reader.css.values;

import com.brinotia.scell.service.clipboard.html.reader.css.ShorthandPropertyParser;
import com.brinotia.scell.service.clipboard.html.reader.css.StyleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * A shorthand property (such as {@code font} or {@code border}) split into its longhand values, applied
 * between the shorthand parser's start and end.
 */
public final class ShorthandValue implements PropertyValue {
    private final ShorthandPropertyParser parser;
    private final List<PropertyValue> parts = new ArrayList<>();

    public ShorthandValue(ShorthandPropertyParser parser) {
        this.parser = parser;
    }

    public void add(PropertyValue part) {
        parts.add(part);
    }

    /**
     * The live list, so parts added later are seen by applyTo.
     */
    public List<PropertyValue> getParts() {
        return parts;
    }

    @Override
    public void applyTo(StyleTarget target) {
        // Start and end bracket the longhand parts, which apply in their added order between them.
        parser.applyStart(target);
        parts.forEach(p -> p.applyTo(target));
        parser.applyEnd(target);
    }
}
