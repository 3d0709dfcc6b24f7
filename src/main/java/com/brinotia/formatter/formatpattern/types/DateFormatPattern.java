/*
 * Catalogues the predefined date and date-time format codes, each tagged with the languages it is
 * offered for. filterByLanguage returns the constants for one language in declaration order.
 * findByFormatCode maps a code string back to a constant. Several codes appear under more than one
 * constant, so declaration order decides which constant a lookup returns.
 */
package com.brinotia.formatter.formatpattern.types;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatType;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.brinotia.common.api.utils.Language.DE;
import static com.brinotia.common.api.utils.Language.EN;
import static com.brinotia.common.api.utils.Language.RU;

public enum DateFormatPattern implements FormatPattern {
    /**
     * Codes are matched case-sensitively, so YYYY/MM/dd here and yyyy.MM.dd below are distinct.
     */
    ENG_DATE_YYYY_MM_DD("YYYY/MM/dd", EN),
    ENG_DATE_YYYY_M_D("YYYY/M/d", EN),
    ENG_DATE_M_D("M/d", EN),
    ENG_DATE_M_D_YY("M/d/yy", EN),
    ENG_DATE_MM_D_YY("MM/d/yy", Language.EN),
    ENG_DATE_M_D_YYYY("M/d/yyyy", EN),
    ENG_DATE_D_MMM("d-MMM", EN),
    ENG_DATE_D_MMM_YY("d-MMM-yy", EN),
    ENG_DATE_MMMM_D_YYYY("MMMM d, yyyy", EN),
    ENG_DATE_D_M_YY_H_MM_A("M/d/yy h:mm AM/PM", EN),
    ENG_DATE_D_M_YYYY_H_MM_A("M/d/yyyy h:mm AM/PM", EN),
    ENG_DATE_D_M_YY_H_MM("M/d/yy H:mm", EN),
    ENG_DATE_D_M_YYYY_H_MM("M/d/yyyy H:mm", EN),
    ENG_DATE_DDDD_MMMM_D_YYYY("dddd, MMMM d, yyyy", EN),
    /**
     * DATE_YYYY_MM_DD has the same code; this constant comes first, so findByFormatCode returns it
     * for yyyy.MM.dd.
     */
    RU_DATE_YYYY_MM_DD("yyyy.MM.dd", RU),
    RU_DATE_YYYY_M_D("yyyy.M.d", RU),
    RU_DATE_D_M("d.M", RU),
    RU_DATE_D_M_YY("d.M.yy", RU),
    RU_DATE_D_MM_YY("d.MM.yy", Language.RU),
    /**
     * Same code as GER_DATE_D_MM_YYYY; a lookup of d.MM.yyyy returns this constant.
     */
    RU_DATE_D_M_YYYY("d.MM.yyyy", RU),
    RU_DATE_D_MMM("d MMM", RU),
    RU_DATE_D_MMM_YY("d MMM yy", RU),
    RU_DATE_D_MMMM_YYYY("d MMMM yyyy", RU),
    RU_DATE_D_M_YY_H_MM_A("d.MM.yy h:mm AM/PM", RU),
    RU_DATE_D_M_YYYY_H_MM_A("d.MM.yyyy h:mm AM/PM", RU),
    RU_DATE_D_M_YY_H_MM("d.MM.yy H:mm", RU),
    RU_DATE_D_M_YYYY_H_MM("d.MM.yyyy H:mm", RU),
    RU_DATE_DDDD_D_MMMM_YYYY("dddd, d MMMM, yyyy", RU),
    /**
     * Constants listing all three languages appear in filterByLanguage results for each of them.
     */
    DATE_YYYY_MM_DD("yyyy.MM.dd", DE, RU, EN),
    DATE_YYYY_MM_DD_MM("yyyy.MM.dd HH:mm", DE, RU, EN),
    DATE_YYYY_MM_DD_MM_SS("yyyy.MM.dd HH:mm:ss", DE, RU, EN),
    GER_DATE_D_M("d.M", DE),
    GER_DATE_D_M_YY("d.M.yy", DE),
    GER_DATE_D_MM_YY("d.MM.yy", Language.DE),
    GER_DATE_D_MM_YYYY("d.MM.yyyy", Language.DE),
    GER_DATE_D_MMM("d. MMM.", Language.DE),
    GER_DATE_D_MMM_YY("d. MMM. yy", Language.DE),
    /**
     * ENG_DATE_MMMM_D_YYYY has the same code and comes earlier, so findByFormatCode never returns
     * this constant. The same holds for GER_DATE_D_M, GER_DATE_D_M_YY, GER_DATE_D_MM_YY,
     * GER_DATE_D_MM_YYYY and GER_DATE_DDDD_MMMM_D_YYYY.
     */
    GER_DATE_MMMM_D_YYYY("MMMM d, yyyy", Language.DE),
    GER_DATE_D_M_YY_H_MM_A("d.M.yy h:mm AM/PM", Language.DE),
    GER_DATE_D_M_YYYY_H_MM_A("d.M.yyyy h:mm AM/PM", Language.DE),
    GER_DATE_D_M_YY_H_MM("d.M.yy H:mm", Language.DE),
    GER_DATE_D_M_YYYY_H_MM("d.M.yyyy H:mm", Language.DE),
    GER_DATE_DDDD_MMMM_D_YYYY("dddd, MMMM d, yyyy", Language.DE),
    DATE_D_SLASH_M("d/M", RU, DE, EN),
    DATE_D_M("d-M", Language.RU, Language.DE, Language.EN),
    DATE_M_D_Y("M/d/y", RU, DE, EN),
    DATE_D_M_Y("d/M/y", Language.RU, Language.DE, Language.EN),
    DATE_M_D_YY_H_MM("M/d/yy h:mm", Language.RU, Language.DE, Language.EN),
    DATE_M_D_Y_H_MM("M/d/y h:mm", Language.RU, Language.DE, Language.EN),
    DATE_M_D_YY_H_M("M/d/yy h:m", Language.RU, Language.DE, Language.EN),
    DATE_M_D_Y_H_M("M/d/y h:m", Language.RU, Language.DE, Language.EN),
    /**
     * Same code as ENG_DATE_D_M_YY_H_MM_A, which findByFormatCode returns instead.
     */
    DATE_M_D_YY_H_MM_A("M/d/yy h:mm AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_M_D_Y_H_MM_A("M/d/y h:mm AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_M_D_YY_H_M_A("M/d/yy h:m AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_M_D_Y_H_M_A("M/d/y h:m AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_M_D_Y_H_A("M/d/y h AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_D_M_Y_H_MM("d/M/y h:mm", Language.RU, Language.DE, Language.EN),
    DATE_D_M_Y_H_MM_A("d/M/y h:mm AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_D_M_Y_H_M("d/M/y h:m", Language.RU, Language.DE, Language.EN),
    DATE_D_M_Y_H_M_A("d/M/y h:m AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_D_M_Y_H_A("d/M/y h AM/PM", Language.RU, Language.DE, Language.EN),
    DATE_YYYY__MM__DD("yyyy-MM-dd", Language.RU, Language.DE, Language.EN),
    DATE_YYYY__MM__DD_HH_MM("yyyy-MM-dd HH:mm", Language.RU, Language.DE, Language.EN),
    DATE_YYYY__MM__DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss", Language.RU, Language.DE, Language.EN);

    private final String formatCode;
    private final List<Language> languages;

    /**
     * The language list is built once here and getLanguages returns that same list.
     */
    private DateFormatPattern(String value, Language... langs) {
        this.formatCode = value;
        this.languages = Arrays.asList(langs);
    }

    @Override
    public FormatType getFormatType() {
        return FormatType.DATE;
    }

    public List<Language> getLanguages() {
        return this.languages;
    }

    @Override
    public String getFormatCode() {
        return this.formatCode;
    }

    /**
     * Keeps declaration order; a language no constant lists, or null, yields an empty list.
     */
    public static List<DateFormatPattern> filterByLanguage(Language lang) {
        return Stream.of(DateFormatPattern.values())
                .filter(x -> x.getLanguages().contains(lang))
                .collect(Collectors.toList());
    }

    /**
     * Exact, case-sensitive match where the first constant in declaration order wins; null finds
     * nothing.
     */
    public static Optional<DateFormatPattern> findByFormatCode(String code) {
        return Stream.of(DateFormatPattern.values()).filter(x -> x.getFormatCode().equals(code)).findFirst();
    }
}
