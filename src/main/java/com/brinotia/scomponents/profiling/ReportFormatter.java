/*
 * Renders a map of CallStatistics as a fixed-width text table, with one row per entry and rows
 * ordered from highest to lowest cpu time.
 */
package com.brinotia.scomponents.profiling;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;

public class ReportFormatter {

    private ReportFormatter() {
    }

    public static String format(Map<String, CallStatistics> stats) {
        var sb = new StringBuilder();
        sb.append("|             method name             |      cpu      | invocations | allocated memory |   total memory   | gc calls |");
        sb.append("\n|-------------------------------------|---------------|-------------|------------------|------------------|----------|");

        stats.entrySet().stream()
                .sorted(Comparator.comparingLong(it -> -it.getValue().getCpuTime()))
                .forEach(it -> {
                    sb.append("\n");
                    // Drops everything from the first parenthesis, then keeps the last two dotted
                    // parts: com.x.Foo.bar(...) becomes Foo.bar, and a name without dots is kept
                    // whole.
                    var components = it.getValue().getMethodName().split("\\(")[0].split("\\.");
                    var name = components.length >= 2 ? Arrays.stream(components).skip(components.length - 2).collect(Collectors.joining(".")) : components[0];
                    sb.append(padCell(name, 35));
                    sb.append(padCell(String.valueOf(it.getValue().getCpuTime()), 13));
                    sb.append(padCell(String.valueOf(it.getValue().getCount()), 11));
                    sb.append(padCell(String.valueOf(it.getValue().getAllocatedMemory()), 16));
                    sb.append(padCell(String.valueOf(it.getValue().getTotalMemory()), 16));
                    sb.append(padCell(String.valueOf(it.getValue().getGcCalls()), 8));
                    sb.append("|");
                });
        return sb.toString();
    }

    /**
     * Right-aligns str in a cell length+3 wide, made up of the bar, a space, the padded text and a
     * trailing space, which matches the header's dash runs. For example, padCell("1234", 8) gives
     * "|     1234 ". Text at least length characters long keeps only its last length-3 characters
     * behind "...", so the width stays the same.
     */
    private static String padCell(String str, int length) {
        if (str.length() >= length) return "| ..." + str.substring(str.length() - length + 3) + ' ';

        var sb = new StringBuilder();
        sb.append("| ");
        for (int j = str.length(); j < length; j++) {
            sb.append(' ');
        }
        sb.append(str);
        sb.append(' ');

        return sb.toString();
    }
}
