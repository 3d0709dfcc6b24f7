/*
 * Maps number format codes to format categories. A table built once from the built-in pattern
 * enums answers exact codes. Other codes are matched against a plain-number pattern or, when
 * detection is not strict, stripped of literals, currency and bracket sections and classified by
 * what is left. getFormatCodeMap groups the built-in codes by category, and prepareText turns
 * Unicode space characters in formatted text into ordinary spaces.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.formatter.FormatType;
import com.brinotia.formatter.formatpattern.types.AccountingFormatPattern;
import com.brinotia.formatter.formatpattern.types.DateFormatPattern;
import com.brinotia.formatter.formatpattern.types.FormatPattern;
import com.brinotia.formatter.formatpattern.types.FractionFormatPattern;
import com.brinotia.formatter.formatpattern.types.NegativeNumbersFormatPattern;
import com.brinotia.formatter.formatpattern.types.NumericFormatPattern;
import com.brinotia.formatter.formatpattern.types.OtherFormatPattern;
import com.brinotia.formatter.formatpattern.types.SpecialFormatPattern;
import com.brinotia.formatter.formatpattern.types.TimeFormatPattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The built-in number format codes by category, and the category of any format code.
 */
public final class FormatCodeRepository {

    /**
     * An optional bracket, grouping and #, one 0, optional decimals, an optional _) and an
     * optional negative section. #,##0.00, 0.00;[Red]-0.00 and #,##0.00_);(#,##0.00) all match.
     */
    private static final Pattern PLAIN_NUMBER = Pattern.compile(
            "(\\[[^\\]]*\\])?[#,]*0(\\.0+)?(_\\))?(;(\\[[^\\]]*\\])?\\(?-?[#,]*0(\\.0+)?\\)?)?");
    /**
     * Quoted literals, backslash escapes, _x spacing and *x fill are removed, so their letters
     * cannot count.
     */
    private static final Pattern QUOTED_OR_ESCAPED = Pattern.compile("\"[^\"]*\"|\\\\.|_.|\\*.");
    private static final Pattern CURRENCY = Pattern.compile("\\[\\$[^\\]]*\\]|[$€£¥₽]");
    /**
     * Sections such as [Red] or [>=100], but not [$...] tags or elapsed-time sections like [h],
     * whose letters must stay for time detection.
     */
    private static final Pattern COLOR_OR_CONDITION = Pattern.compile("\\[(?!\\$)(?![hms]+\\])[^\\]]*\\]",
            Pattern.CASE_INSENSITIVE);

    private static final Map<String, FormatType> KNOWN = new HashMap<>();

    static {
        // putIfAbsent lets the first pattern in allPatterns order win when two enums share a code.
        allPatterns().forEach(p -> KNOWN.putIfAbsent(p.getFormatCode(), p.getFormatType()));
    }

    private FormatCodeRepository() {
    }

    private static Stream<FormatPattern> allPatterns() {
        return Stream.of(NumericFormatPattern.values(), NegativeNumbersFormatPattern.values(),
                        AccountingFormatPattern.values(), DateFormatPattern.values(), TimeFormatPattern.values(),
                        FractionFormatPattern.values(), SpecialFormatPattern.values(), OtherFormatPattern.values())
                .flatMap(Stream::of);
    }

    /** The format codes of the built-in patterns, by the name of their format type. */
    public static HashMap<String, List<String>> getFormatCodeMap() {
        // Every type gets a list, even an empty one, so the get below never returns null. The
        // lists keep pattern order, but the returned HashMap does not keep the key order.
        Map<String, List<String>> ordered = new LinkedHashMap<>();
        for (FormatType type : FormatType.values()) {
            ordered.put(type.name(), new ArrayList<>());
        }
        allPatterns().forEach(p -> {
            List<String> codes = ordered.get(p.getFormatType().name());
            if (!codes.contains(p.getFormatCode())) {
                codes.add(p.getFormatCode());
            }
        });
        return new HashMap<>(ordered);
    }

    /**
     * The type of a format code. A strict detection only gives NUMBER to plain number codes
     * (digits, grouping, decimals and a negative section); otherwise the code is analysed, and what
     * fits no category is CUSTOM.
     */
    public static FormatType detectFormatType(String formatCode, boolean strict) {
        if (formatCode == null || formatCode.isEmpty() || "General".equalsIgnoreCase(formatCode)) {
            return FormatType.GENERAL;
        }
        FormatType known = KNOWN.get(formatCode);
        if (known != null) {
            return known;
        }
        if (PLAIN_NUMBER.matcher(formatCode).matches()) {
            return FormatType.NUMBER;
        }
        // Strict detection stops here: a code that is neither built in nor a plain number is
        // CUSTOM.
        if (strict) {
            return FormatType.CUSTOM;
        }
        String code = QUOTED_OR_ESCAPED.matcher(formatCode).replaceAll("");
        boolean currency = CURRENCY.matcher(code).find();
        code = CURRENCY.matcher(code).replaceAll("");
        code = COLOR_OR_CONDITION.matcher(code).replaceAll("").toLowerCase(Locale.ROOT);
        if (code.equals("@")) {
            return FormatType.TEXT;
        }
        boolean time = code.matches(".*([hs]|am/pm|a/p).*");
        // A lone m is ambiguous. With h, s or am/pm and no y or d it means minutes, so h:mm is
        // TIME, while dd/mm/yyyy and d/m/yy h:mm are DATE.
        boolean date = code.matches(".*[ydm].*") && !(time && !code.matches(".*[yd].*"));
        if (date) {
            return FormatType.DATE;
        }
        if (time) {
            return FormatType.TIME;
        }
        if (code.contains("%")) {
            return FormatType.PERCENTAGE;
        }
        // 0.00E+00, lower-cased to 0.00e+00, is SCIENTIFIC.
        if (code.contains("e+") || code.contains("e-")) {
            return FormatType.SCIENTIFIC;
        }
        if (code.matches(".*[?#0]+\\s*/\\s*[?#0-9]+.*")) {
            return FormatType.FRACTION;
        }
        if (currency) {
            // The accounting markers are looked for in the original code, because _( and *
            // sequences were stripped from code above.
            return formatCode.contains("_(") || formatCode.contains("* ") ? FormatType.ACCOUNTING : FormatType.CURRENCY;
        }
        // #,##0 ;-#,##0 fails the plain-number pattern because of its spaces but is NUMBER here.
        if (code.matches("[#0,.;()\\- ]+")) {
            return FormatType.NUMBER;
        }
        return FormatType.CUSTOM;
    }

    /** Formatted text as plain text: the layout spaces formats insert become ordinary spaces. */
    public static String prepareText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isSpaceChar covers the Unicode space separators, such as the no-break space, and the
            // line and paragraph separators. Tabs stay, and the length is unchanged.
            sb.append(Character.isSpaceChar(c) ? ' ' : c);
        }
        return sb.toString();
    }
}
