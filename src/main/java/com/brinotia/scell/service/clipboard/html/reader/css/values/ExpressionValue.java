package com.brinotia.scell.service.clipboard.html.reader.css.values;

import com.brinotia.scell.service.clipboard.html.reader.css.ExpressionPropertyParser;
import com.brinotia.scell.service.clipboard.html.reader.css.StyleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * A property whose value is a CSS expression: its terms, where a function term (such as {@code rgb(...)})
 * is itself an expression value written back in CSS function form.
 */
public final class ExpressionValue implements PropertyValue {
    private final ExpressionPropertyParser parser;
    /**
     * Holds String terms and nested function ExpressionValues, in the order they were added.
     */
    private final List<Object> terms = new ArrayList<>();

    public ExpressionValue(ExpressionPropertyParser parser) {
        this.parser = parser;
    }

    public ExpressionPropertyParser getParser() {
        return parser;
    }

    public void addValue(String term) {
        terms.add(term);
    }

    public void addValue(ExpressionValue function) {
        terms.add(function);
    }

    /** The terms separated by spaces, functions as {@code name(arg,arg)}. */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (Object term : terms) {
            // A space goes between terms only, never before the first.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // For example, the terms "1px" and "solid" plus a nested value named rgb holding "0",
            // "0" and "255" give "1px solid rgb(0,0,255)".
            sb.append(term instanceof ExpressionValue ? ((ExpressionValue) term).asFunction() : term);
        }
        return sb.toString();
    }

    private String asFunction() {
        // The nested value's parser name becomes the function name. Arguments are joined by commas
        // with no spaces.
        StringBuilder sb = new StringBuilder(parser.getName()).append('(');
        for (int i = 0; i < terms.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            Object term = terms.get(i);
            sb.append(term instanceof ExpressionValue ? ((ExpressionValue) term).asFunction() : term);
        }
        return sb.append(')').toString();
    }

    @Override
    public void applyTo(StyleTarget target) {
        // The parser receives the whole expression as a single text.
        parser.applyValue(target, getValue());
    }

    @Override
    public String toString() {
        return parser.getName() + ": " + getValue();
    }
}
