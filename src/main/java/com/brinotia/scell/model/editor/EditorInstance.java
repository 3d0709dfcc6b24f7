package com.brinotia.scell.model.editor;

import com.brinotia.scell.service.selection.SelectionRange;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.EventManagerImpl;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One editor of a workbook view: the in-cell editor or the formula bar. It edits the shared
 * {@link CellEditorModel} through its {@link TextEditor}, knows what the editing is doing
 * ({@link TextEditingState}), the references of a formula ({@link HighlightArea}) and the reference
 * being pointed at on the grid, and how its text is wrapped and scrolled.
 * Listeners subscribe to {@link #getEvents()}.
 */
public class EditorInstance {
    /** An A1 reference or range not preceded by a sheet name and not followed by "(" or "!". */
    private static final Pattern REFERENCE = Pattern.compile(
            "(?<![A-Za-z0-9_.!$'])\\$?[A-Za-z]{1,3}\\$?[0-9]{1,7}(?::\\$?[A-Za-z]{1,3}\\$?[0-9]{1,7})?(?![A-Za-z0-9_.(!])");
    /**
     * Characters after which a reference may go, spaces skipped. "=" is one of them, so the caret
     * right after the leading "=" takes a reference.
     */
    private static final String BEFORE_REFERENCE = "=(,;+-*/^&<>";
    private static final String AFTER_REFERENCE = ")+-*/^&<>=,;";

    private final CellEditorModel model;
    private final TextEditor editor;
    private final boolean inputBar;
    private final EventManager2 events = new EventManagerImpl();
    private final ReferenceHandler referenceHandler = new ReferenceHandler();

    private List<HighlightArea> highlights = Collections.emptyList();
    private TextEditingState state = TextEditingState.IDLE;
    private boolean active;
    private boolean caretPlaced;
    private double wrapWidth;
    private double viewHeight;
    private int lineShift;
    /**
     * The last wrap made by getText, with the content and width it came from, reused while both
     * stay the same.
     */
    private RichStringInternal wrappedFrom;
    private double wrappedWidth;
    private RichStringInternal wrapped;

    /** The reference inserted by pointing at cells, from pointStart to pointEnd; -1 when none. */
    private int pointStart = -1;
    private int pointEnd = -1;
    private Address pointed;
    /**
     * writingReference is true only while ReferenceHandler writes a reference, so that its own
     * edit does not end the pointing.
     */
    private boolean pointedLocked;
    private boolean writingReference;

    public EditorInstance(CellEditorModel model, Supplier<Font> fontSupplier, boolean inputBar) {
        this.model = model;
        this.inputBar = inputBar;
        this.editor = new TextEditor(model, fontSupplier);
        editor.getEventManager().subscribe(TextEditor.ContentChanged.class, e -> onContentChanged());
        editor.getEventManager().subscribe(TextEditor.SelectionChanged.class, e -> onSelectionChanged());
    }

    /**
     * A user edit ends the pointing and drops the placed caret. The edit made by ReferenceHandler
     * keeps both.
     */
    private void onContentChanged() {
        if (!writingReference) {
            endPointing();
            caretPlaced = false;
        }
        refresh();
    }

    /**
     * Moving the caret off the end of the pointed reference ends the pointing. The text has not
     * changed, so the highlights are not recomputed.
     */
    private void onSelectionChanged() {
        if (!writingReference && model.getSelection().getCaret() != pointEnd) {
            endPointing();
        }
        updateState();
        updateLineShift();
        events.post(new ContentChangedEvent());
    }

    public EventManager2 getEvents() {
        return events;
    }

    public CellEditorModel getModel() {
        return model;
    }

    public TextEditor getEditor() {
        return editor;
    }

    public TextEditor getTextModel() {
        return editor;
    }

    public TextEditor getCaret() {
        return editor;
    }

    public TextEditor getTextInput() {
        return editor;
    }

    public TextEditor getInputContext() {
        return editor;
    }

    public FontFormatter getFontFormatter() {
        return editor;
    }

    /** The cell being edited: its address, content and style. */
    public CellEditorModel getCell() {
        return model;
    }

    public CellEditorModel getEditedCell() {
        return model;
    }

    public boolean isInputBarEditor() {
        return inputBar;
    }

    /** The formula bar: its references are highlighted apart from those of the in-cell editor. */
    public boolean isFormulaEditor() {
        return inputBar;
    }

    /** Drawn on its own (the formula bar), not over the cell: no cell background or alignment. */
    public boolean isStandalone() {
        return inputBar;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEditing() {
        return active;
    }

    /**
     * Setting the same value again does nothing, not even a redraw. A real switch drops the
     * pointing and the placed caret.
     */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        endPointing();
        caretPlaced = false;
        refresh();
    }

    public boolean isChanged() {
        return model.isChanged();
    }

    public TextEditingState getState() {
        return state;
    }

    /** A caret placed by the user in a formula: the arrow keys move it instead of pointing at cells. */
    public void setCaretPlaced(boolean caretPlaced) {
        this.caretPlaced = caretPlaced;
        // Placing the caret drops the pointed reference, so the next grid selection does not
        // replace it.
        if (caretPlaced) {
            endPointing();
        }
        updateState();
    }

    /** Recomputes the references, the state and the scrolling, and asks for a redraw. */
    public void refresh() {
        updateHighlights();
        updateState();
        updateLineShift();
        events.post(new ContentChangedEvent());
    }

    public void update() {
        refresh();
    }

    // ---- text and layout ----

    /** The text as shown: wrapped at the wrap width when there is one. */
    public RichStringInternal getText() {
        RichStringInternal content = model.getContent();
        // A width of 0 means no wrapping. An empty text is never wrapped.
        if (wrapWidth <= 0 || content.isEmpty()) {
            return content;
        }
        // Content is compared by identity: another content object is wrapped again even if its
        // text is equal.
        if (content != wrappedFrom || wrapWidth != wrappedWidth) {
            wrapped = RichStringWrapper.wrapWithMetrics(content, wrapWidth, model.getFontProvider());
            wrappedFrom = content;
            wrappedWidth = wrapWidth;
        }
        return wrapped;
    }

    public double getWrapWidth() {
        return wrapWidth;
    }

    /** The width of a cell that wraps its text. */
    public void setWrapWidth(double width) {
        if (width != wrapWidth) {
            wrapWidth = Math.max(0, width);
            refresh();
        }
    }

    /** The width the formula bar shows its text in. */
    public void setWrappingWidth(double width) {
        setWrapWidth(width);
    }

    /** The widest the in-cell editor may grow: longer lines wrap there. */
    public void setWidth(double width) {
        setWrapWidth(width);
    }

    public void setWrappingHeight(double height) {
        setHeight(height);
    }

    /** The height the text is shown in: lines below it scroll the text up. */
    public void setHeight(double height) {
        if (height != viewHeight) {
            // A height of 0 turns off scrolling down to the caret; updateLineShift then only
            // scrolls up.
            viewHeight = Math.max(0, height);
            updateLineShift();
            events.post(new ContentChangedEvent());
        }
    }

    /** The number of lines scrolled out above the shown part, so that the caret's line shows. */
    public int getLineShift() {
        return lineShift;
    }

    private void updateLineShift() {
        int caretLine = EditorLineUtils.getCaretLine(this);
        if (caretLine < lineShift) {
            lineShift = caretLine;
        }
        // After the text shrinks, the shift may point past the last line, so it is pulled back to
        // it.
        lineShift = Math.min(lineShift, EditorLineUtils.getLineCount(this) - 1);
        if (viewHeight > 0) {
            while (lineShift < caretLine && EditorLineUtils.getLinesHeight(this, lineShift, caretLine) > viewHeight) {
                lineShift++;
            }
        }
    }

    // ---- formula references ----

    public List<HighlightArea> getHighlightAreas() {
        return highlights;
    }

    private void updateHighlights() {
        List<HighlightArea> found = new ArrayList<>();
        if (active && model.isFormula() && !model.getFormulaSettings().isR1C1Mode()) {
            String text = model.getContent().string();
            boolean[] quoted = quotedChars(text);
            // In =SUM(A1:B2)+Sheet2!C3+LOG10(D4), A1:B2 and D4 match. C3 follows a "!" and LOG10
            // is followed by "(", so neither of them matches.
            Matcher matcher = REFERENCE.matcher(text);
            while (matcher.find()) {
                // A match inside a quoted string, as A1 in ="A1"&B2, is text, not a reference.
                if (quoted[matcher.start()]) {
                    continue;
                }
                Address address = parseReference(matcher.group());
                if (address != null) {
                    // Only the reference written by pointing can be locked, and only while it
                    // still starts at pointStart.
                    boolean locked = matcher.start() == pointStart && pointedLocked;
                    found.add(new HighlightArea(address, matcher.start(), matcher.end(), locked, null));
                }
            }
        }
        highlights = Collections.unmodifiableList(found);
        events.post(new HighlightsEvent(highlights));
    }

    /**
     * Marks each character of a string literal, both quotes included: for a"b"c the marks are
     * false, true, true, true, false.
     */
    private static boolean[] quotedChars(String text) {
        boolean[] quoted = new boolean[text.length() + 1];
        boolean inString = false;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '"') {
                inString = !inString;
            }
            quoted[i] = inString || text.charAt(i) == '"';
        }
        return quoted;
    }

    /**
     * A match that Address.fromA1String rejects with a runtime exception gives null and no
     * highlight.
     */
    private static Address parseReference(String reference) {
        try {
            return Address.fromA1String(reference.replace("$", ""));
        } catch (RuntimeException notAReference) {
            return null;
        }
    }

    /** Writes the addresses of the highlight areas moved on the grid back into the formula. */
    public void applyHighlights() {
        String text = model.getContent().string();
        RichStringBuilder builder = RichStringBuilder.from(model.getContent());
        boolean changed = false;
        // Last area first: rewriting one changes the length of the text after it, so the offsets
        // of the earlier areas still hold.
        for (int i = highlights.size() - 1; i >= 0; i--) {
            HighlightArea area = highlights.get(i);
            String wanted = area.get().toA1String();
            // Skipped when the text is now shorter than the area, or when its address is already
            // written there. "$" signs and case do not count as a difference.
            if (area.getEnd() > text.length()
                    || wanted.equalsIgnoreCase(text.substring(area.getStart(), area.getEnd()).replace("$", ""))) {
                continue;
            }
            // delete takes the last index removed, one less than the exclusive end.
            builder.delete(area.getStart(), area.getEnd() - 1);
            insertReference(builder, area.getStart(), wanted);
            changed = true;
        }
        if (changed) {
            int caret = builder.length();
            model.edit(builder.build(), SelectionRange.of(caret, caret), true);
        }
    }

    private void updateState() {
        TextEditingState newState;
        if (!active) {
            newState = TextEditingState.IDLE;
        } else if (!model.isFormula()) {
            newState = TextEditingState.TEXT_EDITING;
        } else if (!caretPlaced && (pointStart >= 0 || isReferencePosition())) {
            newState = TextEditingState.ADDRESS_EDITING;
        } else {
            newState = TextEditingState.FORMULA_EDITING;
        }
        if (newState != state) {
            state = newState;
            events.post(new StateChangedEvent(state));
        }
    }

    /** Whether a reference can go at the caret: after an operator or separator, before nothing else. */
    private boolean isReferencePosition() {
        // Example: in =SUM(A1, | ) the nearest non-space characters are "," and ")", so this is
        // true. In =A1| the "1" before gives false. A selection counts as the text to be replaced.
        String text = model.getContent().string();
        SelectionRange selection = model.getSelection();
        int before = selection.getStart() - 1;
        while (before >= 0 && text.charAt(before) == ' ') {
            before--;
        }
        int after = selection.getEnd();
        while (after < text.length() && text.charAt(after) == ' ') {
            after++;
        }
        return before >= 0 && BEFORE_REFERENCE.indexOf(text.charAt(before)) >= 0
                && (after >= text.length() || AFTER_REFERENCE.indexOf(text.charAt(after)) >= 0);
    }

    /** Inserts the reference in the font of the text before it. */
    private void insertReference(RichStringBuilder builder, int position, String reference) {
        if (builder.isEmpty()) {
            builder.insert(position, reference, model.getDefaultFont());
        } else {
            builder.insertToPrevious(position, reference, font -> font);
        }
    }

    // ---- pointing at cells ----

    /** Whether a selection made on the grid now goes into the formula as a reference. */
    public boolean acceptsSelection(Selection selection) {
        // Only non-empty grid selections are accepted, and only in ADDRESS_EDITING.
        return active && state == TextEditingState.ADDRESS_EDITING && selection != null && !selection.isEmpty();
    }

    public ReferenceHandler getReferenceHandler() {
        return referenceHandler;
    }

    /** The cells of the reference being pointed at, while there is one. */
    public Optional<Selection> getSelection() {
        return pointStart >= 0 && pointed != null ? Optional.of(Selection.selection(pointed)) : Optional.empty();
    }

    private void endPointing() {
        pointStart = -1;
        pointEnd = -1;
        pointed = null;
        pointedLocked = false;
    }

    /** Writes the cells selected on the grid into the formula, replacing the reference pointed at before. */
    public final class ReferenceHandler {

        /**
         * @param selection the selection made on the grid
         * @param notLocked whether the area may be moved later by dragging its highlight
         */
        public void handle(Selection selection, boolean notLocked) {
            Address area = selection.getActiveArea();
            String reference = area.toA1String();
            SelectionRange range = model.getSelection();
            // While pointing, the reference written before is replaced; otherwise the selected
            // text is. Example: =A1+ with the caret at 4. Selecting B2 gives =A1+B2, with
            // pointStart 4 and pointEnd 6. Selecting C3:D4 next replaces 4..6, giving =A1+C3:D4
            // and pointEnd 9.
            int start = pointStart >= 0 ? pointStart : range.getStart();
            int end = pointStart >= 0 ? pointEnd : range.getEnd();
            RichStringBuilder builder = RichStringBuilder.from(model.getContent());
            if (end > start) {
                builder.delete(start, end - 1);
            }
            insertReference(builder, start, reference);
            pointStart = start;
            pointEnd = start + reference.length();
            pointed = area;
            pointedLocked = !notLocked;
            // Reset in finally, so a failing edit cannot leave it set.
            writingReference = true;
            try {
                model.edit(builder.build(), SelectionRange.of(pointEnd, pointEnd), true);
            } finally {
                writingReference = false;
            }
            // Recomputes the highlights now that pointStart and the lock are set.
            refresh();
        }
    }

    /** The editing state changed: the key bindings and the selection tracking follow it. */
    public static final class StateChangedEvent extends Event2 {
        public final TextEditingState state;

        StateChangedEvent(TextEditingState state) {
            this.state = state;
        }
    }

    /** The text, the selection or the layout changed: the editor is redrawn. */
    public static final class ContentChangedEvent extends Event2 {
    }

    /** The references of the formula, to highlight on the grid. */
    public static final class HighlightsEvent extends Event2 {
        public final List<HighlightArea> highlights;

        HighlightsEvent(List<HighlightArea> highlights) {
            this.highlights = highlights;
        }
    }
}
