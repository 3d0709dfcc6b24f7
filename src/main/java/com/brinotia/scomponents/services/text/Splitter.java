package com.brinotia.scomponents.services.text;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits texts at a literal separator; empty parts, also at the ends, are kept.
 */
public class Splitter {
    private final Pattern separator;

    public Splitter(String separator) {
        // Quoted, so a separator such as "." or "|" matches only itself.
        this.separator = Pattern.compile(Pattern.quote(separator));
    }

    public Parts split(CharSequence text) {
        // Limit -1 keeps trailing empty parts: "a,,b," gives a, empty, b, empty. Null text yields
        // one empty part.
        return new Parts(Arrays.asList(separator.split(text == null ? "" : text, -1)));
    }

    /** The parts of a split text. */
    public static final class Parts implements Iterable<String> {
        private final List<String> parts;

        Parts(List<String> parts) {
            this.parts = parts;
        }

        public String join(String delimiter) {
            return String.join(delimiter, parts);
        }

        @Override
        public Iterator<String> iterator() {
            return parts.iterator();
        }
    }
}
