/*
 * Converts a SpreadsheetML stylesheet part into a StylesheetData of lookup tables and resolved
 * cell styles. read first fills the border, font, fill and number-format tables, because each cell
 * format entry is then turned into a DirectStyle by indexing into those tables. Last, it maps
 * built-in named styles to styles read from the cell style formats. All helpers work on the result
 * field of the current read, and each fallback for an out-of-range index, an unresolvable color or
 * an approximate font sets its incomplete flag instead of failing. Colors go through the shared
 * StyleTable, which first receives the file's indexed palette when there is one.
 */
package com.brinotia.scell.io;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.GradientFillType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.PredefinedNamedCellStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.StyleDefaults;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.docx4j.openpackaging.parts.SpreadsheetML.Styles;
import org.xlsx4j.sml.CTBorder;
import org.xlsx4j.sml.CTBorderPr;
import org.xlsx4j.sml.CTBorders;
import org.xlsx4j.sml.CTCellAlignment;
import org.xlsx4j.sml.CTCellStyleXfs;
import org.xlsx4j.sml.CTCellStyles;
import org.xlsx4j.sml.CTCellXfs;
import org.xlsx4j.sml.CTColor;
import org.xlsx4j.sml.CTExtension;
import org.xlsx4j.sml.CTExtensionList;
import org.xlsx4j.sml.CTFill;
import org.xlsx4j.sml.CTFills;
import org.xlsx4j.sml.CTFont;
import org.xlsx4j.sml.CTFonts;
import org.xlsx4j.sml.CTGradientFill;
import org.xlsx4j.sml.CTGradientStop;
import org.xlsx4j.sml.CTNumFmt;
import org.xlsx4j.sml.CTNumFmts;
import org.xlsx4j.sml.CTPatternFill;
import org.xlsx4j.sml.CTStylesheet;
import org.xlsx4j.sml.CTXf;
import org.xlsx4j.sml.STBorderStyle;
import org.xlsx4j.sml.STGradientType;
import org.xlsx4j.sml.STHorizontalAlignment;
import org.xlsx4j.sml.STPatternType;
import org.xlsx4j.sml.STVerticalAlignment;

public class StylesheetReader {

    private final StyleFactory  styleFactory;
    private final CellFormatter formatFactory;
    private final StyleTable colorResolver;
    private final FontReader fontReader;
    /**
     * Output of the read in progress; it is replaced at the start of each read and reached by
     * every helper for its tables and incomplete flag.
     */
    private StylesheetData result;

    public StylesheetReader(StyleFactory styleFactory,
                            CellFormatter formatFactory,
                            StyleTable colorResolver,
                            FontReader fontReader) {
        this.styleFactory = styleFactory;
        this.formatFactory = formatFactory;
        this.colorResolver = colorResolver;
        this.fontReader = fontReader;
    }

    /**
     * limitedCompatibility only changes how the Normal named style is read: it is then taken from
     * cell style format 0 and told to use font 0.
     */
    public StylesheetData read(Styles stylesPart,
                               Map<UnsupportedFeature, List<String>> pfs,
                               boolean limitedCompatibility) {
        result = new StylesheetData();

        // Built before anything else because it fills every missing table and, at the end, a
        // missing Normal style.
        DirectStyle defaultDS = defaultStyle();
        // Without a styles part, only the single default cell format is returned, marked
        // incomplete. The other tables and the named styles stay empty, since this return comes
        // before the Normal fallback below.
        if (stylesPart == null) {
            result.cellXfStyles.add(defaultDS);
            result.incomplete = true;
            return result;
        }

        CTStylesheet styles = stylesPart.getJaxbElement();
        CTBorders borders = styles.getBorders();
        CTFonts fonts = styles.getFonts();
        CTFills fills = styles.getFills();
        CTNumFmts numFmts = styles.getNumFmts();
        CTCellXfs cellXfs = styles.getCellXfs();

        // The palette is set before any border or fill is parsed, so indexed colors in them
        // resolve against this file's colors.
        if (styles.getColors() != null && styles.getColors().getIndexedColors() != null) {
            colorResolver.setIndexedColors(styles.getColors().getIndexedColors());
        }

        // A missing or empty table still gets one default entry, so the index 0 that
        // checkBorderIndex returns for a bad id can be looked up; fonts and fills below follow the
        // same rule.
        if (borders == null || borders.getBorder().isEmpty()) {
            result.borders.add(defaultDS.getBorders());
        } else {
            result.borders.ensureCapacity(borders.getBorder().size());
            for (CTBorder border : borders.getBorder()) {
                result.borders.add(readBorders(border));
            }
        }

        if (fonts == null || fonts.getFont().isEmpty()) {
            result.fonts.add(defaultDS.getFont());
        } else {
            result.fonts.ensureCapacity(fonts.getFont().size());
            for (CTFont font : fonts.getFont()) {
                result.fonts.add(readFontStyle(font.getNameOrCharsetOrFamily()));
            }
        }

        // parseFill returns null for a fill with neither a pattern nor a gradient, so entries of
        // this list may be null.
        if (fills == null || fills.getFill().isEmpty()) {
            result.fills.add(defaultDS.getFill());
        } else {
            result.fills.ensureCapacity(fills.getFill().size());
            for (CTFill fill : fills.getFill()) {
                result.fills.add(parseFill(fill, pfs));
            }
        }

        // Keyed by numFmtId; if an id repeats, the later entry replaces the earlier. No default is
        // added, because undeclared ids are handled in readDirectStyle.
        if (numFmts != null) {
            for (CTNumFmt numFmt : numFmts.getNumFmt()) {
                result.numFmts.put((int) numFmt.getNumFmtId(), parseNumFmt(numFmt));
            }
        }

        // Each cell format adds one entry to cellFills and one to cellXfStyles, so position i in
        // both lists matches the i-th xf element.
        if (cellXfs == null || cellXfs.getXf().isEmpty()) {
            result.cellXfStyles.add(defaultDS);
        } else {
            result.cellXfStyles.ensureCapacity(cellXfs.getXf().size());
            List<CTXf> xfList = cellXfs.getXf();
            for (int i = 0; i < xfList.size(); i++) {
                CTXf xf = xfList.get(i);
                CTExtensionList xfExt = xf.getExtLst();
                if (xfExt != null) {
                    for (CTExtension ext : xfExt.getExt()) {
                    }
                }

                result.cellFills.add(readXfFill(xf));
                result.cellXfStyles.add(readDirectStyle(xf, false));
            }
        }

        // Named styles are recorded only when they carry a builtinId that PredefinedNamedCellStyle
        // recognises; styles without one are skipped.
        CTCellStyles namedCellStyles = styles.getCellStyles();
        CTCellStyleXfs cellStyleXfs = styles.getCellStyleXfs();
        if (namedCellStyles != null && cellStyleXfs != null) {
            final List<CTXf> xfList = cellStyleXfs.getXf();
            namedCellStyles.getCellStyle().forEach(ns -> {
                Long builtinId = ns.getBuiltinId();
                if (builtinId == null) {
                    return;
                }

                PredefinedNamedCellStyle namedStyle =
                        PredefinedNamedCellStyle.matchByBuiltinId(builtinId);

                if (namedStyle != null) {
                    // In limited compatibility, Normal reads cell style format 0 regardless of its
                    // xfId, and readDirectStyle is told to use font 0.
                    boolean normalStyle =
                            namedStyle == PredefinedNamedCellStyle.NORMAL && limitedCompatibility;
                    int xfId = normalStyle ? 0 : (int) ns.getXfId();
                    Long xfCount = cellStyleXfs.getCount();
                    // The guard checks the declared count attribute rather than the list size:
                    // with count 3, xfId 5 is skipped, and any xfId is skipped when count is
                    // absent.
                    if (xfCount == null || xfCount < xfId) {
                        return;
                    }

                    CTXf xf = xfList.get(xfId);
                    DirectStyle ds = readDirectStyle(xf, normalStyle);
                    // If two named styles share a builtinId, the one read last is kept.
                    result.namedStyles.put(namedStyle, ds);
                }
            });
        }

        // With a styles part present, Normal is guaranteed a value, falling back to the default
        // style.
        if (!result.namedStyles.containsKey(PredefinedNamedCellStyle.NORMAL)) {
            result.namedStyles.put(PredefinedNamedCellStyle.NORMAL, defaultDS);
        }

        return result;
    }

    /**
     * Delegates to FontReader and carries its unsupported flag into result.incomplete, which
     * during a read is only ever set, never cleared.
     */
    private Font readFontStyle(List<JAXBElement<?>> cNonColorFontStyleList) {
        Result<Font> fontResult = fontReader.readFont(cNonColorFontStyleList);

        result.incomplete |= fontResult.isIncomplete();
        return fontResult.getValue();
    }

    /**
     * Gives the fill for one cell format. A fillId is range-checked and falls back to fill 0; a
     * missing fillId gives the default fill. This reads result.fills, so the fill table must be
     * filled first.
     */
    Fill readXfFill(CTXf xf) {
        return xf.getFillId() != null ?
                result.fills.get(checkFillIndex((int) (long) xf.getFillId())) :
                StyleDefaults.defaultFill(styleFactory);
    }

    /**
     * Builds one cell style from the ids on a cell format, each looked up in the tables read
     * earlier. An absent id yields the matching default, and an out-of-range id falls back to
     * entry 0 and marks the result incomplete.
     */
    private DirectStyle readDirectStyle(CTXf cellXf, boolean limitedCompatibility) {
        boolean quotePrefix = cellXf.isQuotePrefix();
        Borders borders = cellXf.getBorderId() != null ?
                result.borders.get(checkBorderIndex((int) (long) cellXf.getBorderId())) :
                StyleDefaults.defaultBorders(styleFactory);
        Alignments alignments = cellXf.getAlignment() != null ?
                readAlignments(cellXf.getAlignment()) :
                StyleDefaults.defaultAlignments(styleFactory);

        // With limitedCompatibility the stored fontId is ignored and font 0 is used, but only when
        // a fontId is present at all.
        Font font = cellXf.getFontId() != null ?
                result.fonts.get(limitedCompatibility ? 0 : checkFontIndex((int) (long) cellXf.getFontId())) :
                StyleDefaults.defaultFont(styleFactory);


        // No numFmtId means the general format; otherwise the declared table is tried first, and a
        // null lookup falls through to the check below.
        ActiveFormat numberFormat = cellXf.getNumFmtId() != null ?
                result.numFmts.get((int) (long) cellXf.getNumFmtId()) : formatFactory.generalFormat();
        // ids not declared in numFmts are built-in formats
        if (cellXf.getNumFmtId() != null && numberFormat == null) {
            numberFormat = formatFactory.parse((int) (long) cellXf.getNumFmtId());
        }

        Fill fill = cellXf.getFillId() != null ?
                result.fills.get(checkFillIndex((int) (long) cellXf.getFillId())) :
                StyleDefaults.defaultFill(styleFactory);
        // A null here comes from a table entry that parseFill left null, and is replaced by the
        // default fill.
        if (cellXf.getFillId() != null && fill == null) {
            fill = StyleDefaults.defaultFill(styleFactory);
        }

        return styleFactory.createDirectStyle(borders, fill, font, numberFormat, alignments, quotePrefix);
    }

    /**
     * Returns the index unchanged when it lies within the fill table; otherwise it returns 0 and
     * marks the result incomplete, e.g. fillId 7 with 4 fills gives fill 0.
     */
    private int checkFillIndex(int fillIndex) {
        if (fillIndex >= 0 && fillIndex < result.fills.size()) {
            return fillIndex;
        }

        result.incomplete = true;
        return 0;
    }

    /**
     * Same range check for fonts: any index outside 0 to size-1 gives font 0 and sets incomplete.
     */
    private int checkFontIndex(int fontIndex) {
        if (fontIndex >= 0 && fontIndex < result.fonts.size()) {
            return fontIndex;
        }

        result.incomplete = true;
        return 0;
    }

    /**
     * Fields missing from the alignment element take defaults: the alignments from StyleDefaults,
     * no wrapping, indent 0 and rotation 0. Rotation is passed on as read.
     */
    private Alignments readAlignments(CTCellAlignment cellAlignment) {
        HorizontalAlignment ha = cellAlignment.getHorizontal() != null
                ? parseHorizontalAlignment(cellAlignment.getHorizontal())
                : StyleDefaults.DEFAULT_HORIZONTAL_ALIGNMENT;

        VerticalAlignment va = cellAlignment.getVertical() != null
                ? parseVerticalAlignment(cellAlignment.getVertical())
                : StyleDefaults.DEFAULT_VERTICAL_ALIGNMENT;

        boolean wrapText = cellAlignment.isWrapText() != null ? cellAlignment.isWrapText() : false;
        int indent = cellAlignment.getIndent() != null ? (int) (long) cellAlignment.getIndent() : 0;
        double rotation = cellAlignment.getTextRotation() != null ? cellAlignment.getTextRotation() : 0;
        return styleFactory.createAlignments(ha, va, wrapText, indent, rotation);
    }

    /**
     * Matches on the XML attribute string; values not listed map to the default vertical alignment
     * without marking the result incomplete.
     */
    private static VerticalAlignment parseVerticalAlignment(STVerticalAlignment alignment) {
        VerticalAlignment result;
        switch (alignment.value()) {
            case "bottom":
                result = VerticalAlignment.BOTTOM;
                break;
            case "center":
                result = VerticalAlignment.CENTER;
                break;
            case "distributed":
                result = VerticalAlignment.DISTRIBUTED;
                break;
            case "justify":
                result = VerticalAlignment.JUSTIFY;
                break;
            case "top":
                result = VerticalAlignment.TOP;
                break;
            default:
                result = StyleDefaults.DEFAULT_VERTICAL_ALIGNMENT;
        }

        return result;
    }

    /**
     * Same string mapping for horizontal alignment; unlisted values silently take the default.
     */
    private static HorizontalAlignment parseHorizontalAlignment(STHorizontalAlignment alignment) {
        HorizontalAlignment result;
        switch (alignment.value()) {
            case "center":
                result = HorizontalAlignment.CENTER;
                break;
            case "centerContinuous":
                result = HorizontalAlignment.CENTER_CONTINUOUS;
                break;
            case "distributed":
                result = HorizontalAlignment.DISTRIBUTED;
                break;
            case "fill":
                result = HorizontalAlignment.FILL;
                break;
            case "general":
                result = HorizontalAlignment.GENERAL;
                break;
            case "justify":
                result = HorizontalAlignment.JUSTIFY;
                break;
            case "left":
                result = HorizontalAlignment.LEFT;
                break;
            case "right":
                result = HorizontalAlignment.RIGHT;
                break;
            default:
                result = StyleDefaults.DEFAULT_HORIZONTAL_ALIGNMENT;
        }

        return result;
    }

    /**
     * Range check for borders, with the same fallback to entry 0 and the same incomplete flag.
     */
    private int checkBorderIndex(int borderIndex) {
        if (borderIndex >= 0 && borderIndex < result.borders.size()) {
            return borderIndex;
        }

        result.incomplete = true;
        return 0;
    }

    /**
     * A pattern fill takes priority: when one is present, any gradient on the same fill is not
     * read.
     */
    private Fill parseFill(CTFill fill, Map<UnsupportedFeature, List<String>> pfs) {
        CTPatternFill patternFill = fill.getPatternFill();
        if (patternFill != null) {
            com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill pf =
                    toPatternFill(patternFill.getPatternType());

            ARGB fgColor = ARGB.NO_COLOR;
            CTColor fg = patternFill.getFgColor();
            if (fg != null) {
                fgColor = readColor(fg);
            }

            // None and solid fills have no background, so a bgColor given for them is ignored;
            // other patterns default to an automatic background when bgColor is absent. The
            // foreground stays NO_COLOR without an fgColor.
            boolean nonPattern = pf == PatternFill.NONE || pf == PatternFill.SOLID;
            ARGB bgColor = nonPattern ? ARGB.NO_COLOR : ARGB.AUTO;
            CTColor bg = patternFill.getBgColor();
            if (bg != null && !nonPattern) {
                bgColor = readColor(bg);
            }

            return styleFactory.createPatternFill(pf, fgColor, bgColor);
        }

        CTGradientFill gradient = fill.getGradientFill();
        // With neither a pattern nor a gradient, null is returned and stored as-is in the fill
        // table.
        if (gradient == null) {
            return null;
        }

        // Every type other than PATH, including a missing one, is treated as linear.
        GradientFillType type = gradient.getType() == STGradientType.PATH
                ? GradientFillType.PATH : GradientFillType.LINEAR;
        List<GradientStop> stops = new ArrayList<>();
        // Stops keep file order and their positions as read; each stop color falls back to
        // NO_COLOR and can set incomplete.
        for (CTGradientStop stop : gradient.getStop()) {
            ARGB color = readColor(stop.getColor());
            stops.add(new GradientStop(
                    stop.getPosition(),
                    color
            ));
        }

        return styleFactory.createGradientFill(
                type,
                gradient.getLeft(),
                gradient.getRight(),
                gradient.getTop(),
                gradient.getBottom(),
                gradient.getDegree(),
                stops.toArray(new GradientStop[0])
        );
    }

    /**
     * Maps the xlsx4j pattern enum one to one onto PatternFill; a value not listed maps to SOLID
     * through the shared default case.
     */
    public static PatternFill toPatternFill(STPatternType pattern) {
        if (pattern == null) {
            // a patternFill without patternType is no fill
            return PatternFill.NONE;
        }
        switch(pattern) {
            case LIGHT_HORIZONTAL: return PatternFill.LIGHT_HORIZONTAL;
            case DARK_HORIZONTAL: return PatternFill.DARK_HORIZONTAL;
            case LIGHT_VERTICAL: return PatternFill.LIGHT_VERTICAL;
            case LIGHT_TRELLIS: return PatternFill.LIGHT_TRELLIS;
            case DARK_VERTICAL: return PatternFill.DARK_VERTICAL;
            case DARK_TRELLIS: return PatternFill.DARK_TRELLIS;
            case MEDIUM_GRAY: return PatternFill.MEDIUM_GRAY;
            case LIGHT_GRID: return PatternFill.LIGHT_GRID;
            case LIGHT_GRAY: return PatternFill.LIGHT_GRAY;
            case LIGHT_DOWN: return PatternFill.LIGHT_DOWN;
            case GRAY_0625: return PatternFill.GRAY_0625;
            case DARK_GRID: return PatternFill.DARK_GRID;
            case DARK_GRAY: return PatternFill.DARK_GRAY;
            case DARK_DOWN: return PatternFill.DARK_DOWN;
            case LIGHT_UP: return PatternFill.LIGHT_UP;
            case DARK_UP: return PatternFill.DARK_UP;
            case GRAY_125: return PatternFill.GRAY_125;
            case NONE: return PatternFill.NONE;

            case SOLID:
            default: return PatternFill.SOLID;
        }
    }

    /**
     * A format code is normalized through IoUtils before parsing; a numFmt without a code is
     * parsed from its id, like a built-in format.
     */
    public ActiveFormat parseNumFmt(CTNumFmt numFmt) {
        return numFmt.getFormatCode() != null ?
                formatFactory.parse(IoUtils.normalizeFormatCode(numFmt.getFormatCode())) :
                formatFactory.parse((int)numFmt.getNumFmtId());
    }

    private DirectStyle defaultStyle() {
        return StyleDefaults.defaultStyle(styleFactory);
    }

    /**
     * Each absent side gets the default border. createBorders takes left, right, top, bottom,
     * which differs from the order the sides are read here.
     */
    private Borders readBorders(CTBorder cBorder) {
        Border top = cBorder.getTop() != null ?
                readBorder(cBorder.getTop()) :
                StyleDefaults.defaultBorder(styleFactory);

        Border left = cBorder.getLeft() != null ?
                readBorder(cBorder.getLeft()) :
                StyleDefaults.defaultBorder(styleFactory);

        Border bottom = cBorder.getBottom() != null ?
                readBorder(cBorder.getBottom()) :
                StyleDefaults.defaultBorder(styleFactory);

        Border right = cBorder.getRight() != null ?
                readBorder(cBorder.getRight()) :
                StyleDefaults.defaultBorder(styleFactory);
        return styleFactory.createBorders(left, right, top, bottom);
    }

    /**
     * The color depends on what the side declares: a color resolving to NO_COLOR becomes AUTO, a
     * style without a color is AUTO, and neither gives NO_COLOR. For example, a thin side with no
     * color element is drawn in the automatic color.
     */
    private Border readBorder(CTBorderPr cBorderPr) {
        ARGB color;
        if (cBorderPr.getColor() != null) {
            color = readColor(cBorderPr.getColor());
            if (color.getARGB() == ARGB.NO_COLOR.getARGB()) {
                color = ARGB.AUTO;
            }
        } else {
            if (cBorderPr.getStyle() != null) {
                color = ARGB.AUTO;
            } else {
                color = ARGB.NO_COLOR;
            }
        }

        return styleFactory.createBorder(color, toBorderType(cBorderPr.getStyle()));
    }

    /**
     * Unlike FontReader, which falls back to black, stylesheet colors fall back to NO_COLOR; the
     * resolver's incomplete flag is OR-ed into the result.
     */
    private ARGB readColor(CTColor cColor) {
        Result<ARGB> colorResult = colorResolver.resolveColor(cColor, ARGB.NO_COLOR);

        result.incomplete = colorResult.isIncomplete() || result.incomplete;
        return colorResult.getValue();
    }

    /**
     * Matches by enum constant name, so each STBorderStyle whose name also exists in BorderType
     * keeps it, and any other maps to NONE.
     */
    private BorderType toBorderType(STBorderStyle style) {
        return Arrays.stream(BorderType.values())
                .filter(bt -> bt.name().equals(style.name()))
                .findFirst()
                .orElse(BorderType.NONE);
    }

    /**
     * Tables and styles produced by one read. The private tables are filled and indexed by the
     * enclosing reader, while cellXfStyles, indexed by cell format position, and namedStyles are
     * exposed to callers.
     */
    public static final class StylesheetData {
        private boolean incomplete;
        private final ArrayList<Borders> borders = new ArrayList<>();
        private final ArrayList<Font> fonts = new ArrayList<>();
        private final ArrayList<Fill> fills = new ArrayList<>();
        private final List<Fill> cellFills = new ArrayList<>();
        private final Map<Integer, ActiveFormat> numFmts = new HashMap<>();
        private final List<Integer> numFmtIds = new ArrayList<>();

        public final ArrayList<DirectStyle> cellXfStyles = new ArrayList<>();
        public final Map<PredefinedNamedCellStyle, DirectStyle> namedStyles = new HashMap<>();

        /**
         * Private, so only the enclosing reader creates instances.
         */
        private StylesheetData() {}

        public boolean isIncomplete() {
            return incomplete;
        }

        public List<Integer> getNumFmtIds() {
            return Collections.unmodifiableList(numFmtIds);
        }
    }
}
