/*
 * Builds four-section spreadsheet number format codes for accounting display, with one constant
 * per currency sign type, and maps an existing format code back to a constant. generatePattern
 * runs the positive, negative, zero and text templates through three substitutions in turn:
 * indents, then currency sign, then decimal places. It then joins the four sections with
 * semicolons. getFormatCode uses two decimal places and an indent chosen by the sign type. parse
 * goes the other way, through PoiFormatParser, then CurrencySignType.parse, then fromSignType.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatType;
import com.brinotia.poi.PoiFormatParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum AccountingFormatPattern implements FormatPattern {
    /**
     * Each CurrencySignType value is used by exactly one constant, so fromSignType finds a match
     * for any non-null sign type.
     */
    ACCOUNTING(CurrencySignType.NONE),
    ACCOUNTING_DOLLAR(CurrencySignType.DOLLAR),
    ACCOUNTING_RUBLE(CurrencySignType.RUBLE),
    ACCOUNTING_EURO(CurrencySignType.EURO),
    ACCOUNTING_USD(CurrencySignType.DOLLAR_STR),
    ACCOUNTING_RUB(CurrencySignType.RUBLE_STR),
    ACCOUNTING_EUR(CurrencySignType.EURO_STR);

    private final static String DOLLAR_SIGN = "[$$-409]";
    private final static String RUBEL_SIGN = "[$\u20bd-419]";
    private final static String EURO_SIGN = "[$\u20ac-7]";

    /**
     * Only the three symbol sign types have an entry here; for the others generatePattern falls
     * back to getStrName, so RUBLE_STR contributes [$RUB].
     */
    private static final Map<CurrencySignType, String> CURRENCY_MAP = new HashMap<CurrencySignType, String>() {
        {
            put(CurrencySignType.DOLLAR, DOLLAR_SIGN);
            put(CurrencySignType.RUBLE, RUBEL_SIGN);
            put(CurrencySignType.EURO, EURO_SIGN);
        }
    };

    private static final int DEFAULT_DECIMAL_PLACES = 2;

    private final static String RIGHT_SIGN_SPACE = "\\ ";
    private final static String START_INDENT_TMPL = "{{START_INDENT}}";
    private final static String START_NEG_PART_TMPL = "{{START_NEG_PART}}";
    private final static String END_NEG_PART_TMPL = "{{END_NEG_PART}}";
    private final static String END_INDENT_TMPL = "{{END_INDENT}}";

    private final static String LEFT_SIGN_TMPL = "{{LEFT_SIGN}}";
    private final static String RIGHT_SIGN_TMPL = "{{RIGHT_SIGN}}";

    private final static String NEG_PART_BEFORE_VAL = "{{NEG_PART_BEFORE_VAL}}";
    private final static String NEG_PART_AFTER_VAL = "{{NEG_PART_AFTER_VAL}}";

    /**
     * The {{...}} markers are placeholders filled by replaceIndents and replaceCurrencySign; the
     * literal 00 and ?? are the digit runs replaceDecimalPlaces rewrites, and any other 00 or ??
     * added to a template would be rewritten too.
     */
    private final static String POS_VALUE_PATTERN_TEMPLATE =
            START_INDENT_TMPL + LEFT_SIGN_TMPL + "* #,##0.00" + RIGHT_SIGN_TMPL + END_INDENT_TMPL;

    /**
     * The negative section has its own start and end markers so its left indent can be printed
     * rather than padded, and so DOLLAR with PARENTHESIS can wrap the digits in literal
     * parentheses instead of ending with an indent.
     */
    private final static String NEG_VALUE_PATTERN_TEMPLATE =
            START_NEG_PART_TMPL + LEFT_SIGN_TMPL + "* " + NEG_PART_BEFORE_VAL + "#,##0.00" + NEG_PART_AFTER_VAL + RIGHT_SIGN_TMPL + END_NEG_PART_TMPL;

    private final static String ZERO_PATTERN_TEMPLATE =
            START_INDENT_TMPL + LEFT_SIGN_TMPL + "* \"-\"??" + RIGHT_SIGN_TMPL + END_INDENT_TMPL;

    private final static String TEXT_PATTERN_TEMPLATE =
            START_INDENT_TMPL + "@" + END_INDENT_TMPL;

    private final CurrencySignType signType;

    AccountingFormatPattern(CurrencySignType type) {
        this.signType = type;
    }


    @Override
    public FormatType getFormatType() {
        return FormatType.ACCOUNTING;
    }

    @Override
    public String getFormatCode() {
        return generatePattern(getDefaultIndent(), DEFAULT_DECIMAL_PLACES);
    }


    public String generateDefaultIndentPattern(int decimalPlaces) {
        return generatePattern(getDefaultIndent(), decimalPlaces);
    }


    public String generatePattern(Indent indent, int decimalPlaces) {
        String strName = getStrName();
        if (CURRENCY_MAP.containsKey(signType)) {
            strName = CURRENCY_MAP.get(signType);
        }
        String leftSign;
        String rightSign;
        // NONE is AFTER_NUMERIC too, so it is special-cased to add nothing; other right-hand signs
        // follow an escaped space, and only DOLLAR goes on the left.
        if (signType.getPosition() == CurrencySignType.SignPosition.AFTER_NUMERIC) {
            leftSign = "";
            rightSign = (signType == CurrencySignType.NONE ? "" : (RIGHT_SIGN_SPACE + strName));
        } else {
            leftSign = strName;
            rightSign = "";
        }
        return Stream.of(POS_VALUE_PATTERN_TEMPLATE, NEG_VALUE_PATTERN_TEMPLATE, ZERO_PATTERN_TEMPLATE, TEXT_PATTERN_TEMPLATE)
                .map((template) -> replaceIndents(template, indent))
                .map((template) -> replaceCurrencySign(template, leftSign, rightSign))
                .map((template) -> replaceDecimalPlaces(template, decimalPlaces))
                .collect(Collectors.joining(";"));
    }

    /**
     * Only DOLLAR defaults to parentheses around negatives; every other sign type, NONE included,
     * gets minus indents.
     */
    private Indent getDefaultIndent() {
        return signType == CurrencySignType.DOLLAR ? Indent.PARENTHESIS : Indent.MINUS;
    }


    /**
     * In spreadsheet format codes _x reserves the width of x and \x prints x, so only the negative
     * section shows its left indent, e.g. a visible minus for MINUS. Literal parentheses around
     * the digits appear only for DOLLAR with PARENTHESIS; other sign types get _( and _) padding
     * there. Indent.NONE inserts nothing.
     */
    private String replaceIndents(String pattern, Indent indent) {
        boolean wrapInParentheses = indent == Indent.PARENTHESIS && signType == CurrencySignType.DOLLAR;
        String spaceIndentPrefix = indent == Indent.NONE ? "" : "_";
        String backslashIndentPrefix = indent == Indent.NONE ? "" : (indent == Indent.PARENTHESIS ? "_" : "\\");
        String leftNegValBox = wrapInParentheses ? "\\(" : "";
        String rightNegValBox = wrapInParentheses ? "\\)" : "";
        String endNegPartValue;
        if (wrapInParentheses) {
            endNegPartValue = "";
        } else {
            endNegPartValue = spaceIndentPrefix + indent.right;
        }

        return pattern
                .replace(START_INDENT_TMPL, spaceIndentPrefix + indent.left)
                .replace(START_NEG_PART_TMPL, backslashIndentPrefix + indent.left)
                .replace(NEG_PART_BEFORE_VAL, leftNegValBox)
                .replace(NEG_PART_AFTER_VAL, rightNegValBox)
                .replace(END_NEG_PART_TMPL, endNegPartValue)
                .replace(END_INDENT_TMPL, spaceIndentPrefix + indent.right);
    }

    private String replaceCurrencySign(String pattern, String leftSignValue, String rightSignValue) {
        return pattern.replace(LEFT_SIGN_TMPL, leftSignValue).replace(RIGHT_SIGN_TMPL, rightSignValue);
    }

    /**
     * Two places leaves the template unchanged. Otherwise the zero section's ?? becomes that many
     * ?, and other sections have 00 replaced by that many 0. For example, 3 places gives
     * #,##0.000, while 0 places gives #,##0. and then drops the point. A negative count makes
     * limit throw IllegalArgumentException.
     */
    private String replaceDecimalPlaces(String pattern, int decimalPlaces) {
        if (decimalPlaces == DEFAULT_DECIMAL_PLACES) {
            return pattern;
        } else {
            boolean optional = pattern.contains("??");
            String value = (optional ? "?" : "0");
            String decimalPlacesValue = Stream.generate(() -> value)
                    .limit(decimalPlaces)
                    .collect(Collectors.joining());
            if (optional) {
                return pattern.replace("??", decimalPlacesValue);
            } else {
                String result = pattern.replace("00", decimalPlacesValue);
                if (decimalPlaces == 0) {
                    return result.replace("0.", "0");
                } else {
                    return result;
                }
            }
        }
    }

    public static Optional<AccountingFormatPattern> fromSignType(CurrencySignType signType) {
        return Stream.of(AccountingFormatPattern.values()).filter((x) -> x.signType == signType).findFirst();
    }

    /**
     * Parses with the current language's locale; if either step yields nothing the result is
     * empty, and a null currency sign resolves to ACCOUNTING.
     */
    public static Optional<AccountingFormatPattern> parse(String formatCode) {
        return PoiFormatParser.INSTANCE.parse(
                Language.getCurrentLanguage().getLocale(),
                formatCode
        )
                .getPoiServices()
                .flatMap((s) -> CurrencySignType.parse(s.getCurrencySign()))
                .flatMap(AccountingFormatPattern::fromSignType);
    }

    public boolean isLiteral() {
        return signType.isLiteral();
    }

    /**
     * Strips backslash escapes, so EURO_STR yields [$EUR].
     */
    public String getStrName() {
        return signType.getStrName().replace("\\", "");
    }

    public enum Indent {
        NONE(""),
        MINUS("-"),
        SPACE(" "),
        PARENTHESIS("(", ")");

        public final String left;
        public final String right;

        Indent(String left, String right) {
            this.left = left;
            this.right = right;
        }

        Indent(String indent) {
            this(indent, indent);
        }

        /**
         * Only the character after a leading underscore is compared with each non-empty left
         * string: _( gives PARENTHESIS, _- MINUS, an underscore then a space SPACE, anything else
         * NONE. A null code throws NullPointerException.
         */
        public static Indent parse(String formatCode) {
            if (!formatCode.startsWith("_")) {
                return NONE;
            } else {
                return Arrays.stream(Indent.values())
                        .filter((indent) -> indent.left.length() > 0 && formatCode.startsWith(indent.left, 1))
                        .findFirst().orElse(NONE);
            }
        }

    }
}
