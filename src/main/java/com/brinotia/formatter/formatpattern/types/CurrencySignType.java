/*
 * Defines the currency sign types, each with a display name, a side of the number, its languages
 * and whether it is a bracketed literal code. Lookups pick a type by language or by a sign found
 * inside a format string. Three-letter [$XXX] codes are normalised through a regex accessor that
 * is resolved once from the ServiceRegistry during class initialisation. It also adds a sign to
 * both sections of a numeric format.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.Language;
import com.brinotia.scomponents.services.properties.PropertyAccessor;
import com.brinotia.scomponents.services.regex.PropertyMatch;
import com.brinotia.scomponents.services.properties.PropertyResolver;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum CurrencySignType {
    /**
     * NONE lists no languages, so fromLanguage and strFromLocale never return it, and
     * valuableValues leaves it out.
     */
    NONE(""),
    RUBLE("\u20bd", Language.RU),
    DOLLAR("$", SignPosition.BEFORE_NUMERIC, Language.EN),
    EURO("\u20ac", Language.DE),
    RUBLE_STR("\\[$RUB\\]", true, Language.RU),
    DOLLAR_STR("\\[$USD\\]", true, Language.EN),
    EURO_STR("\\[$EUR\\]", true, Language.DE);

    /**
     * These are initialised after the constants; an exception thrown while resolving them fails
     * initialisation of the whole enum.
     */
    private static final ServiceRegistry serviceContainer = ServiceRegistry.getInstance();
    private static final PropertyResolver regexFactory = serviceContainer.findSupplier(PropertyResolver.class);

    /**
     * Matches a dollar-prefixed bracketed code of three capital letters, such as [$USD].
     */
    private static final String THREE_LETTER_PATTERN = "(\\[\\$[A-Z]{3}])";
    private static final PropertyAccessor threeLetterRegexpAdapter = regexFactory.resolve(THREE_LETTER_PATTERN);

    private final String strName;

    private final SignPosition position;

    private final List<Language> languages;

    private final boolean isLiteral;

    /**
     * The shorter constructors default to AFTER_NUMERIC and non-literal.
     */
    CurrencySignType(String strName, SignPosition position, boolean isLiteral, Language... langs) {
        this.strName = strName;
        this.position = position;
        this.languages = Arrays.asList(langs);
        this.isLiteral = isLiteral;
    }

    CurrencySignType(String strName, SignPosition position, Language... langs) {
        this(strName, position, false, langs);
    }

    CurrencySignType(String strName, boolean isLiteral, Language... langs) {
        this(strName, SignPosition.AFTER_NUMERIC, isLiteral, langs);
    }

    CurrencySignType(String strName, Language... langs) {
        this(strName, SignPosition.AFTER_NUMERIC, false, langs);
    }

    public boolean isLiteral() {
        return isLiteral;
    }

    public String getStrName() {
        return strName;
    }

    /**
     * Literal names hold a backslash before each bracket, so characters 3 to 5 of \[$RUB\] are
     * RUB; one-character signs come back unchanged.
     */
    public String getStrNameForRegex() {
        if (this.strName.length() > 1) {
            return this.strName.substring(3, 6);
        } else {
            return this.strName;
        }
    }

    public SignPosition getPosition() {
        return position;
    }

    /**
     * Returns the first non-literal type listing the language, so RU gives RUBLE; strFromLocale
     * does the same for literal types and gives RUBLE_STR.
     */
    public static Optional<CurrencySignType> fromLanguage(Language language) {
        return Stream.of(CurrencySignType.values()).filter(x -> x.languages.stream().anyMatch(y -> y == language) && !x.isLiteral).findFirst();
    }

    public static Optional<CurrencySignType> strFromLocale(Language language) {
        return Stream.of(CurrencySignType.values()).filter(x -> x.languages.stream().anyMatch(y -> y == language) && x.isLiteral).findFirst();
    }

    /**
     * The format must contain ;- at least once or list.get(1) throws, and sections after the
     * second are dropped. Each section gets a trailing space plus the sign, which goes in front
     * for DOLLAR, so 0.00;-0.00 becomes $0.00 ;-$0.00 with a space after each section.
     */
    public String produceCurrencyFormat(String format) {
        final String divider = ";-";
        List<String> list = Arrays.stream(format.split(divider))
                .map(x -> {
                    String tmp = x + " ";
                    if (this.getPosition() == SignPosition.BEFORE_NUMERIC) {
                        return this.getStrName() + tmp;
                    } else {
                        return tmp + this.getStrName();
                    }
                }).collect(Collectors.toList());
        return list.get(0) + divider + list.get(1);
    }

    public static java.util.List<CurrencySignType> valuableValues() {
        return Arrays.stream(values()).filter((x) -> x != NONE).collect(Collectors.toList());
    }

    /**
     * Null means no sign and yields NONE. Otherwise the first non-NONE type in declaration order
     * whose normalised regex name occurs in the normalised input wins, so symbol types are tried
     * before literal ones; no match gives empty.
     */
    public static Optional<CurrencySignType> parse(String currencySign) {
        if (currencySign == null) {
            return Optional.of(NONE);
        }

        String newTrimmedCurrencySign = correctLiteralCurrencySign(currencySign);
        return CurrencySignType.valuableValues().stream()
                .filter((x) -> newTrimmedCurrencySign.contains(correctLiteralCurrencySign(x.getStrNameForRegex()))).findFirst();
    }

    /**
     * When match.isReadOnly() is true, the matched value loses its first two and last characters,
     * turning [$USD] into USD, and that text goes to convert on a fresh lookup; otherwise the
     * input is returned as is.
     */
    public static String correctLiteralCurrencySign(String currencySign) {
        final PropertyMatch match = threeLetterRegexpAdapter.getProperty(currencySign);
        if (match.isReadOnly()) {
            final String matcherValue = match.format(0);
            final String baseStr = matcherValue.substring(2, matcherValue.length() - 1);
            return threeLetterRegexpAdapter.getProperty(currencySign).convert(baseStr);
        } else {
            return currencySign;
        }
    }

    /**
     * Falls back to DOLLAR when no non-literal type lists the language; the numeric format code
     * must contain ;-.
     */
    public static String produceCurrencyFormat(Language language) {
        return fromLanguage(language).orElse(DOLLAR).produceCurrencyFormat(NumericFormatPattern.NUMBER_PLACES_SEPARATOR.getFormatCode());
    }

    public enum SignPosition {
        BEFORE_NUMERIC,
        AFTER_NUMERIC
    }
}
