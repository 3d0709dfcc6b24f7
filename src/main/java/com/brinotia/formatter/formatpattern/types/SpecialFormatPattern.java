/*
 * Catalogs fixed masks, such as zip, phone and ISBN codes, each with the languages it is offered
 * for. The constructor also keeps a copy of the code with double quotes and backslashes removed.
 * findByFormatCode compares input against that copy, so a code matches whether or not its literal
 * text is quoted or escaped. filterByLanguage selects the constants whose language list contains
 * the given language, in declaration order.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.A;
import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatType;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum SpecialFormatPattern implements A, FormatPattern {


    ZIP_CODE_RU("000000", Language.RU),
    ZIP_CODE_EN("00000", Language.EN),
    ZIP_CODE_DE("00000", Language.DE),
    ZIP_CODE_ADD("00000-0000", Language.EN, Language.RU),
    ZIP_CODE_A("\"A-\"00000", Language.DE),
    ZIP_CODE_CH("\"CH-\"00000", Language.DE),
    ZIP_CODE_D("\"D-\"00000", Language.DE),
    ZIP_CODE_L("\"L-\"00000", Language.DE),
    PHONE_NUMBER("[<=9999999]###-####;(###) ###-####", Language.DE, Language.EN, Language.RU),
    PERSONNEL_NUMBER("0000", Language.RU),
    SOCIAL_SECURITY_NUMBER("000-00-0000", Language.EN),
    SOCIAL_SECURITY_NUMBER_A("0000-00 00 00", Language.DE),
    SOCIAL_SECURITY_NUMBER_CH("000\".\"00\".\"000\".\"000", Language.DE),
    ISBN_FORMAT1("\"ISBN \"#\"-\"###\"-\"#####\"-\"#", Language.DE),
    ISBN_FORMAT2("\"ISBN \"#\"-\"####\"-\"####\"-\"#", Language.DE),
    ISBN_FORMAT3("\"ISBN \"#\"-\"#####\"-\"###\"-\"#", Language.DE);

    private final String formatCode;
    private final List<Language> languages;
    /**
     * Computed once per constant. For example, "\"A-\"00000" becomes "A-00000".
     */
    private final String noQuotedSymbols;

    SpecialFormatPattern(String formatCode, Language... languages) {
        this.formatCode = formatCode;
        this.languages = Arrays.asList(languages);
        this.noQuotedSymbols = replaceAllQuotedSymbols(formatCode);
    }

    private static String replaceAllQuotedSymbols(final String format) {
        // Both calls take regular expressions. The first removes every double quote, and the
        // pattern "\\\\" in the second matches one literal backslash.
        return format.replaceAll("\"", "")
                .replaceAll("\\\\", "");
    }

    public List<Language> getLanguages() {
        return languages;
    }

    @Override
    public FormatType getFormatType() {
        return FormatType.SPECIAL;
    }

    @Override
    public String getFormatCode() {
        return this.formatCode;
    }

    public static List<SpecialFormatPattern> filterByLanguage(Language language) {
        return Stream.of(SpecialFormatPattern.values()).filter(f -> f.getLanguages().contains(language)).collect(Collectors.toList());
    }

    /**
     * Constants are tried in declaration order and the first match wins. So "00000" returns
     * ZIP_CODE_EN, not ZIP_CODE_DE, and "A-00000" reaches ZIP_CODE_A through the normalized
     * comparison. No match gives an empty Optional, and a null format throws in replaceAll.
     */
    public static Optional<SpecialFormatPattern> findByFormatCode(final String format) {
        final String noQuotedSymbols = replaceAllQuotedSymbols(format);
        for (SpecialFormatPattern sf : SpecialFormatPattern.values()) {
            if (sf.getFormatCode().equals(format) || sf.noQuotedSymbols.equals(noQuotedSymbols)) {
                return Optional.of(sf);
            }
        }
        return Optional.empty();
    }
}
