/*
 * Turns one spreadsheet cell into an HTML table-cell element for the clipboard. render stores the
 * cell's value, style, hyperlink and comment in fields and skips cells hidden by a merged range.
 * It registers the style and the rich-text fonts in the caller's shared class-name maps, then
 * writes the opening tag with class, comment, span, value and formula attributes, followed by an
 * image or the text content and the closing tag. The helper methods read those fields rather than
 * parameters, so they only give correct results while render is handling that cell. An instance
 * can be reused across cells: the class-name maps and the formula printer persist between calls.
 */
package com.brinotia.scell.service.clipboard.html.css;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.desktopspecific.FormatCodeRepository;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.clipboard.html.css.tags.HtmlTag;
import com.brinotia.scell.service.clipboard.html.css.tags.LinkTag;
import com.brinotia.scell.service.clipboard.html.css.tags.SpanTag;
import com.brinotia.scell.service.clipboard.html.css.tags.StrikeTag;
import com.brinotia.scell.service.clipboard.html.css.tags.SubscriptTag;
import com.brinotia.scell.service.clipboard.html.css.tags.SuperscriptTag;
import com.brinotia.scell.service.clipboard.html.css.tags.TextTag;
import com.brinotia.scell.service.clipboard.CellSpan;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.formulas.parse.FormulaPrinter;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.render.Borders;

import java.util.Map;

/**
 * Generates html-block from table cell data.
 */
public class CellHtmlWriter {
    private static final String LINE_BREAK = "<br>";
    private static final String CELL_OPEN = "<td>";
    private static final String CELL_CLOSE = "</td>";
    private static final String COLSPAN_ATTR = "colspan=";
    private static final String ROWSPAN_ATTR = "rowspan=";
    private static final String WIDTH_ATTR = "width=";
    private static final String HEIGHT_ATTR = "height=";
    private static final String HREF_ATTR = "href=";
    /**
     * Offset added to the registered-style count in nextClassName, so the first style class is
     * xl65.
     */
    private static final int DEFAULT_COLUMN_BASE = 65;
    private static final String CLASS_PREFIX = "xl";

    /**
     * render sets value, style, hyperlink and comment at its start, and reset clears value, style
     * and hyperlink before render returns.
     */
    private Value<?> value;
    private DirectStyle style;
    private HyperlinkProvider hyperlink;
    private Comment comment;
    private final Map<Font, String> fontClassNames;     // Unique fonts of text runs of the whole table.
    /**
     * Maps each registered non-default style to its class name, such as xl65; writeClassAttribute
     * looks cell styles up here.
     */
    private final Map<DirectStyle, String> styleClassNames;
    /**
     * Keyed by the anchor address of each merged range; a cell inside a merged range that is not a
     * key here is skipped by render.
     */
    private final Map<PointAddress, CellSpan> spans;
    private final Sheet3 sheetContext;
    /**
     * Created for the first formula cell and only repositioned for later ones.
     */
    private FormulaPrinter formulaConverter;

    /**
     * Public constructor.
     * <p>
     * @param fontClassNames  associates fonts with css class names.
     * @param styleClassNames associates styles with css class names.
     * @param spans           set of merged cells.
     * @param sheet           to provide drawing sizes and styles.
     */
    public CellHtmlWriter(
            final Map<Font, String> fontClassNames,
            final Map<DirectStyle, String> styleClassNames,
            final Map<PointAddress, CellSpan> spans,
            final Sheet3 sheet) {
        // The maps are kept by reference, so class names that render registers are visible to the
        // caller that passed them in.
        this.fontClassNames = fontClassNames;
        this.styleClassNames = styleClassNames;
        this.spans = spans;
        sheetContext = sheet;
    }

    private void reset() {
        value = null;
        style = null;
        hyperlink = null;
    }

    /**
     * Renders the html fragment of one cell.
     * <p>
     * @param address   of the cell.
     * @param formula   of the cell.
     * @param value     of a cell.
     * @param style     of the cell.
     * @param hyperlink of the cell.
     * @param image     placed to the cell instead of its value.
     * @param comment   of the cell.
     * @return cell element, empty for cells hidden by a merged range.
     */
    public StringBuilder render(
            final PointAddress address,
            final Formula formula,
            final Value<?> value,
            final DirectStyle style,
            final HyperlinkProvider hyperlink,
            final ImageData image,
            final Comment comment) {
        // The helpers read these fields instead of parameters, so they must be set before any of
        // the write steps below.
        this.value = value;
        this.style = style;
        this.hyperlink = hyperlink;
        this.comment = comment;

        // Do not render cells covered by a merged range that are not its anchor.
        if (sheetContext.getStorages().getMergedRanges().contains(address,
                                                                    RangeQueryMode.KEY_CONTAINS_QUERY_AREA)
                && !spans.containsKey(address)) {
            // Hidden cells give an empty builder, so no td element is produced for them.
            reset();
            return new StringBuilder();
        }

        // Merged cells take the borders of the whole merged range.
        if (spans.containsKey(address)) {
            // Registration must come before writeCellOpenTag, because the class attribute is
            // looked up in styleClassNames; for anchors it is found only if both getMergedStyle
            // calls return equal styles.
            registerStyles(value, getMergedStyle(address));
        } else {
            registerStyles(value, style);
        }

        StringBuilder buff = new StringBuilder();
        writeCellOpenTag(buff, formula, address);

        // An image replaces the value entirely; with no image and a null value the td stays empty.
        if (null != image) {
            ImageHtmlWriter imageTag = new ImageHtmlWriter(image, null);
            buff.append(imageTag.toHtml());
        } else if (null != this.value) {
            writeContent(buff);
        }

        writeCellClose(buff);
        reset();

        return buff;
    }

    private void writeContent(StringBuilder buff) {
        // s is the innermost text tag, and layer is the outermost tag built so far, which is the
        // one written out.
        HtmlTag s = new TextTag();
        HtmlTag layer = s;

        if (null != hyperlink) {
            HtmlTag a = new LinkTag();
            // Internal links get a leading '#' before the link text, and the whole href value is
            // HTML-escaped.
            a.setValue(HREF_ATTR + "\""
                        + HtmlEscaper
                        .getInstance()
                        .escape((hyperlink.getType() == HyperlinkType.INTERNAL ? "#" : "")
                        + hyperlink.getLink(sheetContext.getWorkbook().getContext()))
                        + "\"");
            a.setChild(layer);
            layer = a;
        }

        // Rich text wraps each run in its own font tags, so the cell-level font wrapping below
        // applies only to plain values.
        if (null != value && ValueType.RICH_STRING == value.getValueType()) {
            StringBuilder runs = new StringBuilder();
            writeRichText(runs);
            s.setValue(runs.toString());
            layer.writeTo(buff);
        } else {
            s.setValue(HtmlEscaper
                        .getInstance()
                        .escape(getCellText())
                        .toString());

            if (null != style) {
                // The strike, subscript and superscript tags from the cell font wrap around the
                // link as well, so they sit outside any anchor tag.
                layer = wrapFont(style.getFont(), layer);
            }

            layer.writeTo(buff);
        }
    }

    private void writeRichText(StringBuilder buff) {
        // Runs are written in order, each as a span whose value is the class name registered for
        // its font by registerStyles.
        for (RichRun run : ((RichStringInternal) value.getValue()).getRuns()) {
            // Content of each run has to be wrapped into individual html-tag.
            HtmlTag s = new TextTag();
            String sText = run.text();

            // A run with a line feed loses its last character to a break tag.
            if (sText.contains(String.valueOf('\n'))) {
                // For example, the run "ab" followed by a line feed becomes "ab<br/>"; the break
                // tag is added after escaping, so it stays markup.
                sText = HtmlEscaper.getInstance().escape(sText.substring(0, sText.length() - 1)) + "<br/>";
            } else {
                sText = HtmlEscaper.getInstance().escape(sText).toString();
            }

            s.setValue(sText);
            HtmlTag wrappedFont = wrapFont(run.font(), s);

            HtmlTag span = new SpanTag();
            // registerStyles adds run fonts only when the cell style is non-null; a font that was
            // never added gives a null value here.
            span.setValue(fontClassNames.get(run.font()));
            span.setChild(wrappedFont);
            span.writeTo(buff);
        }
    }

    private void writeCellOpenTag(
            StringBuilder buff, Formula formula, PointAddress address) {
        // Appends "<td" without its closing bracket so the attributes can follow; the final append
        // of '>' closes the tag.
        buff.append(CELL_OPEN.substring(0, CELL_OPEN.length() - 1));

        // Styles are written as css class references;
        // merged cells use the style with the borders of the whole range.
        if (spans.containsKey(address)) {
            writeClassAttribute(buff, getMergedStyle(address));
        } else {
            writeClassAttribute(buff, style);
        }

        if (null != comment) {
            // The comment text goes into a custom scell-comment attribute, HTML-escaped;
            // String.valueOf writes a null comment value as "null".
            buff.append(' ').append("scell-comment").append('=').append("\"");
            buff.append(HtmlEscaper.getInstance().escape(String.valueOf(comment.getValue()))).append("\"");
        }

        // The attribute order is fixed: class, comment, spans, value and then formula.
        writeSpanAttributes(buff, address);
        writeValueAttribute(buff);
        writeFormulaAttribute(buff, address, formula);
        buff.append('>');
    }

    /**
     * Returns the current style with the outer borders of the merged range
     * that contains the address.
     */
    private DirectStyle getMergedStyle(PointAddress address) {
        // Find direct style of span start point.
        DirectStyle topLeftStyle = (DirectStyle) sheetContext
                .getStorages()
                .getStyles()
                .getStyle(address.getTopLeft());

        // Get merged range
        Address spanRange = sheetContext
                .getStorages()
                .getMergedRanges()
                .find(address,
                        RangeQueryMode.KEY_CONTAINS_QUERY_AREA
                );

        DirectStyle bottomRightStyle = (DirectStyle) sheetContext
                .getStorages()
                .getStyles()
                .getStyle(spanRange.getBottomRight());


        // Top and left borders come from the first cell, right and bottom from the last one.
        Borders borders = Borders.Builder.builder()
                .top(topLeftStyle.getBorders().getTop())
                .left(topLeftStyle.getBorders().getLeft())
                .right(bottomRightStyle.getBorders().getRight())
                .bottom(bottomRightStyle.getBorders().getBottom())
                .build();

        // The cell's own style keeps its font and format; only when it is null does the anchor's
        // stored style supply them. Either way, the result carries the combined outer borders.
        return (null != style ? style : topLeftStyle).withBorders(borders);
    }

    /**
     * Writes a data-sheets-numberformat attribute from the cell style's format; nothing is written
     * when there is no style or when the format is General.
     */
    private void writeNumberFormat(StringBuilder buff) {
        if (null == style) {
            return;
        }

        CharSequence json = formatAttribute(style.getFormat());
        if (null == json) {
            return;
        }
        CharSequence esc = HtmlEscaper.getInstance().escape(json);

        buff.append(' ').append("data-sheets-numberformat").append('=').append('"').
                append("{").
                append(esc).
                append("}").
                append('"');
    }

    /**
     * Builds the JSON body without braces: key "1" holds type 2, key "2" the escaped format code
     * and key "3" the constant 1. For the code 0.00 the result is "1":2,"2":"0.00","3":1.
     */
    private CharSequence formatAttribute(ActiveFormat format) {
        if (format == null) {
            return null;
        }

        if (format.isGeneral()) {
            return null;
        }

        int type = 2;
        StringBuilder escCode = escapeFormatCode(format);

        return "\"1\":" + type + ","
                + "\"2\":"
                + "\"" + escCode + "\""
                + ","
                + "\"3\":" + 1;
    }

    /**
     * Puts a backslash before each double quote and each backslash, so the code 0" m" becomes 0\"
     * m\".
     */
    private StringBuilder escapeFormatCode(ActiveFormat format) {
        String code = format.getFormatCode();
        StringBuilder escCode = new StringBuilder(code.length());

        // Quotes and backslashes have to be escaped in json-string.
        for (int i = 0; i < code.length(); ++i) {
            char ch = code.charAt(i);
            if (ch == '"') {
                escCode.append('\\');
            } else if (ch == '\\') {
                escCode.append('\\');
            }

            escCode.append(ch);
        }
        return escCode;
    }

    /**
     * Uses the same escaping as escapeFormatCode, here for string cell values; all other
     * characters, control characters included, pass through unchanged.
     */
    private static String escapeJsonString(String text) {
        StringBuilder esc = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch == '"' || ch == '\\') {
                esc.append('\\');
            }
            esc.append(ch);
        }
        return esc.toString();
    }

    /**
     * The JSON is HTML-escaped first, and the braces are added around it afterwards.
     */
    private void writeValueAttribute(StringBuilder buff) {
        if (value == null) {
            return;
        }

        CharSequence json = valueJson();
        if (null == json) {
            return;
        }

        CharSequence esc = HtmlEscaper.getInstance().escape(json);

        buff.append(' ').append("data-sheets-value").append('=').append('"').
                append("{").
                append(esc).
                append("}").
                append('"');
    }

    private CharSequence valueJson() {
        // Both stay null for error, rich-string and any other types, so the method returns null
        // and no data-sheets-value attribute is written.
        Integer type = null;
        String content = null;

        switch (value.getValueType()) {
            case STRING:
                type = 2;
                content = "\"" + escapeJsonString(((StringValue) value).getValue()) + "\"";
                break;

            case NUMERIC:
                type = 3;
                content = ((NumericValue) value).getValue().toString();
                break;

            case BOOLEAN:
                type = 4;
                content = ((BooleanValue) value).getValue() ? "1" : "0";
                break;

            default:
        }

        if (null != type && null != content) {
            // Key "1" names the type and the key equal to the type holds the content: the string
            // ab gives "1":2,"2":"ab", and a true boolean gives "1":4,"4":1.
            return "\"1\":" + type + ","
                    + "\"" + type + "\":"
                    + content;
        } else {
            return null;
        }
    }

    private void writeFormulaAttribute(StringBuilder buff, PointAddress address, Formula formula) {
        if (formula == null) {
            return;
        }

        // Construction takes the column before the row, while reset takes the row before the
        // column; both place the printer at the current cell before the expression is printed.
        if (formulaConverter == null) {
            formulaConverter = new FormulaPrinter(sheetContext.getWorkbook().getFormulaContext(),
                                                        Language.getApplicationLocale(),
                                                        true,
                                                        address.getColumnIndex(),
                                                        address.getRowIndex());
        } else {
            formulaConverter.reset(address.getRowIndex(), address.getColumnIndex());
        }

        StringBuilder formulaString = formula.getExpr().accept(formulaConverter);
        // An expression that prints as empty produces no formula attribute.
        if (formulaString.length() == 0) {
            return;
        }

        buff.append(' ').append("data-sheets-formula").append('=').append('"');
        // An equals sign is prepended to the printed expression, and only the expression is
        // HTML-escaped.
        buff.append("=");
        buff.append(HtmlEscaper.getInstance().escape(formulaString));
        buff.append('"');
    }

    private void writeCellClose(StringBuilder buff) {
        buff.append(CELL_CLOSE);
    }

    private void writeClassAttribute(StringBuilder buff, DirectStyle style) {
        // Styles missing from the map get no class attribute; this includes the workbook default
        // style, which registerStyles skips.
        String className = styleClassNames.get(style);
        if (null != className) {
            buff
                    .append(' ')
                    .append("class")
                    .append('=')
                    .append('"')
                    .append(className)
                    .append('"');
        }
    }

    private void writeSpanAttributes(StringBuilder buff, PointAddress address) {
        CellSpan span = spans.get(address);
        if (null == span) {
            return;
        }

        int c = span.getColumnSpan();
        int r = span.getRowSpan();

        // Only spans wider or taller than one cell write attributes; a span of 3 columns by 1 row
        // writes colspan="3" alone.
        if (1 < c) {
            buff.append(' ').append(COLSPAN_ATTR).append('"').append(c).append('"');
        }
        if (1 < r) {
            buff.append(' ').append(ROWSPAN_ATTR).append('"').append(r).append('"');
        }
    }

    /**
     * Regard font parameters as alignment and strike, and wrap cell content.
     * <p>
     * @return fragment of html to be merge with parent.
     */
    private HtmlTag wrapFont(Font font, HtmlTag s) {
        // Strike is the innermost tag, and subscript or superscript wraps around it: a struck
        // subscript font yields sub around strike around the content. The alignment holds one
        // value, so at most one of the two applies.
        if (font.isStrike()) {
            HtmlTag strike = new StrikeTag();
            strike.setChild(s);
            s = strike;
        }

        if (font.getAlignment() == FontAlignment.SUBSCRIPT) {
            HtmlTag subscript = new SubscriptTag();
            subscript.setChild(s);
            s = subscript;
        }

        if (font.getAlignment() == FontAlignment.SUPERSCRIPT) {
            HtmlTag superscript = new SuperscriptTag();
            superscript.setChild(s);
            s = superscript;
        }

        return s;
    }

    private String getCellText() {
        if (null == value) {
            return "";
        }

        String text = "";

        switch (value.getValueType()) {
            case STRING:
                text = ((StringValue) value).getValue();
                break;

            case NUMERIC:
                // Numbers are formatted with the cell's format, or with the general format when
                // the cell has no style, so the formatted text is copied rather than the raw
                // number.
                text = FormatDefaults.getFormatter().apply(null != style ? style.getFormat() : FormatDefaults.getFormatter().generalFormat(), value).getText();
                break;

            case BOOLEAN:
                text = (((BooleanValue) value).getValue() ? "TRUE" : "FALSE");
                break;

            case ERROR:
                // Each error code maps to its spreadsheet error text; any other code leaves the
                // text empty.
                switch (((ErrorValue) value).getValue()) {
                    case DIV0:
                        text = "#DIV/0!";
                        break;

                    case VALUE:
                        text = "#VALUE!";
                        break;

                    case NA:
                        text = "#N/A";
                        break;

                    case NUM:
                        text = "#NUM!";
                        break;

                    case REF:
                        text = "#REF!";
                        break;

                    case NAME:
                        text = "#NAME?";
                        break;

                    case NULL:
                        text = "#NULL!";
                        break;

                    default:
                }
                break;

            case RICH_STRING:
                StringBuilder sb = new StringBuilder();
                for (RichRun run : ((RichStringInternal) value.getValue()).getRuns()) {
                    // As in writeRichText, a run with a line feed drops its last character, which
                    // is replaced here by "<br>" followed by a newline.
                    if (run.text().contains(String.valueOf('\n'))) {
                        sb.append(run.subRun(0, run.length()-1).text());
                        sb.append(LINE_BREAK);
                        sb.append('\n');
                    } else {
                        sb.append(run.text());
                    }
                }

                text = sb.toString();
                break;

            default:
        }

        return FormatCodeRepository.prepareText(text);
    }

    private String nextClassName() {
        // Each new style gets the number after the current count plus the base: with two styles
        // registered, the next name is xl67.
        return CLASS_PREFIX + (styleClassNames.size() + DEFAULT_COLUMN_BASE);
    }

    private void registerStyles(Value<?> value, DirectStyle style) {
        // Without a style nothing is registered, not even the fonts of rich-text runs.
        if (style == null) {
            return;
        }

        if (value != null && value.getValueType() == ValueType.RICH_STRING) {
            for (RichRun run : ((RichStringInternal) value.getValue()).getRuns()) {
                // Fonts are numbered in first-seen order, as font1, font2 and so on; a font
                // already in the map keeps its name.
                fontClassNames.computeIfAbsent(
                        run.font(), font -> "font" + (fontClassNames.size() + 1));
            }
        }

        // Do not store default style of the workbook.
        if (!style.equals(sheetContext.getStorages().getStyles().getDefaultStyle())) {
            // putIfAbsent keeps the first name given to an equal style, so repeated styles share
            // one class.
            styleClassNames.putIfAbsent(style, nextClassName());
        }
    }
}
