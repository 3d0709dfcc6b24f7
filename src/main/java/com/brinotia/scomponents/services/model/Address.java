/*
 * Models a sheet area bounded by inclusive top, left, bottom and right indices (rows 1..1048576,
 * columns 1..16384) and converts it to and from A1 and R1C1 text. Static factories pass through
 * address(), which yields a PointAddress for a single cell and a RectangleAddress otherwise.
 * Subclasses supply the four bounds that every query, comparison and formatter reads. Parsers
 * split text on ":" and match each side with regex adapters from the ServiceRegistry's
 * PropertyResolver. A BitSet mask marks which bounds are absolute (bits 7 down to 4) and is shared
 * between the type-string readers and the formatters; the R1C1 prefixes are mutable static state
 * that later R1C1 parsing and formatting read.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.SheetValidator;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.properties.PropertyAccessor;
import com.brinotia.scomponents.services.properties.PropertyResolver;
import com.brinotia.scomponents.services.regex.RegexMatch;

import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes an address with top-left and bottom-right coordinates
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract class Address implements SerializableObject, Comparable<Address>, Iterable<PointAddress> {

    /**
     * Inclusive one-based row bounds; MAX_ROW is 2^20.
     */
    public static final int MIN_ROW = 1;
    public static final int MAX_ROW = 1048576;

    /**
     * Columns are short-typed; 16384 (2^14) fits in a short, and toLetters(16384) yields "XFD".
     */
    public static final short MIN_COLUMN = 1;
    public static final short MAX_COLUMN = 16384;

    /**
     * Separates the two corners of a range; parsers split on it and read at most the first two
     * parts.
     */
    public static final String RANGE_PARTS_DELIMITER = ":";

    /**
     * Must stay above every regex field, because static initializers run in textual order and
     * those fields call it.
     */
    private static final PropertyResolver regexFactory = ServiceRegistry.getInstance().findSupplier(PropertyResolver.class);

    public static final PropertyAccessor A1_ADDRESS_LETTER_REGEX = regexFactory.resolve("[a-zA-Z]+");

    /**
     * Replaces the R1C1 prefixes globally and recompiles the R1C1 adapter; each prefix class holds
     * the symbol and its lower-case form, e.g. ("S", "Z") gives "[Ss]" for columns and "[Zz]" for
     * rows.
     */
    public static void setR1C1LocalizedPrefix(String columnSymbol, String rowSymbol) {
        r1c1Column = columnSymbol;
        r1c1Row = rowSymbol;
        r1c1ColumnPrefixRegexpPart = "[" + columnSymbol + columnSymbol.toLowerCase(Locale.getDefault()) + "]";
        r1c1RowPrefixRegexpPart = "[" + rowSymbol + rowSymbol.toLowerCase(Locale.getDefault()) + "]";
        R_1_C_1_ADDRESS_REGEX_ADAPTER = regexFactory.resolve(r1c1AddressRegexp());
    }

    /**
     * Default prefixes; they must be initialized before R_1_C_1_ADDRESS_REGEXP below, whose
     * initializer reads the two pattern parts.
     */
    private static String r1c1Row = "R";
    private static String r1c1Column = "C";
    private static String r1c1RowPrefixRegexpPart = "[Rr]";
    private static String r1c1ColumnPrefixRegexpPart = "[Cc]";
    /**
     * Matches an optional bracketed, possibly negative number after one prefix, such as "[-2]",
     * "5" or nothing; fromAnyR1C1String uses it to spot whole-row or whole-column parts.
     */
    public static final String R1_C1_ADDRESS_REGEXP_PART = "[\\[]?[\\-\\d]*[\\]]?";
    public static final String R1C1NUMBER_PREFIX = "(-?[1-9][0-9]*)";
    /**
     * Capture 1 is the optional "$" before one to three letters, capture 2 the optional "$" before
     * the digits; both halves are optional.
     */
    private static final String A_1_ADDRESS_REGEXP = "(?:(\\$?)(?:\\p{Alpha}{1,3}))?(?:(\\$?)(?:\\d+))?";

    /**
     * Built once from the default prefixes; setR1C1LocalizedPrefix recompiles the adapter, not
     * this string.
     */
    private static final String R_1_C_1_ADDRESS_REGEXP = r1c1AddressRegexp();

    private static String r1c1AddressRegexp() {
        // Joins the same row-number-then-column-number pattern twice with "|"; the numbers may be
        // negative but never zero or have leading zeros.
        return r1c1RowPrefixRegexpPart + R1C1NUMBER_PREFIX + r1c1ColumnPrefixRegexpPart + R1C1NUMBER_PREFIX + "|" +
                r1c1RowPrefixRegexpPart + R1C1NUMBER_PREFIX + r1c1ColumnPrefixRegexpPart + R1C1NUMBER_PREFIX;
    }

    /**
     * Not final because setR1C1LocalizedPrefix swaps in an adapter for the new prefixes.
     */
    private static PropertyAccessor R_1_C_1_ADDRESS_REGEX_ADAPTER = regexFactory.resolve(R_1_C_1_ADDRESS_REGEXP);
    private static final PropertyAccessor A_1_ADDRESS_REGEX_ADAPTER = regexFactory.resolve(A_1_ADDRESS_REGEXP);

    /**
     * Creates address optionally from supplied boundaries
     *
     * @param leftBound   Left boundary
     * @param topBound    Top boundary
     * @param rightBound  Right boundary
     * @param bottomBound Bottom boundary
     * @return Address instance
     */
    public static Optional<Address> tryCreateOptional(int leftBound, int topBound, int rightBound, int bottomBound) {
        // Empty whenever tryCreate rejects the bounds.
        return Optional.ofNullable(tryCreate(leftBound, topBound, rightBound, bottomBound));
    }

    /**
     * Creates address optionally from supplied boundaries
     *
     * @param leftBound   Left boundary
     * @param topBound    Top boundary
     * @param rightBound  Right boundary
     * @param bottomBound Bottom boundary
     * @return Address instance
     */
    @Nullable
    public static Address tryCreate(int leftBound, int topBound, int rightBound, int bottomBound) {
        // Each index is checked by SheetValidator before any ordering check.
        if (SheetValidator.isInvalidRowIndex(topBound) || SheetValidator.isInvalidRowIndex(bottomBound)
            || SheetValidator.isInvalidColumnIndex(leftBound) || SheetValidator.isInvalidColumnIndex(rightBound))
            return null;
        // Inverted bounds are rejected rather than swapped, e.g. left 5 with right 3 gives null.
        if (leftBound > rightBound || topBound > bottomBound) return null;
        // Argument order changes here: tryCreate takes left, top, right, bottom, but address takes
        // top, left, bottom, right.
        return Address.address(topBound, leftBound, bottomBound, rightBound);
    }

    /**
     * Creates address from supplied boundaries
     *
     * @param leftBound Left boundary
     * @param top       Top boundary
     * @param width     Width
     * @param height    Height
     * @return Address instance
     */
    public static Address create(int leftBound, int top, int width, int height) {
        // Converts size to inclusive bounds, e.g. create(2, 3, 4, 5) gives rows 3..7 and columns
        // 2..5.
        return Address.address(top, leftBound, top + height - 1, leftBound + width - 1);
    }

    /**
     * Creates address from supplied boundaries
     *
     * @param topLeft Top row
     * @param left    Left column
     * @param bottom  Bottom row
     * @param right   Right column
     * @return Address instance
     */
    public static Address address(int topLeft, int left, int bottom, int right) {
        // Same corners mean one cell, so a PointAddress is produced; any other shape becomes a
        // RectangleAddress.
        return (topLeft == bottom && left == right) ? PointAddress.create(topLeft, left) : RectangleAddress.create(
                topLeft,
                left,
                bottom,
                right);
    }

    /**
     * Creates row address
     *
     * @param row Row number
     * @return Row address instance
     */
    public static Address row(int row) {
        // Spans every column, so isRows() recognises it, e.g. row(4) covers columns 1..16384 of
        // row 4.
        return RectangleAddress.create(row, MIN_COLUMN, row, MAX_COLUMN);
    }

    /**
     * Creates rows range
     *
     * @param startRow Top row
     * @param endRow   Bottom row
     * @return RectangleAddress instance
     */
    public static Address rows(int startRow, int endRow) {
        return RectangleAddress.create(startRow,
                MIN_COLUMN,
                endRow,
                MAX_COLUMN);
    }

    /**
     * Creates column address
     *
     * @param column Column number
     * @return Column address instance
     */
    public static Address column(int column) {
        // Spans every row, so isColumns() recognises the result.
        return RectangleAddress.create(MIN_ROW, column, MAX_ROW, column);
    }

    public static Address columns(int startColumn, int endColumn) {
        return RectangleAddress.create(MIN_ROW, startColumn, MAX_ROW, endColumn);
    }

    /**
     * Creates point
     *
     * @param row    Row number
     * @param column Column number
     * @return PointAddress instance
     */
    public static PointAddress point(int row, int column) {
        return PointAddress.create(row, column);
    }

    /**
     * Creates rectangle address
     *
     * @param startRow    Top row offset
     * @param startColumn Left column offset
     * @param endRow      Bottom row offset
     * @param endColumn   Right column offset
     * @return RectangleAddress instance
     */
    public static Address rectangle(
            int startRow, int startColumn,
            int endRow, int endColumn
    ) {
        // Goes through address(), so equal corners yield a PointAddress.
        return address(startRow, startColumn, endRow, endColumn);
    }

    public static boolean isA1String(String a1AddressString) {
        // Out-of-sheet or malformed strings make fromA1String return null, so they count as not
        // A1.
        return fromA1String(a1AddressString) != null;
    }

    public static boolean isAnyA1String(String a1AddressString) {
        // Any RuntimeException from parsing, such as a failed Integer.parseInt, counts as false.
        try {
            fromAnyA1String(a1AddressString);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Builds an absolute-part mask for an R1C1 reference; each side's captures set or clear two of
     * bits 7..4 via setAbsR1C1Bit.
     */
    public static BitSet getR1C1TypeString(String refersTo) {
        BitSet mask = new BitSet();
        try {
            String[] parts = refersTo.split(RANGE_PARTS_DELIMITER);
            RegexMatch matchA = R_1_C_1_ADDRESS_REGEX_ADAPTER.getProperty(parts[0]);
            RegexMatch matchB = parts.length > 1 ? R_1_C_1_ADDRESS_REGEX_ADAPTER.getProperty(parts[1]) : null;
            if (matchA != null) {
                matchA.isEmpty();
                // Bits 1 and 2 are the ones toR1C1String reads for the left column and top row.
                setAbsR1C1Bit(mask, matchA.format(2), 1);
                setAbsR1C1Bit(mask, matchA.format(4), 2);
            }
            if (matchB != null) {
                matchB.isEmpty();
                // Bits 3 and 4 are read by toR1C1String for the right column and bottom row.
                setAbsR1C1Bit(mask, matchB.format(2), 3);
                setAbsR1C1Bit(mask, matchB.format(4), 4);
            }
        } catch (RuntimeException e) {
            // Failure, e.g. a null reference, gives null rather than an empty mask.
            return null;
        }

        return mask;
    }

    @NotNull
    @Override
    public CellIterator<PointAddress> iterator() {
        // IteratorFactory receives Address::point as the way to build each visited cell.
        return IteratorFactory.create(this, Address::point);
    }

    /**
     * Builds the absolute-part mask for an A1 reference; bits 1 to 4 mark "$" on the start column,
     * start row, end column and end row.
     */
    public static BitSet getA1TypeString(String refersTo) {
        BitSet mask = new BitSet();
        try {
            String[] parts = refersTo.split(RANGE_PARTS_DELIMITER);
            RegexMatch matchA = A_1_ADDRESS_REGEX_ADAPTER.getProperty(parts[0]);
            RegexMatch matchB = parts.length > 1 ? A_1_ADDRESS_REGEX_ADAPTER.getProperty(parts[1]) : null;
            if (matchA != null) {
                matchA.isEmpty();
                setAbsA1Bit(mask, matchA.format(1), 1);
                setAbsA1Bit(mask, matchA.format(2), 2);
            }
            if (matchB != null) {
                matchB.isEmpty();
                setAbsA1Bit(mask, matchB.format(1), 3);
                setAbsA1Bit(mask, matchB.format(2), 4);
            }
        } catch (RuntimeException e) {
            // Failure, e.g. a null reference, gives null rather than an empty mask.
            return null;
        }

        return mask;
    }

    /**
     * Formats using the current prefixes; parts without their absolute bit are written relative to
     * startRows or startColumns, and any RuntimeException yields null.
     */
    public static String toR1C1String(Address address, BitSet addrTypeMask, int startRows, int startColumns) {
        try {
            // Checked before isColumns, so an address spanning both full rows and full columns is
            // written as a row range.
            if (address.isRows()) {
                // Example: rows 3..5 at full width, an empty mask and startRows 3 give "R:R[2]".
                return getAbsR1C1String(
                        r1c1Row,
                        addrTypeMask,
                        2,
                        address.getTop(),
                        startRows
                ) + RANGE_PARTS_DELIMITER + getAbsR1C1String(
                        r1c1Row,
                        addrTypeMask,
                        4,
                        address.getBottom(),
                        startRows
                );
            }
            // Full-height ranges print only column prefixes, using bits 1 and 3.
            if (address.isColumns()) {
                return getAbsR1C1String(
                        r1c1Column,
                        addrTypeMask,
                        1,
                        address.getLeft(),
                        startColumns
                ) + RANGE_PARTS_DELIMITER + getAbsR1C1String(
                        r1c1Column,
                        addrTypeMask,
                        3,
                        address.getRight(),
                        startColumns
                );
            }

            // Row part precedes column part; a point omits the second corner, e.g. B3 with bits 7
            // and 6 set gives "R3C2".
            return getAbsR1C1String(
                    r1c1Row,
                    addrTypeMask,
                    2,
                    address.getTop(),
                    startRows
            ) +
                    getAbsR1C1String(
                            r1c1Column,
                            addrTypeMask,
                            1,
                            address.getLeft(),
                            startColumns
                    ) +
                    (!address.isPoint() ? (RANGE_PARTS_DELIMITER +
                            getAbsR1C1String(
                                    r1c1Row,
                                    addrTypeMask,
                                    4,
                                    address.getBottom(),
                                    startRows
                            ) +
                            getAbsR1C1String(
                                    r1c1Column,
                                    addrTypeMask,
                                    3,
                                    address.getRight(),
                                    startColumns
                            )) : "");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes "$" wherever the mask bit is set; any RuntimeException, such as a null mask, yields
     * null.
     */
    public static String toA1String(Address address, BitSet addrTypeMask) {
        try {
            // Checked before isColumns, so an address covering the whole sheet prints as
            // "1:1048576" when the mask is empty.
            if (address.isRows()) {
                return getAbsA1Sign(addrTypeMask, 2) + (address.getTop())
                        + RANGE_PARTS_DELIMITER
                        + getAbsA1Sign(addrTypeMask, 4) + (address.getBottom());
            }
            if (address.isColumns()) {
                return getAbsA1Sign(addrTypeMask, 1) + toLetters(address.getLeft()) + RANGE_PARTS_DELIMITER + getAbsA1Sign(
                        addrTypeMask,
                        3
                ) + toLetters(address.getRight());
            }
            // Example: B3:C4 with bits 7 and 6 set gives "$B$3:C4".
            return
                    getAbsA1Sign(addrTypeMask, 1) + toLetters(address.getLeft()) +
                            getAbsA1Sign(addrTypeMask, 2) + (address.getTop()) +
                            (!address.isPoint() ? (RANGE_PARTS_DELIMITER +
                                    getAbsA1Sign(addrTypeMask, 3) + toLetters(address.getRight()) +
                                    getAbsA1Sign(addrTypeMask, 4) + (address.getBottom())) : "");
        } catch (RuntimeException e) {
            return null;
        }

    }

    /**
     * Column letters come from the second argument, e.g. toA1String(3, 2) gives "B3".
     */
    public static String toA1String(int topLeft, int right) {
        return toLetters(right) + topLeft;
    }

    public static String getAbsA1Sign(BitSet mask, int bitNum) {
        // bitNum 1..4 maps to BitSet bits 7..4.
        return mask.get(8 - bitNum) ? "$" : "";
    }

    public static String getAbsR1C1String(String prefix, BitSet mask, int bitNum, int value, int startNum) {
        if (mask.get(8 - bitNum))
            return prefix + value;
        // Relative form writes the offset from startNum, e.g. value 7 with startNum 5 gives
        // "R[2]", and a zero offset gives the bare prefix.
        return (((value - startNum) != 0) ? (prefix + "[" + (value - startNum) + "]") : prefix);
    }

    public static void setAbsR1C1Bit(BitSet mask, String s, int bitNum) {
        // Any non-empty capture marks the part absolute.
        if (s != null && !s.isEmpty()) {
            mask.set(8 - bitNum);
        } else
            mask.clear(8 - bitNum);
    }

    public static void setAbsA1Bit(BitSet mask, String s, int bitNum) {
        // Only a capture equal to "$" marks the part absolute.
        if (s != null && !s.isEmpty() && "$".equals(s)) {
            mask.set(8 - bitNum);
        } else
            mask.clear(8 - bitNum);
    }

    /**
     * True when fromAnyR1C1String completes without a RuntimeException.
     */
    public static boolean isAnyR1C1String(PointAddress base, String r1c1AddressString) {
        try {
            fromAnyR1C1String(base, r1c1AddressString);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Resolves each side against base, then widens to whole rows or whole columns when the first
     * side carries only one prefix; the flag passed is true when a second part exists.
     */
    public static AddressParseResult fromAnyR1C1String(PointAddress base, String r1c1AddressString) {
        String[] parts = r1c1AddressString.split(RANGE_PARTS_DELIMITER);

        // Uses the current prefix classes, so localized prefixes are honoured here too.
        boolean onlyRows = parts[0].matches(r1c1RowPrefixRegexpPart + R1_C1_ADDRESS_REGEXP_PART);
        boolean onlyColumns = parts[0].matches(r1c1ColumnPrefixRegexpPart + R1_C1_ADDRESS_REGEXP_PART);

        // A side the R1C1 adapter does not accept falls back to TOP_LEFT instead of failing.
        PointAddress firstPoint = pointFromR1C1String(parts[0], base.getRowIndex(), base.getColumnIndex()).orElse(
                PointAddress.TOP_LEFT);
        PointAddress secondPoint = firstPoint;

        boolean single = parts.length == 1;
        if (!single) {
            secondPoint = pointFromR1C1String(parts[1], base.getRowIndex(), base.getColumnIndex()).orElse(PointAddress.TOP_LEFT);
        }

        // Min and max order the corners, so reversed input such as bottom-right first still gives
        // proper bounds.
        int minRow = onlyColumns ? MIN_ROW : Math.min(firstPoint.getRowIndex(), secondPoint.getRowIndex());
        int minColumn = onlyRows ? MIN_COLUMN : Math.min(firstPoint.getColumnIndex(), secondPoint.getColumnIndex());
        int maxRow = onlyColumns ? MAX_ROW : Math.max(firstPoint.getRowIndex(), secondPoint.getRowIndex());
        int maxColumn = onlyRows ? MAX_COLUMN : Math.max(firstPoint.getColumnIndex(), secondPoint.getColumnIndex());

        return new AddressParseResult(
                !single,
                address(
                        minRow, minColumn, maxRow, maxColumn
                )
        );
    }

    /**
     * Returns null instead of propagating any RuntimeException.
     */
    public static AddressParseResult parseAnyR1C1String(PointAddress base, String r1c1AddressString) {
        try {
            return fromAnyR1C1String(base, r1c1AddressString);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Creates address from R1C1 string
     *
     * @param r1c1AddressString R1C1 -format string
     * @return Address instance
     */
    public static Address fromR1C1String(String r1c1AddressString) {
        // The isR1C1String check lets only strings the adapter accepts reach the integer parsing
        // below.
        if (!isR1C1String(r1c1AddressString)) return null;
        // Drops the first character (the row prefix) and splits on the column prefix class, e.g.
        // "R3C4" becomes "3" and "4", giving point(3, 4).
        String[] parts = r1c1AddressString.substring(1).split(r1c1ColumnPrefixRegexpPart);

        return point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    /**
     * This class treats isEmpty() on a RegexMatch as the success test; a rejected string gives an
     * empty Optional.
     */
    private static Optional<PointAddress> pointFromR1C1String(String r1c1AddressString, int r, int c) {
        RegexMatch match = R_1_C_1_ADDRESS_REGEX_ADAPTER.getProperty(r1c1AddressString);
        if (match.isEmpty()) {
            return Optional.of(point(iff(match.format(1), match.format(2), r), iff(
                    match.format(3),
                    match.format(4),
                    c
            )));
        }

        return Optional.empty();
    }

    public static boolean isR1C1String(String r1c1AddressString) {
        return R_1_C_1_ADDRESS_REGEX_ADAPTER.getProperty(r1c1AddressString).isEmpty();
    }

    /**
     * Relative capture wins over absolute, e.g. relative "-2" with base 10 gives 8; with neither,
     * the base value is kept.
     */
    private static int iff(String relative, String absolute, int baseValue) {
        if (relative != null && !relative.isEmpty()) {
            return baseValue + Integer.parseInt(relative);
        }
        if (absolute != null && !absolute.isEmpty()) {
            return Integer.parseInt(absolute);
        }
        return baseValue;
    }

    /**
     * Returns null instead of propagating any RuntimeException.
     */
    public static AddressParseResult parseAnyA1String(String a1AddressString) {
        try {
            return fromAnyA1String(a1AddressString);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Address all() {
        return RectangleAddress.ALL;
    }


    /**
     * Moves by delta rows and columnDelta columns while create keeps width and height; nothing
     * here checks sheet bounds.
     */
    public Address shift(int delta, int columnDelta) {
        return Address.create(getLeft() + columnDelta, getTop() + delta, getWidth(), getHeight());
    }

    /**
     * The flag's meaning depends on the producer: fromAnyA1String passes true for a single cell,
     * fromAnyR1C1String true for a two-part range.
     */
    public static class AddressParseResult {
        private final boolean valid;
        private final Address address;

        public AddressParseResult(boolean valid, Address address) {
            this.valid = valid;
            this.address = address;
        }

        public boolean isValid() {
            return valid;
        }

        public Address getAddress() {
            return address;
        }
    }


    /**
     * Parses a cell, a rectangle, whole columns such as "A:C" or whole rows such as "3:5"; letters
     * are upper-cased with the default locale before conversion.
     */
    public static AddressParseResult fromAnyA1String(String a1AddressString) {

        int startRow = 0, startColumn = 0, endRow = 0, endColumn = 0;
        String startColumnLetters = null, startRowDigits = null, endColumnLetters = null, endRowDigits = null;

        String[] parts = a1AddressString.split(RANGE_PARTS_DELIMITER);
        // Resolved on every call, and unlike A_1_ADDRESS_REGEXP it captures the letters and digits
        // rather than the "$" signs.
        PropertyAccessor addressRegEx = regexFactory.resolve("(?:\\$?(\\p{Alpha}{1,3}))?(?:\\$?(\\d+))?");
        RegexMatch matchA = addressRegEx.getProperty(parts[0]);
        RegexMatch matchB = null;
        if (matchA != null) {
            matchA.isEmpty();
            startColumnLetters = matchA.format(1) == null ? null : matchA.format(1).toUpperCase(Locale.getDefault());
            startRowDigits = matchA.format(2);
        }
        if (parts.length > 1) {
            matchB = addressRegEx.getProperty(parts[1]);
            matchB.isEmpty();
            endColumnLetters = matchB.format(1) == null ? null : matchB.format(1).toUpperCase(Locale.getDefault());
            endRowDigits = matchB.format(2);
        }

        boolean oneCell = matchB == null;

        // Without a second part the row digits are required; a missing row makes Integer.parseInt
        // throw.
        if (oneCell) {
            startColumn = endColumn = fromLetters(startColumnLetters);
            startRow = endRow = Integer.parseInt(startRowDigits);
        } else if (startColumnLetters != null) { //rectangle
            startColumn = fromLetters(startColumnLetters);
            endColumn = fromLetters(endColumnLetters);

            if (startRowDigits != null && endRowDigits != null) {
                startRow = Integer.parseInt(startRowDigits);
                endRow = Integer.parseInt(endRowDigits);
            } else if (startRowDigits == null && endRowDigits == null) {
                startRow = MIN_ROW;
                endRow = MAX_ROW;
            }
        } else { //rows
            startRow = Integer.parseInt(startRowDigits);
            endRow = Integer.parseInt(endRowDigits);
            startColumn = MIN_COLUMN;
            endColumn = MAX_COLUMN;
        }

        // XOR swap normalizes order, e.g. rows 5 and 2: start becomes 7, end 7^2=5, start 7^5=2.
        if (startRow > endRow) {
            //swap values
            startRow ^= endRow;
            endRow = startRow ^ endRow;
            startRow = startRow ^ endRow;
        }
        if (startColumn > endColumn) {
            //swap values
            startColumn ^= endColumn;
            endColumn = startColumn ^ endColumn;
            startColumn = startColumn ^ endColumn;
        }

        return new AddressParseResult(oneCell, address(
                startRow,
                startColumn,
                endRow,
                endColumn
        ));
    }


    /**
     * Creates address from A1 string
     *
     * @param a1AddressString A1 format address string
     * @return Address instance or null if failed to parse string
     */
    public static Address fromA1String(String a1AddressString) {
        // Upper-cases with Locale.ROOT, splits letters from digits at the first digit, swaps
        // reversed corners and lets tryCreate enforce sheet bounds; any RuntimeException gives
        // null.
        try {
            String[] parts = a1AddressString.toUpperCase(Locale.ROOT).split(RANGE_PARTS_DELIMITER);
            int fp = getSplitIndex(parts[0]);
            String columnLetters = parts[0].substring(0, fp);
            // Only the first side's letters are checked against the letters pattern.
            if (!A1_ADDRESS_LETTER_REGEX.getProperty(columnLetters).isEmpty()) {
                return null;
            }
            // Digits after the split index become the row; non-numeric text throws and is caught
            // below.
            int topLeftY = Integer.parseInt(parts[0].substring(fp));
            int topLeftX = fromLetters(columnLetters);

            int bottomRightY;
            int bottomRightX;

            // A single part repeats its corner, so the result is a point.
            if (parts.length == 1) {
                bottomRightX = topLeftX;
                bottomRightY = topLeftY;
            } else {
                int sp = getSplitIndex(parts[1]);

                String columnLetter2 = parts[1].substring(0, sp);

                bottomRightY = Integer.parseInt(parts[1].substring(sp));

                bottomRightX = fromLetters(columnLetter2);
            }

            // Normalizes reversed corners, e.g. "b3:a1" becomes columns 1..2 and rows 1..3.
            if (bottomRightX < topLeftX) {
                int res = topLeftX;
                topLeftX = bottomRightX;
                bottomRightX = res;
            }

            if (bottomRightY < topLeftY) {
                int res = topLeftY;
                topLeftY = bottomRightY;
                bottomRightY = res;
            }

            return tryCreate(topLeftX, topLeftY, bottomRightX, bottomRightY); // null outside the sheet
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public abstract Address internalize();



    /**
     * Converts number to letters string
     *
     * @param num Number to convert to letters
     * @return String instance
     */
    public static String toLetters(int num) {
        // Bijective base 26, so zero ends the recursion, e.g. 28 gives toLetters(1) + 'B' = "AB".
        if (num == 0) {
            return "";
        }
        int base = 26;

        return toLetters((num - 1) / base) + (char) ((num - 1) % base + 'A');
    }

    /**
     * Converts letters form string to integer number
     *
     * @param letters Letters string
     * @return Integer value
     */
    public static int fromLetters(String letters) {
        // Expects upper-case letters; each letter is weighted by its power of 26, e.g. "AB" gives
        // 1*26 + 2 = 28.
        if (letters.isEmpty()) return 0;
        int base = letters.charAt(0) - 'A' + 1;

        return base * (int) Math.pow(26, letters.length() - 1) + fromLetters(letters.substring(1));
    }

    public static int clampColumnIndex(int columnIndex) {
        return MathUtils.clamp(MIN_COLUMN, columnIndex, MAX_COLUMN);
    }

    public static int clampRowIndex(int rowIndex) {
        return MathUtils.clamp(MIN_ROW, rowIndex, MAX_ROW);
    }

    /**
     * fromA1String relies on this index as the boundary between column letters and row digits.
     */
    protected static int getSplitIndex(String s) {
        return SheetValidator.indexOfFirstDigit(s);
    }

    public abstract int getTop();

    public abstract short getLeft();

    public abstract int getBottom();

    public abstract short getRight();

    public abstract String toA1String();

    /**
     * AddressCutter performs the actual cut.
     */
    public Collection<Address> cut(Address rightPart) {
        return AddressCutter.cut(this, rightPart);
    }

    /**
     * Rectangles overlap when both row and column intervals overlap; touching edges count because
     * the bounds are inclusive.
     */
    public boolean intersect(Address region) {

        return Math.max(getTop(), region.getTop()) <= Math.min(getBottom(), region.getBottom())
                && Math.max(getLeft(), region.getLeft()) <= Math.min(getRight(), region.getRight());
    }

    public boolean contains(Address address) {
        return contains(address.getTop(), address.getLeft(), address.getBottom(), address.getRight());
    }

    /**
     * Inclusive containment, so an address contains itself.
     */
    public boolean contains(int topBound, int leftBound, int bottomBound, int rightBound) {
        return leftBound >= getLeft() &&
                topBound >= getTop() &&
                rightBound <= getRight() &&
                bottomBound <= getBottom();
    }

    /**
     * Compares only the four bounds, ignoring the concrete subclass.
     */
    public boolean sameAs(Address address) {
        return address.getLeft() == getLeft() &&
                address.getTop() == getTop() &&
                address.getRight() == getRight() &&
                address.getBottom() == getBottom();
    }

    @JsonIgnore
    public boolean isWithinManyRows() {
        return getTop() != getBottom();
    }

    @JsonIgnore
    public boolean isWithinManyColumns() {
        return getLeft() != getRight();
    }

    @JsonIgnore
    public boolean isWithinSingleRow() {
        return !isWithinManyRows();
    }

    @JsonIgnore
    public boolean isWithinSingleColumn() {
        return !isWithinManyColumns();
    }

    @JsonIgnore
    public boolean isColumns() {
        // True only for full-height spans.
        return getTop() == MIN_ROW && getBottom() == MAX_ROW;
    }

    @JsonIgnore
    public boolean isRows() {
        // True only for full-width spans.
        return getLeft() == MIN_COLUMN && getRight() == MAX_COLUMN;
    }

    @JsonIgnore
    public boolean isPoint() {
        return getTop() == getBottom() && getLeft() == getRight();
    }

    @JsonIgnore
    public boolean isAll() {
        return sameAs(RectangleAddress.ALL);
    }

    @JsonIgnore
    public PointAddress getTopLeft() {
        return point(getTop(), getLeft());
    }

    @JsonIgnore
    public PointAddress getBottomRight() {
        return point(getBottom(), getRight());
    }

    @JsonIgnore
    public int getWidth() {
        return getRight() - getLeft() + 1;
    }

    @JsonIgnore
    public int getHeight() {
        return getBottom() - getTop() + 1;
    }

    @JsonIgnore
    public long getArea() {
        // Widened to long because a full sheet is 16384 * 1048576 = 2^34 cells, beyond int range.
        return (long) getWidth() * getHeight();
    }

    @JsonIgnore
    public boolean isSingleCell() {
        return getLeft() == getRight() && getTop() == getBottom();
    }

    /**
     * Built through address(), so the copy's subclass follows its shape.
     */
    public Address copy() {
        return address(getTop(), getLeft(), getBottom(), getRight());
    }

    /**
     * Compares this instance with supplied address.
     * Comparison is based only on address values
     *
     * @param other Instance to compare with
     * @return 0 if addresses are equal, negative integer if this address
     * is in higher position than other addresses and vice-versa
     */
    @Override
    public int compareTo(Address other) {
        // Orders by top-left corner, then bottom-right, using PointAddress's own ordering.
        return Comparator.comparing(Address::getTopLeft).thenComparing(Address::getBottomRight).compare(this, other);
    }


    /**
     * The with* methods rebuild through address() without validating or reordering bounds, so a
     * result may become a PointAddress.
     */
    public Address withRight(int rightBound) {
        return address(getTop(), getLeft(), getBottom(), rightBound);
    }

    public Address withLeft(int leftBound) {
        return address(getTop(), leftBound, getBottom(), getRight());
    }

    public Address withTop(int topBound) {
        return address(topBound, getLeft(), getBottom(), getRight());
    }

    public Address withBottom(int bottomBound) {
        return address(getTop(), getLeft(), bottomBound, getRight());
    }

    public Address withRows(int startRow, int endRow) {
        return address(startRow, getLeft(), endRow, getRight());
    }

    public Address withColumns(int startColumn, int endColumn) {
        return address(getTop(), startColumn, getBottom(), endColumn);
    }

    public Optional<Address> intersectsInOptional(Address other) {
        return Optional.ofNullable(this.intersectsIn(other));
    }
    /**
     * Overlap is clipped to the shared bounds, e.g. A1:C3 with B2:D4 gives B2:C3; no overlap gives
     * null.
     */
    public Address intersectsIn(Address other) {

        if(!other.intersect(this)){
            return null;
        }

        int topBound = Math.max(other.getTop(), getTop());
        int leftBound = Math.max(other.getLeft(), getLeft());
        int rightBound = Math.min(other.getRight(), getRight());
        int bottomBound = Math.min(other.getBottom(), getBottom());

        return address(topBound, leftBound, bottomBound, rightBound);
    }

    @JsonIgnore
    public static String getR1C1Row() {
        return r1c1Row;
    }

    @JsonIgnore
    public static String getR1C1Column() {
        return r1c1Column;
    }

    /**
     * Returns the current prefix character classes used by the R1C1 patterns.
     */
    public static String getR1C1RowPrefixRegExp() {
        return r1c1RowPrefixRegexpPart;
    }

    public static String getR1C1ColPrefixRegExp() {
        return r1c1ColumnPrefixRegexpPart;
    }
}
