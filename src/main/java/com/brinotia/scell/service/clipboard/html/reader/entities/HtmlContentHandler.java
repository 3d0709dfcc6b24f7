/*
 * Walks an HTML document through attoparser callbacks, keeping a stack of open element names and
 * one style level per open element. The start callbacks record the element name and collect its
 * attributes. The element end then applies the element's handler, class rules and inline style,
 * and tells the source about rows and cells. Close callbacks unwind the stack. Text in style
 * elements becomes class rules in the source. Text in head, script, title or between table
 * elements is dropped, and other text is collapsed and appended. StyleTargetView lets CSS code
 * change this handler's style and forwards everything else to the source.
 */
package com.brinotia.scell.service.clipboard.html.reader.entities;

import com.brinotia.scell.service.clipboard.html.reader.HtmlSource;
import com.brinotia.scell.service.clipboard.html.reader.css.CssContext;
import com.brinotia.scell.service.clipboard.html.reader.css.CssConverter;
import com.brinotia.scell.service.clipboard.html.reader.css.ElementHandlerRegistry;
import com.brinotia.scell.service.clipboard.html.reader.css.ElementStyleHandler;
import com.brinotia.scell.service.clipboard.html.reader.css.PropertyParser;
import com.brinotia.scell.service.clipboard.html.reader.css.PropertyParserRegistry;
import com.brinotia.scell.service.clipboard.html.reader.css.StyleTarget;
import com.brinotia.scell.service.clipboard.html.reader.css.values.StyleMap;
import com.brinotia.scell.service.clipboard.html.reader.style.StyleBuilder;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.attoparser.AbstractMarkupHandler;

/**
 * Walks an HTML document and feeds its tables to an {@link HtmlSource}: rows, cells and their text, in the
 * style the document's style sheet, class and style attributes and formatting elements give them.
 */
public class HtmlContentHandler extends AbstractMarkupHandler {

    private final HtmlSource<?> source;
    private final StyleBuilder style;
    private final StyleTarget target;
    /**
     * Property and element names are lowercased before lookup, so their case in the document does
     * not affect which parser or handler is found.
     */
    private final CssContext cssContext = new CssContext() {
        @Override
        public PropertyParser findProperty(String name) {
            return PropertyParserRegistry.getInstance().get(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public ElementStyleHandler findElementHandler(String tagName) {
            return ElementHandlerRegistry.getInstance().get(tagName.toLowerCase(Locale.ROOT));
        }
    };

    private final EntityDecoder entityDecoder = new EntityDecoder();
    /**
     * Names of the open elements with content, innermost at the head; push and peek work on the
     * head.
     */
    private final Deque<String> openElements = new ArrayDeque<>();
    /**
     * Attributes of the element being started; cleared at each start, so openElement copies them.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    /**
     * Name of the element between its start callback and its end callback.
     */
    private String element;

    public HtmlContentHandler(HtmlSource<?> source, StyleBuilder style) {
        this.source = source;
        this.style = style;
        // CSS works on this view, so its changes land in this handler's style levels, not in the
        // source's own style.
        this.target = new StyleTargetView();
    }

    @Override
    public void handleOpenElementStart(char[] buffer, int nameOffset, int nameLen, int line, int col) {
        startElement(buffer, nameOffset, nameLen);
    }

    @Override
    public void handleOpenElementEnd(char[] buffer, int nameOffset, int nameLen, int line, int col) {
        openElement(true);
    }

    @Override
    public void handleStandaloneElementStart(char[] buffer, int nameOffset, int nameLen, boolean minimized,
                                             int line, int col) {
        startElement(buffer, nameOffset, nameLen);
    }

    @Override
    public void handleStandaloneElementEnd(char[] buffer, int nameOffset, int nameLen, boolean minimized,
                                           int line, int col) {
        // Standalone elements such as a self-closed br are not pushed and open no style level.
        openElement(false);
    }

    @Override
    public void handleCloseElementEnd(char[] buffer, int nameOffset, int nameLen, int line, int col) {
        // Lowercased so that it matches the lowercased names on the stack.
        closeElement(new String(buffer, nameOffset, nameLen).toLowerCase(Locale.ROOT));
    }

    @Override
    public void handleAutoCloseElementEnd(char[] buffer, int nameOffset, int nameLen, int line, int col) {
        closeElement(new String(buffer, nameOffset, nameLen).toLowerCase(Locale.ROOT));
    }

    @Override
    public void handleAttribute(char[] buffer, int nameOffset, int nameLen, int nameLine, int nameCol,
                                int operatorOffset, int operatorLen, int operatorLine, int operatorCol,
                                int valueContentOffset, int valueContentLen, int valueOuterOffset,
                                int valueOuterLen, int valueLine, int valueCol) {
        String name = new String(buffer, nameOffset, nameLen).toLowerCase(Locale.ROOT);
        // An attribute whose value decodes to null is still recorded, with an empty value.
        CharSequence value = entityDecoder.decode(buffer, valueContentOffset, valueContentLen);
        attributes.put(name, value == null ? "" : value.toString());
    }

    @Override
    public void handleText(char[] buffer, int offset, int len, int line, int col) {
        String parent = openElements.peek();
        if ("style".equals(parent)) {
            // Text of a style element is parsed as a style sheet through target, whose putStyle
            // stores class rules in the source.
            CssConverter.applyStyleSheet(cssContext, target, new String(buffer, offset, len));
            return;
        }
        // The head check looks at the whole stack, so text nested anywhere inside head is skipped.
        if ("script".equals(parent) || "title".equals(parent) || openElements.contains("head")) {
            return;
        }
        CharSequence decoded = entityDecoder.decode(buffer, offset, len);
        if (decoded == null) {
            return;
        }
        // Collapses each run of whitespace other than the no-break space into one space, so "a
        // \n\t b" becomes "a b", while U+00A0 is kept.
        String text = decoded.toString().replaceAll("[\\s&&[^\\u00A0]]+", " ");
        boolean inTable = openElements.contains("table");
        if (inTable && !openElements.contains("td") && !openElements.contains("th")) {
            return; // whitespace between table elements
        }
        // Blank text outside tables is dropped, but inside a cell a single space is kept so that
        // words split by tags stay apart.
        if (!text.isBlank() || inTable) {
            source.appendText(text, style.getFont());
        }
    }

    private void startElement(char[] buffer, int nameOffset, int nameLen) {
        element = new String(buffer, nameOffset, nameLen).toLowerCase(Locale.ROOT);
        attributes.clear();
    }

    private void openElement(boolean hasContent) {
        String name = element;
        // The copy outlives the shared map, which is cleared at the next element start, and it is
        // what the source receives for rows and cells.
        Map<String, String> attrs = new LinkedHashMap<>(attributes);
        // Checked before the content test, so a generator meta tag counts whether it is
        // self-closed or not.
        if ("meta".equals(name) && "generator".equalsIgnoreCase(attrs.get("name"))) {
            source.setProducer(attrs.get("content"));
        }
        if (!hasContent) {
            if ("br".equals(name)) {
                source.appendLineBreak(style.getFont());
            }
            return;
        }
        // The element's own defaults are applied first, then its class rules in the listed order,
        // then its inline style, so later settings override earlier ones.
        openElements.push(name);
        style.push();
        ElementStyleHandler handler = cssContext.findElementHandler(name);
        if (handler != null) {
            handler.applyStart(target);
        }
        String classes = attrs.get("class");
        if (classes != null) {
            for (String className : classes.trim().split("\\s+")) {
                StyleMap styles = source.findStyle(className);
                if (styles != null) {
                    styles.applyTo(target);
                }
            }
        }
        String inline = attrs.get("style");
        if (inline != null && !inline.isBlank()) {
            CssConverter.applyDeclarations(cssContext, target, inline);
        }
        // The row or cell starts only after all styles are applied, so startCell receives the
        // element's final style.
        if ("tr".equals(name)) {
            source.startRow(attrs);
        } else if ("td".equals(name) || "th".equals(name)) {
            source.startCell(attrs, style);
        }
    }

    private void closeElement(String name) {
        // A close tag with no matching open element is ignored, so a stray end tag does not unwind
        // the stack.
        if (!openElements.contains(name)) {
            return;
        }
        // elements left open inside this one close with it
        while (!openElements.isEmpty()) {
            // Each popped element undoes what openElement did: for the stack span, td, tr, table
            // and a closing tr, span is popped, td ends its cell, tr ends its row, and the loop
            // stops.
            String open = openElements.pop();
            if ("td".equals(open) || "th".equals(open)) {
                source.endCell();
            } else if ("tr".equals(open)) {
                source.endRow();
            }
            ElementStyleHandler handler = cssContext.findElementHandler(open);
            if (handler != null) {
                handler.applyEnd(target);
            }
            style.pop();
            if (open.equals(name)) {
                break;
            }
        }
    }

    /** The source as CSS sees it: the style it changes is the one of the element being read. */
    private final class StyleTargetView implements StyleTarget {
        @Override
        public StyleBuilder getStyle() {
            return style;
        }

        @Override
        public void putStyle(String className, StyleMap styles) {
            source.putStyle(className, styles);
        }

        @Override
        public StyleMap findStyle(String className) {
            return source.findStyle(className);
        }

        @Override
        public void startRow(Map<String, String> attributes) {
            source.startRow(attributes);
        }

        @Override
        public void endRow() {
            source.endRow();
        }

        @Override
        public void startCell(Map<String, String> attributes, StyleBuilder cellStyle) {
            source.startCell(attributes, cellStyle);
        }

        @Override
        public void endCell() {
            source.endCell();
        }

        @Override
        public void appendText(String text, Font font) {
            source.appendText(text, font);
        }

        @Override
        public void appendLineBreak(Font font) {
            source.appendLineBreak(font);
        }
    }
}
