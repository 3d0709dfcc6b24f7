/*
 * Finds the one-based position of a wildcard pattern inside a text, case-insensitively, optionally
 * starting at a given position. provideFunction validates the start, delegates to search, and
 * turns a miss or an out-of-range result into a VALUE error.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Search extends FunctionDefinition<Object, Integer> {
    private static final Search INSTANCE = new Search();

    public static Search getInstance() {
        return INSTANCE;
    }

    public Search() {
        super(DefaultType.INT_NUMERIC, ArgumentConstants.text, ArgumentConstants.text, ArgumentConstants.intNumber);
        setMinAndMaxArgumentsCount(2, 3);
    }

    @Override
    protected Function<Stream<Stream<Object>>, Integer> provideFunction() {
        return stream -> {
            List<Object> objects = stream.map(v -> v.findFirst().orElseThrow(() -> new EvalException(ErrorType.VALUE))).collect(Collectors.toList());
            String findText = String.valueOf(objects.get(0));
            String text = String.valueOf(objects.get(1));
            // Start defaults to 1 and must lie within the text, so searching an empty text always
            // raises VALUE.
            int startFrom = (objects.size() > 2) ? ((Integer) objects.get(2)) : 1;
            if (startFrom < 1 || startFrom > text.length()) throw new EvalException(ErrorType.VALUE);
            int result = search(findText, text, startFrom);
            // search returns -1 when nothing matches, which this check turns into VALUE.
            if (result < 1 || result > text.length()) throw new EvalException(ErrorType.VALUE);
            return result;
        };
    }

    /**
     * @param findText  string to search
     * @param text      where to search in
     * @param startFrom one-based position to start search from
     * @return first occurence position or -1
     */
    private static int search(String findText, String text, int startFrom) {
        // 1. Escape regex characters, replace ? with one character, * with any amount of characters
        // 2. Search on substring that starts from startFrom value
        String normalizedFindText = findText
                .replaceAll("([\\\\^$+\\.()\\[\\]{}|])", "\\\\$1")
                .replace("?", ".")
                .replace("*", ".*");
        // Matching runs only on the text from startFrom onward, so matches before that position
        // are never seen.
        String substring = text.substring(startFrom - 1);
        // find locates the pattern anywhere in the substring rather than requiring a whole match;
        // CASE_INSENSITIVE with UNICODE_CASE folds case beyond ASCII.
        Matcher matcher = Pattern.compile(normalizedFindText, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(substring);
        // matcher.start() is zero-based within the substring, so adding startFrom gives the
        // one-based position in the full text; e.g. "b" in "abcb" from 3 searches "cb", matches at
        // 1 and returns 4.
        if (matcher.find()) return matcher.start() + startFrom;
        return -1;
    }
}
