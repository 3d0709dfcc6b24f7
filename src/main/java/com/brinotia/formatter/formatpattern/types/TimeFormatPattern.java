/*
 * Catalogs fixed time and date-time format codes together with the languages each is offered for.
 * filterByLanguage keeps the constants whose language list contains the given language, in
 * declaration order. findByFormatCode looks up a constant by its exact code string. Every constant
 * reports FormatType.TIME.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatType;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum TimeFormatPattern implements FormatPattern {

    /**
     * Twelve constants list all three languages. The d.m.yy pair omits EN and the m.d.yy pair
     * lists only EN, so filtering by EN, RU or DE returns fourteen of the sixteen constants.
     */
    HH_MM("HH:mm", Language.RU, Language.DE, Language.EN),
    HH_MM_SS("HH:mm:ss;@", Language.RU, Language.DE, Language.EN),
    Q_H_MM_SS("[h]:mm:ss;@", Language.RU, Language.DE, Language.EN),
    H_MM_SS("h:mm:ss", Language.RU, Language.DE, Language.EN),
    H_MM("h:mm;@", Language.RU, Language.DE, Language.EN),
    H_M_AM_PM("h:m AM/PM", Language.RU, Language.DE, Language.EN),
    H_MM_AM_PM("h:mm AM/PM", Language.RU, Language.DE, Language.EN),
    H_AM_PM("h AM/PM", Language.RU, Language.DE, Language.EN),
    H_MM_SS_TWO("h:mm:ss;@", Language.RU, Language.DE, Language.EN),
    H_MM_SS_AM_PM("h:mm:ss a;@", Language.RU, Language.DE, Language.EN),
    MM_SS("mm:ss;@", Language.RU, Language.DE, Language.EN),
    MM_SS_0("mm:ss.0;@", Language.RU, Language.DE, Language.EN),
    D_M_YY_H_MM_AM_PM("d.m.yy h:mm AM/PM", Language.RU, Language.DE),
    D_M_YY_H_MM("d.m.yy h:mm", Language.RU, Language.DE),
    M_D_YY_H_MM_AM_PM("m.d.yy h:mm a;@", Language.EN),
    M_D_YY_H_MM("m.d.yy h:mm;@", Language.EN);

    private final String format;
    private final List<Language> languages;

    TimeFormatPattern(String format, Language... languages) {
        this.format = format;
        this.languages = Arrays.asList(languages);
    }

    public List<Language> getLanguages() {
        return languages;
    }

    @Override
    public String getFormatCode() {
        return this.format;
    }

    public static List<TimeFormatPattern> filterByLanguage(Language language) {
        return Stream.of(TimeFormatPattern.values()).filter(f -> f.getLanguages().contains(language)).collect(Collectors.toList());
    }

    /**
     * Unlike SpecialFormatPattern, no quote normalization is done and the first exact match is
     * returned. "h:mm:ss" finds H_MM_SS, while "h:mm:ss;@" finds H_MM_SS_TWO.
     */
    public static Optional<TimeFormatPattern> findByFormatCode(final String format) {
        return Stream.of(TimeFormatPattern.values()).filter(p -> p.getFormatCode().equals(format)).findFirst();
    }

    @Override
    public FormatType getFormatType() {
        return FormatType.TIME;
    }
}
