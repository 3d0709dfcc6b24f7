/*
 * Turns a wildcard into a compiled regular expression and searches text with it. '*' stands for
 * any run of characters and '?' for one character, while '~' makes a following '*', '?' or '~'
 * literal. Every other character matches literally. Case folding and whole-text matching are fixed
 * at construction, and wholeMatch affects only matches.
 */
package com.brinotia.scomponents.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WildcardPattern implements PatternMatcher {
    private final Pattern pattern;
    private final boolean wholeMatch;

    public WildcardPattern(final String wildcard, boolean caseSensitive, boolean wholeMatch) {
        String regex = toRegex(wildcard).toString();
        this.pattern = caseSensitive ? Pattern.compile(regex) : Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        this.wholeMatch = wholeMatch;
    }

    private static CharSequence toRegex(final String wildcard) {
        StringBuilder sb = new StringBuilder(wildcard.length() * 2);
        boolean spec = false;
        for (char c : wildcard.toCharArray()) {
            switch (c) {
                case '~':
                    // "~~" gives one literal '~': the second tilde appends it and clears the flag.
                    if (spec) {
                        sb.append(Pattern.quote(String.valueOf(c)));
                    }
                    spec = !spec;
                    break;
                case '*':
                    sb.append(spec ? Pattern.quote(String.valueOf(c)) : ".*");
                    spec = false; // for case '~*'
                    break;
                case '?':
                    sb.append(spec ? Pattern.quote(String.valueOf(c)) : ".");
                    spec = false; // for case '~?'
                    break;
                default:
                    // A tilde before an ordinary character is kept as a literal '~', so "a~b"
                    // matches the text "a~b".
                    if (spec) {
                        sb.append(Pattern.quote(String.valueOf('~')));
                    }
                    // Each character is quoted on its own, so regex symbols such as '.' match
                    // literally.
                    sb.append(Pattern.quote(String.valueOf(c)));
                    spec = false;
            }
        }
        // A trailing lone '~' is kept as a literal tilde.
        if (spec) {
            sb.append(Pattern.quote(String.valueOf('~')));
        }
        return sb;
    }

    @Override
    public List<MatchRange> findAll(String text) {
        Matcher matcher = pattern.matcher(text);
        List<MatchRange> matches = new ArrayList<>();
        // Empty matches move the start forward by one so the loop ends, and start is capped at the
        // length because Matcher.find(int) throws past it. With "*" on "ab", the result is 0..2
        // and then the empty 2..2.
        for (int start = 0; start <= text.length() && matcher.find(start); ) {
            int s = matcher.start();
            int e = matcher.end();
            matches.add(new MatchRange(s, e));
            start = e > s ? e : e + 1;
        }
        return matches;
    }

    @Override
    public Optional<MatchRange> findFrom(int index, String text) {
        // An index at or past the end gives no match, even where the pattern could match the empty
        // string there. A negative index makes find throw IndexOutOfBoundsException.
        if (index >= text.length()) {
            return Optional.empty();
        }

        Matcher matcher = pattern.matcher(text);
        if (matcher.find(index)) {
            int start = matcher.start();
            int end = matcher.end();
            return Optional.of(new MatchRange(start, end));
        }
        return Optional.empty();
    }

    @Override
    public boolean matches(String text) {
        final Matcher matcher = pattern.matcher(text);
        // Whole-match mode needs the entire text to match. Otherwise any matching substring is
        // enough.
        return wholeMatch ? matcher.matches() : matcher.find();
    }

    @Override
    public String replaceAll2(String text, String replacement) {
        // Matcher.replaceAll treats '$' and '\' in the replacement as group references and
        // escapes.
        return pattern.matcher(text).replaceAll(replacement);
    }
}
