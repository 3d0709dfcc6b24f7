package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.helper.Preconditions;

import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * A reference to a range of a sheet ("Sheet1!A1:B5"): the sheet id (null for no sheet) and the range.
 * Charts keep their data this way; internal hyperlinks point at one.
 */
public final class ReferenceFactory {
    /**
     * Names that need no quotes: a letter or underscore first, then letters, digits, underscores
     * or dots, as in "Sheet1".
     */
    private static final Pattern PLAIN_SHEET_NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_.]*");
    // names a formula would read as a cell (A1, R1C1): quoted too
    private static final Pattern CELL_LIKE_NAME = Pattern.compile("(?i)[a-z]{1,3}\\d+|r\\d*c?\\d*|c\\d*");

    @Nullable
    private final Integer sheetId;
    private final Address range;

    public ReferenceFactory(@Nullable Integer sheetId, Address range) {
        this.sheetId = sheetId;
        this.range = Preconditions.checkNotNull(range, "range argument can not be null");
    }

    /**
     * Reads a reference written in a file, as "Sheet1!A1:B5" or "'My sheet'!A1"; a sheet the context
     * does not know is kept as no sheet.
     *
     * @throws IllegalArgumentException when the range can not be read
     */
    public static ReferenceFactory create(String text, ReferenceContext context) {
        Parts parts = split(text);
        Address range = parts == null ? null : Address.fromA1String(parts.range);
        // A text that does not split yields no parts and a null range, so this throws before
        // parts.sheet is read below.
        if (range == null) {
            throw new IllegalArgumentException("Invalid reference: " + text);
        }
        // Unlike parse, an unknown sheet name does not fail; the reference keeps the range with no
        // sheet.
        Integer sheetId = parts.sheet == null ? null : context.findSheetId(parts.sheet).orElse(null);
        return new ReferenceFactory(sheetId, range);
    }

    /**
     * Reads a reference typed by the user; without a sheet it refers to the active sheet.
     *
     * @return the reference, null when the text is not a reference to a range of a known sheet
     */
    @Nullable
    public static ReferenceFactory parse(String text, HyperlinkSelectionContext context) {
        Parts parts = split(text);
        if (parts == null) {
            return null;
        }
        Address range = Address.fromA1String(parts.range);
        if (range == null) {
            return null;
        }
        // Without a sheet the reference takes the active sheet's id; an unknown sheet rejects the
        // whole text.
        if (parts.sheet == null) {
            return new ReferenceFactory(context.getActiveSheetId(), range);
        }
        Optional<Integer> sheetId = context.findSheetId(parts.sheet);
        return sheetId.map(id -> new ReferenceFactory(id, range)).orElse(null);
    }

    @Nullable
    public Integer getSheetId() {
        return sheetId;
    }

    public Address getAddress() {
        return range;
    }

    public Address getArea() {
        return range;
    }

    public Address range() {
        return range;
    }

    public ReferenceFactory withRange(Address range) {
        return new ReferenceFactory(sheetId, range);
    }

    /**
     * @return the reference as a formula shows it, with absolute coordinates ("Sheet1!$A$1:$B$5")
     */
    public String format(HyperlinkSelectionContext context) {
        return text(sheetName(context), true);
    }

    /**
     * @return the reference as a location of the workbook ("Sheet1!A1:B5")
     */
    public String toText(HyperlinkSelectionContext workbook) {
        return text(sheetName(workbook), false);
    }

    @Nullable
    private String sheetName(HyperlinkSelectionContext context) {
        return sheetId == null ? null : context.findSheetName(sheetId).orElse(null);
    }

    private String text(@Nullable String sheetName, boolean absolute) {
        StringBuilder sb = new StringBuilder();
        // A null or empty name prints the range alone, as for a reference with no sheet or an
        // unknown sheet id.
        if (sheetName != null && !sheetName.isEmpty()) {
            sb.append(quoteSheetName(sheetName)).append('!');
        }
        appendCell(sb, range.getTop(), range.getLeft(), absolute);
        // A single cell prints once: "A1", not "A1:A1".
        if (!range.isSingleCell()) {
            sb.append(':');
            appendCell(sb, range.getBottom(), range.getRight(), absolute);
        }
        return sb.toString();
    }

    private static void appendCell(StringBuilder sb, int row, int column, boolean absolute) {
        String sign = absolute ? "$" : "";
        sb.append(sign).append(Address.toLetters(column)).append(sign).append(row);
    }

    /**
     * "Sheet1" stays bare; "My sheet" becomes "'My sheet'", "AB12" becomes "'AB12'" because it
     * reads as a cell, and "O'Neil" becomes "'O''Neil'".
     */
    public static String quoteSheetName(String sheetName) {
        if (PLAIN_SHEET_NAME.matcher(sheetName).matches() && !CELL_LIKE_NAME.matcher(sheetName).matches()) {
            return sheetName;
        }
        return '\'' + sheetName.replace("'", "''") + '\'';
    }

    @Nullable
    private static Parts split(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.startsWith("=")) {
            s = s.substring(1).trim();
        }
        // The last '!' splits, so a quoted name holding '!' stays whole: "'A!B'!C1" gives sheet
        // "A!B" and range "C1".
        int bang = s.lastIndexOf('!');
        String sheet = null;
        if (bang >= 0) {
            sheet = s.substring(0, bang).trim();
            // Quotes come off only as a pair at both ends, and doubled quotes inside become one; a
            // lone "'" is kept.
            if (sheet.length() >= 2 && sheet.startsWith("'") && sheet.endsWith("'")) {
                sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
            }
            // "!A1" and "''!A1" name an empty sheet and are rejected.
            if (sheet.isEmpty()) {
                return null;
            }
        }
        // Dollar signs are dropped, so "$A$1:$B$5" reads as "A1:B5" and absolute and relative
        // references parse alike.
        String range = s.substring(bang + 1).replace("$", "").trim();
        return range.isEmpty() ? null : new Parts(sheet, range);
    }

    private static final class Parts {
        final String sheet;
        final String range;

        Parts(String sheet, String range) {
            this.sheet = sheet;
            this.range = range;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReferenceFactory)) return false;
        ReferenceFactory that = (ReferenceFactory) o;
        return Objects.equals(sheetId, that.sheetId) && range.equals(that.range);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sheetId, range);
    }

    @Override
    public String toString() {
        return (sheetId == null ? "" : "#" + sheetId + "!") + range.toA1String();
    }
}
