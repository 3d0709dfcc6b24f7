/*
 * Lists built-in named cell styles, pairing each with a numeric built-in id and a display name.
 * matchByBuiltinId finds the constant for an id by scanning values() in declaration order. It
 * returns the first match, or null when no constant carries that id.
 */
package com.brinotia.scomponents.services.model.style;

import java.util.Arrays;

public enum PredefinedNamedCellStyle {
    /**
     * Ids run from 0 to 11 and then from 15 to 53, with no constant for 12, 13 or 14, so looking
     * up those ids returns null.
     */
    NORMAL(0l, "Normal"),
    /**
     * The name is stored exactly as written, "+ level #" text included; this enum substitutes no
     * level number.
     */
    ROW_LEVEL(1l, "RowLevel_ + level #"),
    COL_LEVEL(2l, "ColLevel_ + level #"),
    COMMA(3l, "Comma"),
    CURRENCY(4l, "Currency"),
    PERCENT(5l, "Percent"),
    COMMA_0(6l, "Comma [0]"),
    CURRENCY_0(7l, "Currency [0]"),
    HYPERLINK(8l, "Hyperlink"),
    FOLLOWED_HYPERLINK(9l, "Followed Hyperlink"),
    NOTE(10l, "Note"),
    WARNING_TEXT(11l, "Warning Text"),
    TITLE(15l, "Title"),
    HEADING_1(16l, "Heading 1"),
    HEADING_2(17l, "Heading 2"),
    HEADING_3(18l, "Heading 3"),
    HEADING_4(19l, "Heading 4"),
    INPUT(20l, "Input"),
    OUTPUT(21l, "Output"),
    CALCULATION(22l, "Calculation"),
    CHECK_CELL(23l, "Check Cell"),
    LINKED_CELL(24l, "Linked Cell"),
    TOTAL(25l, "Total"),
    GOOD(26l, "Good"),
    BAD(27l, "Bad"),
    NEURAL(28l, "Neural"),
    ACCENT_1(29l, "Accent1"),
    ACCENT_1_20PRC(30l, "20% - Accent1"),
    ACCENT_1_40PRC(31l, "40% - Accent1"),
    ACCENT_1_60PRC(32l, "60% - Accent1"),
    ACCENT_2(33l, "Accent2"),
    ACCENT_2_20PRC(34l, "20% - Accent2"),
    ACCENT_2_40PRC(35l, "40% - Accent2"),
    ACCENT_2_60PRC(36l, "60% - Accent2"),
    ACCENT_3(37l, "Accent3"),
    ACCENT_3_20PRC(38l, "20% - Accent3"),
    ACCENT_3_40PRC(39l, "40% - Accent3"),
    ACCENT_3_60PRC(40l, "60% - Accent3"),
    ACCENT_4(41l, "Accent4"),
    ACCENT_4_20PRC(42l, "20% - Accent4"),
    ACCENT_4_40PRC(43l, "40% - Accent4"),
    ACCENT_4_60PRC(44l, "60% - Accent4"),
    ACCENT_5(45l, "Accent5"),
    ACCENT_5_20PRC(46l, "20% - Accent5"),
    ACCENT_5_40PRC(47l, "40% - Accent5"),
    ACCENT_5_60PRC(48l, "60% - Accent5"),
    ACCENT_6(49l, "Accent6"),
    ACCENT_6_20PRC(50l, "20% - Accent6"),
    ACCENT_6_40PRC(51l, "40% - Accent6"),
    ACCENT_6_60PRC(52l, "60% - Accent6"),
    EXPLANATORY_TEXT(53l, "Explanatory Text");
    private final long builtinId;
    /**
     * Holds the display name passed as the second constructor argument.
     */
    private final String xmlTagName;

    PredefinedNamedCellStyle(long builtinId, String s) {
        this.builtinId = builtinId;
        this.xmlTagName = s;
    }

    public long getBuiltinId() {
        return builtinId;
    }

    public String getXmlTagName() {
        return xmlTagName;
    }

    public static PredefinedNamedCellStyle matchByBuiltinId(long builtinId) {
        // Ids are unique across the constants, so findFirst has at most one candidate: 16 gives
        // HEADING_1, 53 gives EXPLANATORY_TEXT, and 54 gives null.
        return Arrays.stream(PredefinedNamedCellStyle.values()).filter(it -> it.builtinId == builtinId)
                .findFirst()
                .orElse(null);
    }
}
