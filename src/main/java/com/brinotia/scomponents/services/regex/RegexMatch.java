package com.brinotia.scomponents.services.regex;

import com.brinotia.scomponents.services.properties.TextSequence;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text matched against a regular expression.
 * <ul>
 * <li>{@link #isEmpty()}: the whole text matches the pattern;</li>
 * <li>{@link #isReadOnly()}: the pattern occurs in the text (first occurrence);</li>
 * <li>{@link #format(int)}: the group of the last successful match, null when the group took no part or nothing
 * matched (a full match is tried first when no match was made yet);</li>
 * <li>{@link #convert(String)}: the text with every occurrence replaced by the literal replacement.</li>
 * </ul>
 */
public class RegexMatch implements PropertyMatch, PropertyMatcher {
    private final String text;
    private final Matcher matcher;
    private boolean attempted;
    private boolean matched;

    public RegexMatch(Pattern pattern, String text) {
        // A null text is matched as the empty string, so length and toString never see null.
        this.text = text == null ? "" : text;
        this.matcher = pattern.matcher(this.text);
    }

    @Override
    public boolean isEmpty() {
        // Each attempt resets first, so state left by an earlier find, match or replace never
        // carries over.
        matcher.reset();
        matched = matcher.matches();
        attempted = true;
        return matched;
    }

    @Override
    public boolean isReadOnly() {
        matcher.reset();
        matched = matcher.find();
        attempted = true;
        return matched;
    }

    @Override
    public String format(int id) {
        // Before any attempt, or after convert, a group is read from a full match.
        if (!attempted) {
            isEmpty();
        }
        // Out-of-range ids give null instead of the IndexOutOfBoundsException that Matcher.group
        // throws.
        if (!matched || id < 0 || id > matcher.groupCount()) {
            return null;
        }
        return matcher.group(id);
    }

    @Override
    public String convert(String keyPhrase) {
        matcher.reset();
        // quoteReplacement makes '$' and '\' literal, so "$1" is inserted as written rather than
        // as group 1.
        String result = matcher.replaceAll(Matcher.quoteReplacement(keyPhrase));
        // replaceAll leaves the matcher at its end, so earlier match results are dropped.
        attempted = false;
        matched = false;
        return result;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public TextSequence append(StringBuffer target, String chars) {
        target.append(chars);
        return this;
    }

    @Override
    public StringBuffer copyTo(StringBuffer target) {
        return target.append(text);
    }

    @Override
    public int capacity() {
        // Group 0, the whole match, is not counted.
        return matcher.groupCount();
    }

    @Override
    public String toString() {
        return text;
    }
}
