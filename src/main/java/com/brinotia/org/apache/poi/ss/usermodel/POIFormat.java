/*
 * Wraps one locale's number format code. Apache POI's CellFormat, built once in the constructor,
 * formats the values, while the other methods inspect or rewrite the code text itself. Each
 * rewrite splits the code into ';' sections and finds the digit placeholders and the decimal
 * point. These scans skip quoted text, bracketed parts and escaped characters. The edited sections
 * are then joined again and passed to the shared format provider, which returns a descriptor. A
 * General code is treated as "0" before any rewrite.
 */
package com.brinotia.org.apache.poi.ss.usermodel;

import com.brinotia.org.apache.poi.super_.OoOO;
import com.brinotia.poi.bridge.FormatDescriptor;
import com.brinotia.poi.bridge.FormattedValue;
import com.brinotia.poi.bridge.PoiIntegration;

import java.awt.Color;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.format.CellFormat;
import org.apache.poi.ss.format.CellFormatResult;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * A number format code of one locale; the formatting itself is done by Apache POI's CellFormat.
 */
public final class POIFormat
{
    private static final String DIGITS = "0#?";
    /**
     * Characters that count as currency signs when they stand bare, follow a backslash or appear
     * inside a quoted literal.
     */
    private static final String CURRENCY_SIGNS = "$€£¥₽₴₸₩₹";
    /**
     * Upper limit on the decimals reported for a number under General; 1/3 prints as
     * 0.3333333333333333 and is reported as 10.
     */
    private static final int MAX_GENERAL_DECIMALS = 10;

    private final Locale locale;
    private final String formatCode;
    private final CellFormat cellFormat;

    private POIFormat(Locale locale, String formatCode)
    {
        this.locale = locale;
        this.formatCode = formatCode;
        this.cellFormat = CellFormat.getInstance(locale, formatCode);
    }

    public static POIFormat getInstance(Locale locale, String formatCode)
    {
        // A null locale becomes the JVM default and a null code becomes "General", so the fields
        // the other methods read are never null.
        return new POIFormat(locale != null ? locale : Locale.getDefault(), formatCode != null ? formatCode : "General");
    }

    public String getFormatCode()
    {
        return formatCode;
    }

    public FormattedValue apply(Object value)
    {
        // Dates and times are turned into serial numbers, and other Number types into doubles,
        // before POI sees them.
        Object poiValue = toPoiValue(value);
        // The regex looks for an elapsed-time bracket such as [h], [mm] or [ss], in any case; only
        // codes without one take the Date path below.
        if (value instanceof LocalDateTime && !formatCode.matches("(?is).*\\[[hms]+].*"))
        {
            // POI's date parts read a number as milliseconds since 1904: they take a Date (elapsed time a number)
            // (serials below 1, times of day, as of 1900-01-01: POI has no day 0)
            LocalDateTime dateTime = ((LocalDateTime)value).getYear() < 1900 ? ((LocalDateTime)value).plusDays(1) : (LocalDateTime)value;
            // Converts through the JVM default time zone, so the resulting instant depends on that
            // zone.
            poiValue = java.util.Date.from(dateTime.atZone(java.time.ZoneId.systemDefault()).toInstant());
        }
        CellFormatResult result = cellFormat.apply(poiValue);
        Color color = result.textColor;

        // The colour is packed as an ARGB int with Color.getRGB, or null when POI reports no text
        // colour.
        return new FormattedValue(result.text, color != null ? color.getRGB() : null);
    }

    public boolean isGeneral()
    {
        // Accepts "General" in any case or any code POI's built-in table maps to format 0.
        return OoOO.o00000(formatCode);
    }

    public boolean isDateFormat()
    {
        // With index -1, DateUtil.isADateFormat judges by the code text alone and not by a
        // built-in format number.
        return !isGeneral() && DateUtil.isADateFormat(-1, formatCode);
    }

    public boolean isDate(double value)
    {
        // isValidExcelDate additionally refuses negative serials, so -1 under a date code is not a
        // date.
        return isDateFormat() && DateUtil.isValidExcelDate(value);
    }

    // A format showing numbers: General or a section with digit placeholders that is no date.
    public boolean isNumeric()
    {
        if (isGeneral())
        {
            return true;
        }

        // Only the first section decides. "0.00;[Red]-0.00" has a placeholder at its start and
        // counts as numeric; "@" has none and does not.
        return !isDateFormat() && firstDigit(sections(formatCode).get(0)) >= 0;
    }

    // The currency token of the first section ("[$€-407]", "€", "\"р.\""), null when there is none.
    public String getCurrencySign()
    {
        String section = sections(formatCode).get(0);
        for (int i = 0; i < section.length(); i++)
        {
            char c = section.charAt(i);

            if (c == '"')
            {
                int end = section.indexOf('"', i + 1);
                // An unclosed quote runs to the end of the section and is taken as one literal.
                String literal = end > i ? section.substring(i, end + 1) : section.substring(i);

                if (literal.chars().anyMatch(Character::isLetter) || literal.chars().anyMatch(ch -> CURRENCY_SIGNS.indexOf(ch) >= 0))
                {
                    return literal;
                }

                // Jumps to the closing quote; the loop's increment then steps past it.
                i = end > i ? end : section.length();
            }
            else if (c == '[')
            {
                int end = section.indexOf(']', i);

                // Only a bracket opening with "[$" is a currency token; colour or condition
                // brackets such as [Red] or [>100] are skipped whole.
                if (end > i && section.startsWith("[$", i))
                {
                    return section.substring(i, end + 1);
                }

                i = end > i ? end : section.length();
            }
            else if (c == '\\' && i + 1 < section.length())
            {
                // An escaped character is checked on its own and then stepped over. "\€" yields
                // "€", while an escaped non-currency character is ignored.
                i++;

                if (CURRENCY_SIGNS.indexOf(section.charAt(i)) >= 0)
                {
                    return String.valueOf(section.charAt(i));
                }
            }
            else if (CURRENCY_SIGNS.indexOf(c) >= 0)
            {
                return String.valueOf(c);
            }
        }

        return null;
    }

    // Decimal places the value is shown with: of the section that applies, or of the value under General.
    public int getNumberOfDecimalPlaces(Object value)
    {
        if (isGeneral())
        {
            if (value instanceof Number)
            {
                // Goes through the double's shortest decimal string, so binary noise adds no
                // places. 2.5 gives scale 1. 100.0 strips to 1E+2 with scale -2, which is raised
                // to 0.
                BigDecimal decimal = new BigDecimal(String.valueOf(((Number)value).doubleValue())).stripTrailingZeros();

                return Math.min(MAX_GENERAL_DECIMALS, Math.max(0, decimal.scale()));
            }

            // Values that are not numbers report no decimals under General.
            return 0;
        }

        List<String> sections = sections(formatCode);
        String section = sections.get(0);

        // A negative number uses the second section when one exists. With "0.00;(0.0)", -5 gives 1
        // and 5 gives 2.
        if (value instanceof Number && ((Number)value).doubleValue() < 0 && sections.size() > 1)
        {
            section = sections.get(1);
        }

        int point = decimalPoint(section);

        if (point < 0)
        {
            return 0;
        }

        int count = 0;

        // Counts the placeholders that directly follow the first unquoted point: "0.00%" gives 2
        // because counting stops at '%'.
        for (int i = point + 1; i < section.length() && DIGITS.indexOf(section.charAt(i)) >= 0; i++)
        {
            count++;
        }

        return count;
    }

    public FormatDescriptor getCurrent()
    {
        return describe(formatCode);
    }

    public FormatDescriptor withDecimalPlaces(int decimalPlaces)
    {
        // Every section is rewritten, text and date sections included, but one with no digit
        // placeholder passes through withDecimals unchanged. A negative count is treated as 0.
        List<String> sections = sections(numericCode());
        List<String> result = new ArrayList<>();

        for (String section : sections)
        {
            result.add(withDecimals(section, Math.max(0, decimalPlaces)));
        }

        return describe(String.join(";", result));
    }

    // Replaces the negative section: an optional color, minus sign and parentheses around the positive part.
    public FormatDescriptor withNegativePart(Integer argb, Boolean braces, Boolean minus)
    {
        List<String> sections = sections(numericCode());
        // The new negative section is built from the positive one. Positive "#,##0.00" with red,
        // braces and minus gives "[Red]-(#,##0.00)". An existing second section is replaced, and
        // any third or later sections are kept.
        String positive = sections.get(0);

        StringBuilder negative = new StringBuilder();
        // Only the seven colours listed in colorName get a bracket; any other ARGB value leaves
        // the negative section without a colour.
        String colorName = colorName(argb);

        if (colorName != null)
        {
            negative.append('[').append(colorName).append(']');
        }

        if (Boolean.TRUE.equals(minus))
        {
            negative.append('-');
        }

        if (Boolean.TRUE.equals(braces))
        {
            negative.append('(').append(positive).append(')');
        }
        else
        {
            negative.append(positive);
        }

        List<String> result = new ArrayList<>();
        result.add(positive);
        result.add(negative.toString());

        for (int i = 2; i < sections.size(); i++)
        {
            result.add(sections.get(i));
        }

        return describe(String.join(";", result));
    }

    public FormatDescriptor setThousandsSeparator(boolean separator)
    {
        List<String> result = new ArrayList<>();

        for (String section : sections(numericCode()))
        {
            result.add(withGrouping(section, separator));
        }

        return describe(String.join(";", result));
    }

    private FormatDescriptor describe(String code)
    {
        return PoiIntegration.getFormatProvider().getDescriptor(locale, code);
    }

    private String numericCode()
    {
        // Rewrites start from "0" when the code is General, since General has no placeholders to
        // edit.
        return isGeneral() ? "0" : formatCode;
    }

    private static Object toPoiValue(Object value)
    {
        if (value instanceof LocalDateTime)
        {
            return PoiIntegration.getDateConverter().dateTimeToSerial((LocalDateTime)value);
        }

        if (value instanceof LocalDate)
        {
            return (double)PoiIntegration.getDateConverter().dateToSerial((LocalDate)value);
        }

        if (value instanceof LocalTime)
        {
            // A time becomes its fraction of a day: 12:00 is 43200e9 ns out of 86400e9, giving
            // 0.5.
            return ((LocalTime)value).toNanoOfDay() / (double)(24L * 60 * 60 * 1_000_000_000L);
        }

        // A Double is left as it is; a Float, Integer or BigDecimal is converted.
        if (value instanceof Number && !(value instanceof Double))
        {
            // POI formats numbers as doubles only
            return ((Number)value).doubleValue();
        }

        return value;
    }

    private static String withDecimals(String section, int decimalPlaces)
    {
        int first = firstDigit(section);

        if (first < 0)
        {
            return section;
        }

        String cut = section;
        int point = decimalPoint(cut);

        if (point >= 0)
        {
            int end = point + 1;

            while (end < cut.length() && DIGITS.indexOf(cut.charAt(end)) >= 0)
            {
                end++;
            }

            // Drops the point and its decimal placeholders. For "0.00" set to one place, cut
            // becomes "0", last is 0 and the result is "0" + ".0" = "0.0".
            cut = cut.substring(0, point) + cut.substring(end);
        }

        first = firstDigit(cut);
        // If no placeholder remains after the cut, as with ".00", point - 1 (here -1) is used, so
        // ".00" becomes "" + ".0". Otherwise the new decimals follow the last integer placeholder:
        // "#,##0 €" with 2 places becomes "#,##0.00 €".
        int last = first >= 0 ? lastIntegerDigit(cut, first) : point - 1;
        StringBuilder decimals = new StringBuilder();

        if (decimalPlaces > 0)
        {
            decimals.append('.');

            for (int i = 0; i < decimalPlaces; i++)
            {
                decimals.append('0');
            }
        }

        return cut.substring(0, last + 1) + decimals + cut.substring(last + 1);
    }

    private static String withGrouping(String section, boolean separator)
    {
        int first = firstDigit(section);

        if (first < 0)
        {
            return section;
        }

        int last = lastIntegerDigit(section, first);
        String integer = section.substring(first, last + 1);
        // Existing commas are removed first, so the result is the same whether or not the code
        // already groups. "#,##0" gives digits "###0", which becomes "#,##0" again with a
        // separator and "###0" without.
        String digits = integer.replace(",", "");
        String grouped;

        if (separator)
        {
            StringBuilder padded = new StringBuilder(digits);

            // Pads with '#' to four characters so a comma fits before the last three; "0" becomes
            // "###0" and then "#,##0".
            while (padded.length() < 4)
            {
                padded.insert(0, '#');
            }

            // Puts exactly one comma before the last three placeholders; "000000" becomes
            // "000,000".
            padded.insert(padded.length() - 3, ',');
            grouped = padded.toString();
        }
        else
        {
            grouped = digits;
        }

        return section.substring(0, first) + grouped + section.substring(last + 1);
    }

    // Index of the last digit placeholder of the integer part starting at first (commas inside it included).
    private static int lastIntegerDigit(String section, int first)
    {
        // The index moves only on placeholders, so a trailing scaling comma is left outside: in
        // "0," last stays 0 and the comma survives in the remainder.
        int last = first;

        for (int i = first; i < section.length(); i++)
        {
            char c = section.charAt(i);

            if (DIGITS.indexOf(c) >= 0)
            {
                last = i;
            }
            else if (c != ',')
            {
                break;
            }
        }

        return last;
    }

    private static int firstDigit(String section)
    {
        return scan(section, -1);
    }

    private static int decimalPoint(String section)
    {
        return scan(section, '.');
    }

    // Index of the first char (a digit placeholder when wanted is -1) outside quotes, brackets and escapes.
    private static int scan(String section, int wanted)
    {
        for (int i = 0; i < section.length(); i++)
        {
            char c = section.charAt(i);

            if (c == '"')
            {
                int end = section.indexOf('"', i + 1);
                // An unclosed quote or bracket ends the scan, and the result is then -1.
                i = end > i ? end : section.length();
            }
            else if (c == '[')
            {
                int end = section.indexOf(']', i);
                i = end > i ? end : section.length();
            }
            else if (c == '\\' || c == '_' || c == '*')
            {
                i++;
            }
            else if (wanted < 0 ? DIGITS.indexOf(c) >= 0 : c == wanted)
            {
                return i;
            }
        }

        return -1;
    }

    // The sections of a format code, split on ';' outside quotes and brackets.
    private static List<String> sections(String code)
    {
        // Always returns at least one section, so get(0) always has an element. "0" gives ["0"],
        // and "0;" gives ["0", ""].
        List<String> sections = new ArrayList<>();
        int start = 0;
        boolean quoted = false;
        boolean bracket = false;

        for (int i = 0; i < code.length(); i++)
        {
            char c = code.charAt(i);

            // A backslash escapes the next character only outside quotes, so "\;" does not split;
            // inside quotes a backslash is plain text.
            if (c == '\\' && !quoted)
            {
                i++;
            }
            else if (c == '"')
            {
                quoted = !quoted;
            }
            else if (!quoted && c == '[')
            {
                bracket = true;
            }
            else if (!quoted && c == ']')
            {
                bracket = false;
            }
            else if (!quoted && !bracket && c == ';')
            {
                sections.add(code.substring(start, i));
                start = i + 1;
            }
        }

        sections.add(code.substring(start));

        return sections;
    }

    private static String colorName(Integer argb)
    {
        if (argb == null)
        {
            return null;
        }

        // The alpha byte is masked off, so 0xFFFF0000 and 0x00FF0000 both give "Red".
        switch (argb & 0xFFFFFF)
        {
            case 0xFF0000:
                return "Red";
            case 0x0000FF:
                return "Blue";
            case 0x00FF00:
                return "Green";
            case 0x00FFFF:
                return "Cyan";
            case 0xFF00FF:
                return "Magenta";
            case 0xFFFF00:
                return "Yellow";
            case 0xFFFFFF:
                return "White";
            default:
                return null;
        }
    }
}
