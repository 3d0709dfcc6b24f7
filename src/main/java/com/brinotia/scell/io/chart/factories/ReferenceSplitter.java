/*
 * Splits a chart reference formula on the commas that lie outside quoted sheet names, after
 * dropping one pair of enclosing parentheses. Each single quote toggles the quote state. A doubled
 * quote inside a quoted name is copied through unchanged, so each part keeps its original text.
 */
package com.brinotia.scell.io.chart.factories;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a chart formula of several areas, "(Sheet1!$A$1:$A$3,'My sheet'!$B$1:$B$3)", into its areas.
 */
public final class ReferenceSplitter {
    private ReferenceSplitter() {
    }

    public static List<String> split(String formula) {
        List<String> result = new ArrayList<>();
        if (formula == null)
            return result;
        String f = formula.trim();
        // Only a matching outer pair is removed, so "(A1" keeps its bracket.
        if (f.startsWith("(") && f.endsWith(")"))
            f = f.substring(1, f.length() - 1);

        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < f.length(); i++) {
            char c = f.charAt(i);
            if (c == '\'') {
                // '' inside a quoted sheet name is an escaped quote
                if (quoted && i + 1 < f.length() && f.charAt(i + 1) == '\'') {
                    current.append("''");
                    i++;
                    continue;
                }
                quoted = !quoted;
                current.append(c);
            } else if (c == ',' && !quoted) {
                add(result, current);
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        add(result, current);
        return result;
    }

    private static void add(List<String> result, StringBuilder part) {
        String s = part.toString().trim();
        // Blank parts, such as those from ",," or from an empty formula, are dropped, so null or
        // empty input gives an empty list.
        if (!s.isEmpty())
            result.add(s);
    }
}
