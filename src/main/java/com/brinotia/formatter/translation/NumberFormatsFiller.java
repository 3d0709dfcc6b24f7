/*
 * Supplies numbered format codes as one shared default table keyed by integer id, plus Russian and
 * German override sets written into a storage instance. NumberedFormatStorage runs fillDefaults
 * once from its static initializer. LocalizeFormats calls the per-language fillers on fresh
 * storages, so a lookup returns the language override when one is set and the default otherwise.
 * The override sets replace currency, date and date-time codes and leave ids 0 to 4 and 9 to 13 on
 * their defaults.
 */
package com.brinotia.formatter.translation;

import java.util.Map;

public class NumberFormatsFiller {

    /**
     * Same text that id 0 maps to and that LocalizeFormats.getFormatString returns for unknown
     * ids.
     */
    public static final String GENERAL_CODE = "General";

    /**
     * These ids point at the defaults "m/d/yy", "h:mm:ss AM/PM" and "m/d/yy h:mm". Russian and
     * German override 14 and 22 with dd.mm.yyyy forms but leave 19 on its default.
     */
    public static final int STANDARD_DATE_IDX = 14;
    public static final int STANDARD_TIME_IDX = 19;
    public static final int STANDARD_DATE_AND_TIME_IDX = 22;

    private static final String standardDateMask = "m/d/yyyy";
    private static final String standardTimeMask = "h:mm:ss";

    /**
     * Writes into the caller's map and overwrites any existing entries for the same ids. Ids 23 to
     * 26 are not written, so a lookup for them returns null from the map.
     */
    public static void fillDefaults(Map<Integer, String> defaultNumberedFormats) {
        // Ids 0 to 4 and 9 to 13 have one section each, so parseFormat returns NO_COLOR_WITH_MINUS
        // for any of them. Neither language set overrides these ids.
        defaultNumberedFormats.put(0, "General");
        defaultNumberedFormats.put(1, "0");
        defaultNumberedFormats.put(2, "0.00");
        defaultNumberedFormats.put(3, "#,##0");
        defaultNumberedFormats.put(4, "#,##0.00");
        // Two sections, positive then negative. parseFormat sees "($#,##0)", which has parentheses
        // but no minus or red marker, and returns NO_COLOR_PARENTHESIS_NO_MINUS. The "[Red]"
        // variant at id 6 gives RED_PARENTHESIS_NO_MINUS.
        defaultNumberedFormats.put(5, "$#,##0_);($#,##0)");
        defaultNumberedFormats.put(6, "$#,##0_);[Red]($#,##0)");
        defaultNumberedFormats.put(7, "$#,##0.00_);($#,##0.00)");
        defaultNumberedFormats.put(8, "$#,##0.00_);[Red]($#,##0.00)");
        defaultNumberedFormats.put(9, "0%");
        defaultNumberedFormats.put(10, "0.00%");
        defaultNumberedFormats.put(11, "0.00E+00");
        defaultNumberedFormats.put(12, "# ?/?");
        defaultNumberedFormats.put(13, "# ??/??");
        // Both language sets replace ids 14 to 17 and 22. They leave 18 and 19 alone, so those ids
        // keep their AM/PM forms in every table.
        defaultNumberedFormats.put(14, "m/d/yy");
        defaultNumberedFormats.put(15, "d-mmm-yy");
        defaultNumberedFormats.put(16, "d-mmm");
        defaultNumberedFormats.put(17, "mmm-yy");
        defaultNumberedFormats.put(18, "h:mm AM/PM");
        defaultNumberedFormats.put(19, "h:mm:ss AM/PM");
        defaultNumberedFormats.put(20, "h:mm");
        defaultNumberedFormats.put(21, "h:mm:ss");
        defaultNumberedFormats.put(22, "m/d/yy h:mm");
        // Ids 27 to 31 and 36 share "m/d/yyyy", and 32 to 35 share "h:mm:ss". Both language sets
        // override the date ids with "dd.mm.yyyy" but leave 32 to 35 on these defaults.
        defaultNumberedFormats.put(27, "m/d/yyyy");
        defaultNumberedFormats.put(28, "m/d/yyyy");
        defaultNumberedFormats.put(29, "m/d/yyyy");
        defaultNumberedFormats.put(30, "m/d/yyyy");
        defaultNumberedFormats.put(31, "m/d/yyyy");
        defaultNumberedFormats.put(32, "h:mm:ss");
        defaultNumberedFormats.put(33, "h:mm:ss");
        defaultNumberedFormats.put(34, "h:mm:ss");
        defaultNumberedFormats.put(35, "h:mm:ss");
        defaultNumberedFormats.put(36, "m/d/yyyy");
        // Same as 5 to 8 without the dollar sign. Both language sets replace all four with
        // minus-sign negatives. For example, Russian 38 becomes "#,##0 ₽;[Red]-#,##0 ₽", which
        // parseFormat reads as RED_WITH_MINUS.
        defaultNumberedFormats.put(37, "#,##0_);(#,##0)");
        defaultNumberedFormats.put(38, "#,##0_);[Red](#,##0)");
        defaultNumberedFormats.put(39, "#,##0.00_);(#,##0.00)");
        defaultNumberedFormats.put(40, "#,##0.00_);[Red](#,##0.00)");
        // Ids 41 to 44 have four sections, so parseFormat, which needs exactly two, returns
        // NO_COLOR_WITH_MINUS for them.
        defaultNumberedFormats.put(41, "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)");
        defaultNumberedFormats.put(42, "_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)");
        defaultNumberedFormats.put(43, "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)");
        defaultNumberedFormats.put(44, "_($* #,##0.00_);_($* (#,##0.00);_($* \"-\"??_);_(@_)");
        defaultNumberedFormats.put(45, "mm:ss");
        defaultNumberedFormats.put(46, "[h]:mm:ss");
        defaultNumberedFormats.put(47, "mm:ss.0");
        defaultNumberedFormats.put(48, "##0.0E+0");
        defaultNumberedFormats.put(49, "@");
        // Ids 50 to 58 all default to "m/d/yyyy". Russian sets each to "dd.mm.yyyy", and German
        // does the same except for 51, which it sets to "m/d/yy".
        defaultNumberedFormats.put(50, "m/d/yyyy");
        defaultNumberedFormats.put(51, "m/d/yyyy");
        defaultNumberedFormats.put(52, "m/d/yyyy");
        defaultNumberedFormats.put(53, "m/d/yyyy");
        defaultNumberedFormats.put(54, "m/d/yyyy");
        defaultNumberedFormats.put(55, "m/d/yyyy");
        defaultNumberedFormats.put(56, "m/d/yyyy");
        defaultNumberedFormats.put(57, "m/d/yyyy");
        defaultNumberedFormats.put(58, "m/d/yyyy");
        // Ids 59 to 70 repeat the codes of 1 to 10 and 12 to 13 in the same order, and no language
        // set overrides them. So 63 stays "$#,##0_);($#,##0)" in every table, while 5 does not.
        defaultNumberedFormats.put(59, "0");
        defaultNumberedFormats.put(60, "0.00");
        defaultNumberedFormats.put(61, "#,##0");
        defaultNumberedFormats.put(62, "#,##0.00");
        defaultNumberedFormats.put(63, "$#,##0_);($#,##0)");
        defaultNumberedFormats.put(64, "$#,##0_);[Red]($#,##0)");
        defaultNumberedFormats.put(65, "$#,##0.00_);($#,##0.00)");
        defaultNumberedFormats.put(66, "$#,##0.00_);[Red]($#,##0.00)");
        defaultNumberedFormats.put(67, "0%");
        defaultNumberedFormats.put(68, "0.00%");
        defaultNumberedFormats.put(69, "# ?/?");
        defaultNumberedFormats.put(70, "# ??/??");
        // Both language sets override 71 to 75, 78 and 80, and leave 76, 77, 79 and 81 on these
        // defaults.
        defaultNumberedFormats.put(71, "m/d/yyyy");
        defaultNumberedFormats.put(72, "m/d/yyyy");
        defaultNumberedFormats.put(73, "d-mmm-yy");
        defaultNumberedFormats.put(74, "d-mmm");
        defaultNumberedFormats.put(75, "mmm-yy");
        defaultNumberedFormats.put(76, "h:mm");
        defaultNumberedFormats.put(77, "h:mm:ss");
        defaultNumberedFormats.put(78, "m/d/yyyy h:mm");
        defaultNumberedFormats.put(79, "mm:ss");
        defaultNumberedFormats.put(80, "mm/dd/yyyy h:mm:ss");
        defaultNumberedFormats.put(81, "mm:ss.0");

    }

    /**
     * Writes overrides through setValue, replacing any value the storage already holds for an id.
     * Ids it skips, such as 0 to 4, 18, 19 and 46, still resolve through the shared defaults in
     * NumberedFormatStorage.get.
     */
    public static void fillRussian(NumberedFormatStorage defaultNumberFormatStorage) {
        // These use minus-sign negatives with a ruble sign and no parentheses. parseFormat maps 5
        // and 7 to NO_COLOR_WITH_MINUS, and 6 and 8 to RED_WITH_MINUS.
        defaultNumberFormatStorage.setValue(5, "#,##0₽;-#,##0₽");
        defaultNumberFormatStorage.setValue(6, "#,##0₽;[Red]-#,##0₽");
        defaultNumberFormatStorage.setValue(7, "#,##0.00₽;-#,##0.00₽");
        defaultNumberFormatStorage.setValue(8, "#,##0.00₽;[Red]-#,##0.00₽");
        defaultNumberFormatStorage.setValue(14, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(15, "dd.mmm.yy");
        defaultNumberFormatStorage.setValue(16, "dd.mmm");
        defaultNumberFormatStorage.setValue(17, "mmm.yy");
        defaultNumberFormatStorage.setValue(20, "h:mm");
        defaultNumberFormatStorage.setValue(21, "h:mm:ss");
        defaultNumberFormatStorage.setValue(22, "dd.mm.yyyy h:mm");
        defaultNumberFormatStorage.setValue(27, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(28, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(29, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(30, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(31, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(36,"dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(37, "#,##0 ₽;-#,##0 ₽");
        defaultNumberFormatStorage.setValue(38, "#,##0 ₽;[Red]-#,##0 ₽");
        defaultNumberFormatStorage.setValue(39, "#,##0.00 ₽;-#,##0.00 ₽");
        defaultNumberFormatStorage.setValue(40, "#,##0.00 ₽;[Red]-#,##0.00 ₽");
        defaultNumberFormatStorage.setValue(41, "_-* #,##0 ₽_-;-* #,##0 ₽_-;_-* \"-\" ₽_-;_-@_-");
        defaultNumberFormatStorage.setValue(42, "_-* #,##0₽_-;-* #,##0₽_-;_-* \"-\"₽_-;_-@_-");
        defaultNumberFormatStorage.setValue(43, "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)");
        defaultNumberFormatStorage.setValue(44, "_-* #,##0.00₽_-;-* #,##0.00₽_-;_-* \"-\"??₽_-;_-@_-");
        defaultNumberFormatStorage.setValue(45, "mm:ss");
        defaultNumberFormatStorage.setValue(47, "mm:ss.0");
        defaultNumberFormatStorage.setValue(50, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(51, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(52, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(53, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(54, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(55, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(56, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(57, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(58, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(71, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(72, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(73, "dd.mmm.yy");
        defaultNumberFormatStorage.setValue(74, "dd.mmm");
        defaultNumberFormatStorage.setValue(75, "mmm.yy");
        defaultNumberFormatStorage.setValue(78, "dd.mm.yyyy h:mm");
        defaultNumberFormatStorage.setValue(80, "dd.mm.yyyy h:mm:ss");
    }

    /**
     * Same override scheme as fillRussian, with a space before the euro sign. Ids 20, 21, 78 and
     * 80 use "hh" hours, while 22 keeps "h:mm". Ids 45 and 47 are not set here, so they come from
     * the defaults.
     */
    public static void fillGerman(NumberedFormatStorage defaultNumberFormatStorage) {

        defaultNumberFormatStorage.setValue(5, "#,##0 €;-#,##0 €");
        defaultNumberFormatStorage.setValue(6, "#,##0 €;[Red]-#,##0 €");
        defaultNumberFormatStorage.setValue(7, "#,##0.00 €;-#,##0.00 €");
        defaultNumberFormatStorage.setValue(8, "#,##0.00 €;[Red]-#,##0.00 €");
        defaultNumberFormatStorage.setValue(14, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(15, "dd. mmm yy");
        defaultNumberFormatStorage.setValue(16, "d-mmm");
        defaultNumberFormatStorage.setValue(17, "mmm yy");
        defaultNumberFormatStorage.setValue(20, "hh:mm");
        defaultNumberFormatStorage.setValue(21, "hh:mm:ss");
        defaultNumberFormatStorage.setValue(22, "dd.mm.yyyy h:mm");
        defaultNumberFormatStorage.setValue(27, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(28, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(29, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(30, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(31, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(36, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(37, "#,##0 €;-#,##0 €");
        defaultNumberFormatStorage.setValue(38, "#,##0 €;[Red]-#,##0 €");
        defaultNumberFormatStorage.setValue(39, "#,##0.00 €;-#,##0.00 €");
        defaultNumberFormatStorage.setValue(40, "#,##0.00 €;[Red]-#,##0.00 €");
        defaultNumberFormatStorage.setValue(41, "_-* #,##0 €_-;-* #,##0 €_-;_-* \"-\" €_-;_-@_-");
        defaultNumberFormatStorage.setValue(42, "_-* #,##0 €_-;-* #,##0 €_-;_-* \"-\" €_-;_-@_-");
        defaultNumberFormatStorage.setValue(43, "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)");
        defaultNumberFormatStorage.setValue(44, "_-* #,##0.00 €_-;-* #,##0.00 €_-;_-* \"-\"?? €_-;_-@_-");
        defaultNumberFormatStorage.setValue(50, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(51, "m/d/yy");
        defaultNumberFormatStorage.setValue(52, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(53, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(54, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(55, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(56, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(57, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(58, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(71, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(72, "dd.mm.yyyy");
        defaultNumberFormatStorage.setValue(73, "dd. mmm yy");
        defaultNumberFormatStorage.setValue(74, "dd. mmm");
        defaultNumberFormatStorage.setValue(75, "mmm yy");
        defaultNumberFormatStorage.setValue(78, "dd.mm.yyyy hh:mm");
        defaultNumberFormatStorage.setValue(80, "dd.mm.yyyy hh:mm:ss");

    }

    /**
     * Sets no overrides, so every lookup on the storage it fills returns the default code. For
     * example, 14 gives "m/d/yy" and 5 gives "$#,##0_);($#,##0)".
     */
    public static void fillEnglish(NumberedFormatStorage defaultNumberFormatStorage) {
    }
}
