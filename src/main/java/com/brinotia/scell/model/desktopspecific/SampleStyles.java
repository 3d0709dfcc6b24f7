/*
 * Builds sample fonts, borders, fills, alignments, formats, styles, cell values, formula cells,
 * workbooks and viewport geometry for exercising the spreadsheet model. Most methods are thin
 * factories that each wrap one constructor or static factory. Composite ones such as createStyle,
 * sampleWorkbook and createEvaluationContext combine those factories. Static fields are built once
 * at class initialization in declaration order, so a field can only rely on fields declared above
 * it. Two mutable counters, a font size and a numeric value, advance on every call to
 * nextSizedFont and nextNumericValue, so the results of defaultStyle, nextNumericCell and
 * formulaAtWith depend on how many such calls came earlier in the same JVM.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.common.api.utils.Language;
import com.brinotia.desktopspecific.DesktopFormatsEngine;
import com.brinotia.formatter.formatpattern.types.AccountingFormatPattern;
import com.brinotia.formatter.formatpattern.types.DateFormatPattern;
import com.brinotia.formatter.formatpattern.types.NumericFormatPattern;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.builder.WorkbookBuilder;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scell.model.formulas.FormulaEngineImpl;
import com.brinotia.scell.model.service.Object.ViewportModelFactory;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.formulas.parse.FormulaFlags;
import com.brinotia.scomponents.formulas.parse.FormulaParser;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.PoiFormatServices;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.formulas.formulamodel.FormulaImpl;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.ReferenceResolver;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.FormulaCell;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.style.GeneralFormatStyle;
import com.brinotia.scomponents.services.model.viewport.ViewportRequest;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.RowMetrics;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GlyphRenderer;
import com.brinotia.scomponents.services.render.PatternStyleFill;
import com.brinotia.scomponents.services.render.ZoomScale;
import com.brinotia.scomponents.services.render.FontMetricsProvider;
import com.brinotia.scomponents.services.render.ScreenDimension;
import com.brinotia.scomponents.services.render.DimensionConverter;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class SampleStyles {

    /**
     * Starts at 11 and is pre-incremented by nextSizedFont, so the first sized font is 12, the
     * next 13; baseFontSize keeps returning 11 regardless of this value.
     */
    private static int defaultFontSize = 11;
    /**
     * Pre-incremented by nextNumericValue, so the first value handed out is 12.0, then 13.0;
     * formulaAtWith also draws from it for the cached value of each formula cell it builds.
     */
    private static double numericCounter = 11;
    /**
     * Read by nextColorIndex when defaultColor initializes; it is declared above defaultColor, so
     * it already holds 12 at that point and is left at 13 afterwards.
     */
    private static int colorIndex = 12;
    private static final String fontName = "Arial";

    /**
     * Post-increment returns the current index and then advances it, so the first call yields 12.
     */
    private static int nextColorIndex() {
        return colorIndex++;
    }

    /**
     * Size 1 base font whose color comes from a GeneralFormatStyle built on a fresh English
     * DesktopFormatsEngine, so loading this class also builds that formatter. The sized fonts
     * below copy every other attribute from it.
     */
    public static final Font baseFont = Font.FontBuilder.create().size(1).bold(false).color(generalFormatStyle().colorOf(1))
        .underline(Underline.NONE).alignment(FontAlignment.BASELINE).family(fontName).italic(false).strike(false)
        .build();
    /**
     * fromFont copies baseFont so only the size differs: 2 here, rising by one per field up to 7
     * for seventhFont.
     */
    public static final Font secondFont = Font.FontBuilder.fromFont(baseFont).size(2).build();
    public static final Font thirdFont = Font.FontBuilder.fromFont(baseFont).size(3).build();
    public static final Font fourthFont = Font.FontBuilder.fromFont(baseFont).size(4).build();
    public static final Font fifthFont = Font.FontBuilder.fromFont(baseFont).size(5).build();
    public static final Font sixthFont = Font.FontBuilder.fromFont(baseFont).size(6).build();
    public static final Font seventhFont = Font.FontBuilder.fromFont(baseFont).size(7).build();

    /**
     * Turns on every flag rather than only italic: bold, italic, strike, double underline,
     * subscript, aqua, size 8; percentageStyle uses it.
     */
    public static final Font italicFont = Font.FontBuilder.create().size(8).bold(true).color(ARGB.AQUA)
        .underline(Underline.DOUBLE).alignment(FontAlignment.SUBSCRIPT).family(fontName).italic(true).strike(true)
        .build();

    /**
     * Initialized after the fonts, so none of them can use it; it takes index 12 from the counter.
     * noBorder, noFill and nextSizedFont color themselves with it.
     */
    private static final ARGB defaultColor = ARGB.create(nextColorIndex());
    public static final ARGB transparentColor = ARGB.TRANSPARENT;
    public static final BorderType noBorderType = BorderType.NONE;


    /**
     * Transparent color with no border type; transparentColor and noBorderType are declared above,
     * so they are already set when this runs. defaultBorders repeats this one instance on all four
     * sides.
     */
    public static final Border defaultBorder = transparentBorder();
    /**
     * Four fixed locked styles each pair a border color and type with a number or date format.
     * This one uses blue thin borders, italicFont, the percentage pattern, centering on both axes,
     * wrapping, indent 0 and rotation 50.
     */
    public static final DirectStyle percentageStyle =
        createStyle(uniformBorders(new Border(ARGB.BLUE, BorderType.THIN)), transparentFill(), italicFont,
            formatOf(NumericFormatPattern.PERCENTAGE.getFormatCode()),
            createAlignments(HorizontalAlignment.CENTER, VerticalAlignment.CENTER, true, 0, 50.0), true);

    /**
     * Red thick borders with the size 2 font, left and bottom aligned, wrapped, no rotation.
     */
    public static final DirectStyle scientificStyle =
        createStyle(uniformBorders(new Border(ARGB.RED, BorderType.THICK)), transparentFill(), secondFont,
            formatOf(NumericFormatPattern.SCIENTIFIC.getFormatCode()),
            createAlignments(HorizontalAlignment.LEFT, VerticalAlignment.BOTTOM, true, 0, 0), true);

    /**
     * Purple dashed borders with the size 3 font, right and top aligned, rotated 45.
     */
    public static final DirectStyle dateStyle =
        createStyle(uniformBorders(new Border(ARGB.PURPLE, BorderType.DASHED)), transparentFill(), thirdFont,
            formatOf(DateFormatPattern.ENG_DATE_YYYY_MM_DD.getFormatCode()),
            createAlignments(HorizontalAlignment.RIGHT, VerticalAlignment.TOP, true, 0, 45.0), true);

    /**
     * Yellow hair borders with the size 4 font, justified on both axes, with the same 45 rotation
     * as dateStyle.
     */
    public static final DirectStyle accountingStyle =
        createStyle(uniformBorders(new Border(ARGB.YELLOW, BorderType.HAIR)), transparentFill(), fourthFont,
            formatOf(AccountingFormatPattern.ACCOUNTING_EURO.getFormatCode()),
            createAlignments(HorizontalAlignment.JUSTIFY, VerticalAlignment.JUSTIFY, true, 0, 45.0), true);


    /**
     * Returns a new mutable list of the seven sized fonts in ascending size from 1 to 7;
     * italicFont is not included, and changing the list leaves the fields untouched.
     */
    public static List<Font> sampleFonts() {
        List<Font> fonts = new ArrayList<>();
        Collections.addAll(fonts, baseFont, secondFont, thirdFont, fourthFont, fifthFont, sixthFont, seventhFont);
        return fonts;
    }

    /**
     * Constant 11, not the current value of defaultFontSize, which only grows.
     */
    public static double baseFontSize() {
        return 11;
    }

    /**
     * Uses defaultColor with type NONE, unlike transparentBorder, which uses the transparent
     * color.
     */
    public static Border noBorder() {
        return createBorder(defaultColor, BorderType.NONE);
    }

    /**
     * No pattern, with defaultColor for both the pattern and the background color.
     */
    public static Fill noFill() {
        return createFill(PatternFill.NONE, defaultColor, defaultColor);
    }


    /**
     * Four separate noBorder instances routed through createBorders, whose argument order is left,
     * top, right, bottom.
     */
    public static Borders allNoBorders() {
        return createBorders(noBorder(), noBorder(), noBorder(), noBorder());
    }

    /**
     * Each call bumps the shared size first, so repeated calls give 12, 13, 14 and so on; the
     * color is defaultColor and all style flags are off.
     */
    public static Font nextSizedFont() {
        return createFont(fontName, ++defaultFontSize, defaultColor, false, false, Underline.NONE, FontAlignment.BASELINE, false);
    }

    public static Value nextNumericValue() {
        return numericValue(++numericCounter);
    }

    /**
     * Each call gets a larger font size from nextSizedFont, so two results differ in their font.
     * It is unlocked, uses the general format and default alignments, and has borders colored with
     * defaultColor.
     */
    public static DirectStyle defaultStyle() {
        return createStyle(allNoBorders(), transparentFill(), nextSizedFont(), generalFormat2(),
            defaultAlignments(), false);
    }

    /**
     * Advances numericCounter exactly as nextNumericValue does.
     */
    public static CellContent nextNumericCell() {
        return cellOf(nextNumericValue());
    }

    /**
     * The Integer unboxes into the double parameter of numericValue, so a null argument throws
     * NullPointerException.
     */
    public static CellContent integerCell(Integer value) {
        return cellOf(numericValue(value));
    }

    /**
     * A null Double throws NullPointerException when it unboxes.
     */
    public static CellContent doubleCell(Double value) {
        return cellOf(numericValue(value));
    }

    public static CellContent stringCell(String value) {
        return cellOf(stringValue(value));
    }

    /**
     * Same arguments as defaultCellLayout: zoom 1, scale 1 and every flag false.
     */
    public static CellBorders defaultLayout() {
        return createCellLayout(1, false, false, 1, false, false);
    }

    /**
     * Scale 1, not hidden, not collapsed, not default height; defaultColumnMetrics builds an equal
     * set of values.
     */
    public static RowMetrics defaultRowMetrics() {
        return createRowMetrics(1, false, false, false);
    }

    /**
     * Calls the Font constructor directly rather than createFont and returns a new instance on
     * each call.
     */
    public static Font calibriFont() {
        return new Font("Calibri", 11, ARGB.BLACK, false, false, Underline.NONE, FontAlignment.BASELINE, false);
    }

    /**
     * Three runs whose text joins to "Some Cool Value", sized 1, 2 and 3 through baseFont,
     * secondFont and thirdFont.
     */
    public static RichStringInternal richStringSample() {
        return RichStringBuilder.create().add("Some", baseFont).add(" Cool", secondFont)
            .add(" Value", thirdFont).build();
    }

    /**
     * Maps each value type to one fixed sample. Any type without a case falls through to the blank
     * value, and a null type throws NullPointerException from the switch.
     */
    public static Value valueOfType(ValueType type) {
        switch (type) {
            case ERROR:
                return ErrorValue.getInstance(ErrorType.VALUE);
            case STRING:
                return StringValue.createInstance("Some Cool Value Cool Some Value");
            case NUMERIC:
                return NumericValue.createInstance(123123123.0);
            case BOOLEAN:
                return BooleanValue.FALSE_VALUE;
            case RICH_STRING:
                return RichStringValue.createInstance(richStringSample());
            default:
                return BlankValue.getInstance();
        }
    }

    /**
     * A single run covering the whole string in baseFont.
     */
    public static RichStringInternal richStringOf(String value) {
        return RichStringBuilder.create().append(new RichRun(value, baseFont)).build();
    }

    /**
     * Start and end corners are the same point, so the selection covers one cell.
     */
    public static Selection selectionAt(int rowIndex, int columnIndex) {
        return Selection.selection(Address.point(rowIndex, columnIndex), Address.point(rowIndex, columnIndex));
    }

    // Fixed metrics that do not depend on the requested font.
    public static FontMetricsProvider fontMetricsProvider() {
        // The font argument is ignored; each call of the returned provider builds a new metrics
        // object with these constants. Ascent 11.25 plus descent 3.75 equals the line height of
        // 15.
        return font -> new FontMetrics() {
            @Override
            public ZoomScale getGlyphs() {
                // Builds a new GlyphRenderer over four no-borders on every call.
                return new GlyphRenderer(allNoBorders());
            }

            @Override
            public double getAscent() {
                return 11.25;
            }

            @Override
            public double getDescent() {
                return 3.75;
            }

            @Override
            public double getSpaceWidth() {
                return 5.25;
            }

            @Override
            public double getAverageCharWidth() {
                return 1.5;
            }

            @Override
            public double getLineHeight() {
                return 15;
            }

            @Override
            public double getMaxCharWidth() {
                return 2;
            }

            @Override
            public int getGlyphCount() {
                return 7;
            }

            @Override
            public double getStringWidth(String string) {
                // Width is the character count times the space width: "abc" gives 3 * 5.25 =
                // 15.75, an empty string gives 0, and null throws NullPointerException.
                return string.length() * 5.25;
            }
        };
    }

    /**
     * Minimal ActiveFormat that carries only a format code string. Every type predicate reports
     * false except isGeneral, which depends on the code, and instances are compared by code alone.
     */
    private static class FormatCode implements ActiveFormat {

        private final String formatCode;

        /**
         * Lets Jackson build an instance from a JSON object's "formatCode" property.
         */
        @JsonCreator
        public FormatCode(@JsonProperty("formatCode") String formatCode) {
            this.formatCode = formatCode;
        }

        @Override
        public String getFormatCode() {
            return formatCode;
        }

        @Override
        public boolean isTime() {
            return false;
        }

        @Override
        public boolean isDateAndTime() {
            return false;
        }

        @Override
        public boolean isGeneral() {
            // The result is whatever the external helper returns for the stored code; no other
            // predicate looks at the code.
            return com.brinotia.org.apache.poi.super_.OoOO.o00000(formatCode);
        }

        @Override
        public boolean isString() {
            return false;
        }

        @Override
        public boolean isDate() {
            return false;
        }

        @Override
        public boolean isPercentage() {
            return false;
        }

        @Override
        public Optional<PoiFormatServices> getPoiServices() {
            // No POI services are attached, so callers always get an empty Optional.
            return Optional.empty();
        }

        /**
         * Equality uses only formatCode and agrees with hashCode, so two instances built from the
         * same string act as the same map key. A null code makes equals and hashCode throw
         * NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o instanceof FormatCode) {
                FormatCode that = (FormatCode) o;
                return formatCode.equals(that.getFormatCode());
            }
            return false;
        }

        @Override
        public int hashCode() {
            return formatCode.hashCode();
        }
    }

    public static Font createFont(String fontName, double size, ARGB color, boolean bold,
        boolean italic, Underline underline, FontAlignment fontAlignment, boolean strike) {
        return new Font(fontName, size, color, bold, italic, underline, fontAlignment, strike);
    }

    /**
     * Builds a new formatter and a new GeneralFormatStyle on every call; baseFont's initialization
     * calls it once.
     */
    public static GeneralFormatStyle generalFormatStyle() {
        return new GeneralFormatStyle(defaultFormatSettings().generalFormat());
    }

    /**
     * Wraps the general pattern in a FormatCode, so it equals any formatOf result built from the
     * same code.
     */
    public static ActiveFormat generalFormat2() {
        return formatOf(NumericFormatPattern.GENERAL.getFormatCode());
    }

    public static ActiveFormat formatOf(String format) {
        return new FormatCode(format);
    }

    public static Address topLeftAddress() {
        return Address.point(1, 1);
    }

    public static Border createBorder(ARGB color, BorderType type) {
        return new Border(color, type);
    }

    public static Border transparentBorder() {
        return new Border(transparentColor, noBorderType);
    }

    /**
     * Parameters arrive as left, top, right, bottom but go to Borders in the order top, left,
     * bottom, right, so callers must follow this method's order, not the constructor's.
     */
    public static Borders createBorders(Border left, Border top, Border right, Border bottom) {
        return new Borders(top, left, bottom, right);
    }

    /**
     * The same Border instance is placed on all four sides.
     */
    public static Borders uniformBorders(Border border) {
        return new Borders(border, border, border, border);
    }

    public static Borders defaultBorders() {
        return new Borders(defaultBorder, defaultBorder, defaultBorder, defaultBorder);
    }

    public static PatternStyleFill createFill(PatternFill patternFill, ARGB color, ARGB backgroundColor) {
        return new PatternStyleFill(patternFill, color, backgroundColor);
    }

    public static PatternStyleFill transparentFill() {
        return new PatternStyleFill(PatternFill.NONE, ARGB.TRANSPARENT, ARGB.TRANSPARENT);
    }

    /**
     * Argument order is horizontal, vertical, wrap, indent, rotation; rotation is a double, as the
     * 45.0 and 50.0 samples show.
     */
    public static Alignments createAlignments(HorizontalAlignment horizontalAlignment,
                                              VerticalAlignment verticalAlignment, boolean wordWrap, int indentLevel, double rotation) {
        return new Alignments(horizontalAlignment, verticalAlignment, wordWrap, indentLevel, rotation);
    }

    /**
     * General horizontal alignment, bottom vertical alignment, no wrap, no indent, no rotation.
     */
    public static Alignments defaultAlignments() {
        return new Alignments(HorizontalAlignment.GENERAL, VerticalAlignment.BOTTOM, false, 0, 0);
    }

    /**
     * Unlike defaultStyle, this result is the same on every call: transparent borders, Calibri 11,
     * general format, unlocked.
     */
    public static DirectStyle createDefaultStyle() {
        return new DirectStyle(defaultBorders(), transparentFill(), calibriFont(),
            generalFormat2(), defaultAlignments(), false);
    }

    public static DirectStyle createStyle(Borders borders, Fill fill, Font font,
                                          ActiveFormat format, Alignments alignments, boolean isLocked) {
        return new DirectStyle(borders, fill, font, format, alignments, isLocked);
    }

    /**
     * Returns the RowMetrics type with the same values as defaultRowMetrics.
     */
    public static RowMetrics defaultColumnMetrics() {
        return new RowMetrics(1, false, false, false);
    }

    public static RowMetrics createRowMetrics(double scale, boolean hidden, boolean collapsed, boolean isDefaultHeight) {
        return new RowMetrics(scale, hidden, collapsed, isDefaultHeight);
    }

    public static CellBorders defaultCellLayout() {
        return new CellBorders(1, false, false, 1, false, false);
    }

    public static CellBorders createCellLayout(double zoom, boolean isFullSize, boolean isWrapped, double scale,
                                               boolean isLocked, boolean onScreenRequired) {
        return new CellBorders(zoom, isFullSize, isWrapped, scale, isLocked, onScreenRequired);
    }

    public static NumericValue numericValue(double value) {
        return NumericValue.createInstance(value);
    }

    public static BlankValue blankValue() {
        return BlankValue.getInstance();
    }

    public static StringValue stringValue(String value) {
        return StringValue.createInstance(value);
    }

    public static ErrorValue errorValue(ErrorType errorType) {
        return ErrorValue.getInstance(errorType);
    }

    public static RichStringValue richStringValue(RichStringInternal richString) {
        return RichStringValue.createInstance(richString);
    }

    /**
     * Wraps the blank instance from BlankValue.getInstance in a raw CellContent.
     */
    public static CellContent blankCell() {
        return new CellContent<>(blankValue());
    }

    public static CellContent cellOf(Value value) {
        return new CellContent<>(value);
    }

    public static FormulaCell formulaCell(Value value, Formula formula) {
        return new FormulaCell(value, formula);
    }

    /**
     * Resolves every reference with a resolver that returns 1 for any argument.
     */
    public static FormulaCell formulaAt(String formulaExpression, int rowIndex, int columnIndex) {
        return formulaAtWith(s -> 1, formulaExpression, rowIndex, columnIndex);
    }

    public static FormulaCell formulaAtWith(ReferenceResolver resolver,
        String expression, int rowIndex, int columnIndex) {
        // The locale is fixed to English regardless of the caller; the boolean flag is passed as
        // false.
        final FormulaParser formulaParser = new FormulaParser(Locale.ENGLISH,false, resolver);
        // Parsing places the expression at the given row and column.
        EvalExpr evalExpr = formulaParser.parse(expression, rowIndex, columnIndex);
        // The cached value is the next counter value, not a computed result. Both formula flags
        // are passed as false instead of being derived as in formulaCellWithResult.
        return formulaCell(nextNumericValue(), FormulaImpl.create(evalExpr, false, false));
    }

    /**
     * Uses the same constant resolver as formulaAt, but the caller supplies the cached result.
     */
    public static FormulaCell formulaCellWithValue(String formulaExpression, int rowIndex, int columnIndex, Value<?> value) {
        return formulaCellWithResult(s -> 1, formulaExpression, rowIndex, columnIndex, value);
    }

    public static FormulaCell formulaCellWithResult(ReferenceResolver resolver,
                                                String expression, int rowIndex, int columnIndex, Value<?> value) {
        final FormulaParser formulaParser = new FormulaParser(Locale.ENGLISH, false, resolver);
        EvalExpr evalExpr = formulaParser.parse(expression, rowIndex, columnIndex);
        // Visiting the parsed tree with FormulaFlags collects whether it is volatile or uses a
        // shared formula; accept must run before the flags are read on the next line.
        FormulaFlags flags = new FormulaFlags();
        evalExpr.accept(flags);
        return formulaCell(value, FormulaImpl.create(evalExpr, flags.hasVolatile(), flags.hasSharedFormula()));
    }

    /**
     * Fixed to the English locale; formulaModelFor takes any locale.
     */
    public static FormulaEngine formulaModel(CellFormatter cellFormatter) {
        return new FormulaEngineImpl(cellFormatter, Locale.ENGLISH);
    }

    public static FormulaEngine formulaModelFor(CellFormatter cellFormatter, Locale locale) {
        return new FormulaEngineImpl(cellFormatter, locale);
    }


    // Stub converter returning constant values.
    public static DimensionConverter noOpRenderMetrics() {
        // Every conversion ignores its input, so round trips do not restore values: points to cm
        // gives 10 and cm back to points gives 10 again, while toInchFromPoints and toPointsFromMm
        // give 0.
        return new DimensionConverter() {

            @Override
            public double toInchFromPoints(double points) {
                return 0.0;
            }

            @Override
            public double toCmFromInch(double inches) {
                return 10;
            }

            @Override
            public double toPointsFromCm(double centimeters) {
                return 10;
            }

            @Override
            public double toCmFromPoints(double points) {
                return 10;
            }

            @Override
            public double toMmFromPoints(double points) {
                return 10;
            }

            @Override
            public double toPointsFromMm(double millimeters) {
                return 0;
            }

            // Any coordinate maps to column 10, and toRowIndex likewise maps any coordinate to row
            // 10.
            @Override
            public int toColumnIndex(double coordinate) {
                return 10;
            }

            @Override
            public double toPointsFromTwips(double twip) {
                return 10;
            }

            @Override
            public int toRowIndex(double coordinate) {
                return 10;
            }

            @Override
            public double getScale() {
                return 1;
            }

            // The setters discard their argument, so getScale stays 1 and getResolution stays 96
            // after any set call.
            @Override
            public void setScale(double newScale) {

            }

            @Override
            public double toTwipsFromPoints(double points) {
                return 10;
            }

            @Override
            public double toPointsFromPixels(double pixels) {
                return 10;
            }

            @Override
            public double toPixelsFromTwips(double twip) {
                return 10;
            }

            @Override
            public double getResolution() {
                return 96;
            }

            @Override
            public void setResolution(double newResolution) {

            }
        };
    }

    /**
     * Passes null as the builder's fourth argument and as build's second; only the name, engine,
     * formatter and converter come from the caller.
     */
    public static Workbook2 createWorkbook(String name, FormulaEngine formulaEngine, CellFormatter cellFormatter,
        DimensionConverter renderMetrics) {
        return WorkbookBuilder.create(formulaEngine, cellFormatter, renderMetrics, null).build(name, null);
    }

    /**
     * Builds a new English formatter on each call.
     */
    public static CellFormatter defaultFormatSettings() {
        return new DesktopFormatsEngine(Language.EN);
    }

    public static CellFormatter formatSettingsFor(Language language) {
        return new DesktopFormatsEngine(language);
    }

    /**
     * One formatter instance feeds both the formula engine and the workbook, so they share
     * settings, and the screen dimension uses 96. The default style is applied after build, on the
     * returned workbook.
     */
    public static Workbook2 sampleWorkbook() {
        CellFormatter cellFormatter = defaultFormatSettings();
        FormulaEngine formulaEngine = formulaModel(cellFormatter);
        ScreenDimension renderMetrics = new ScreenDimension(96d);
        DirectStyle style = createDefaultStyle();
        Workbook2 workbook = createWorkbook("Test bool", formulaEngine, cellFormatter, renderMetrics);
        workbook.setDefaultStyle(style);
        return workbook;
    }

    /**
     * The index and name go straight to Workbook2.addSheet.
     */
    public static Sheet3 addSheet(Workbook2 sampleWorkbook, int idx, String name) {
            return sampleWorkbook.addSheet(idx, name);
    }

    /**
     * Builds viewport geometry without a workbook. The base style is createDefaultStyle with its
     * font swapped for Arial 11, and the metrics come from the format defaults for that font. One
     * SheetStorages instance goes to both the factory's supplier and the geometry, so both see the
     * same storage.
     */
    public static ViewportGeometry createEvaluationContext() {
        Font font = new Font(fontName, 11.0);
        DirectStyle baseStyle = createDefaultStyle().withFont(font);
        FontMetrics metrics = FormatDefaults.defaults().getFontMetrics(font);
        ScreenDimension renderMetrics = new ScreenDimension(96d);
        SheetStorages storageAdapter = new SheetStorages(baseStyle);
        ViewportModelFactory factory = new ViewportModelFactory(() -> storageAdapter, DocumentHolder.create(), metrics);
        // The request starts at the top-left point with 400 by 400 as its extent.
        RowColumnViewport viewport = factory.createViewport(new ViewportRequest(PointAddress.TOP_LEFT, 400, 400));
        return new ViewportGeometry(viewport,new ScreenDimension(96d), storageAdapter);
    }

    /**
     * Each call builds a fresh workbook, so sheets from separate calls belong to separate
     * workbooks.
     */
    public static Sheet3 sampleSheet() {
        return addSheet(sampleWorkbook(), 1, "Test sheet");
    }


    /**
     * Gives the same result as stringCell, going through the class-qualified helpers.
     */
    public static CellContent stringCellFrom(String s) {
        return SampleStyles.cellOf(SampleStyles.stringValue(s));
    }
}
