package com.brinotia.scell.service.clipboard.html.reader.css.values;

import com.brinotia.scell.service.clipboard.html.reader.css.StyleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The declarations of a CSS class rule, applied in their order to an element that names the class.
 */
public final class StyleMap implements PropertyValue {
    private final List<PropertyValue> properties = new ArrayList<>();

    public void add(PropertyValue property) {
        properties.add(property);
    }

    public List<PropertyValue> getProperties() {
        // A read-only view; declarations are added only through add.
        return Collections.unmodifiableList(properties);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    @Override
    public void applyTo(StyleTarget target) {
        // Declarations apply in order, so a later declaration is applied after an earlier one.
        properties.forEach(p -> p.applyTo(target));
    }
}
