package com.brinotia.scomponents.services.regex;

import com.brinotia.scomponents.services.properties.PropertyAccessor;
import com.brinotia.scomponents.services.properties.PropertyResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Resolves a regular expression to an accessor that matches texts against it; compiled patterns are shared.
 */
public class RegexPropertyResolver implements PropertyResolver {
    /**
     * Keyed by the regex text. Entries are never removed by this class.
     */
    private final Map<String, Accessor> accessors = new ConcurrentHashMap<>();

    @Override
    public PropertyAccessor resolve(String name) {
        // computeIfAbsent compiles each regex once, even under concurrent calls. An invalid regex
        // throws PatternSyntaxException and nothing is stored, so it is compiled again on the next
        // call.
        return accessors.computeIfAbsent(name, regex -> new Accessor(regex, Pattern.compile(regex)));
    }

    /** Same as {@link #resolve(String)}: a pattern does not depend on the sheet. */
    @Override
    public PropertyAccessor resolve(String name, int sheet) {
        return resolve(name);
    }

    private static final class Accessor implements PropertyAccessor {
        private final String regex;
        private final Pattern pattern;

        Accessor(String regex, Pattern pattern) {
            this.regex = regex;
            this.pattern = pattern;
        }

        @Override
        public RegexMatch getProperty(String text) {
            // A fresh RegexMatch per text, because it carries Matcher state. Only the Pattern,
            // which threads may share, is reused.
            return new RegexMatch(pattern, text);
        }

        @Override
        public String getName() {
            return regex;
        }
    }
}
