/*
 * Keeps no text of its own: every read goes to the CellEditorModel, and every change either builds
 * a new rich string with RichStringBuilder and passes it, with the new selection, to model.edit,
 * or calls model.setSelection. The model listeners set in the constructor turn each change into a
 * ContentChanged or SelectionChanged event, which EditorInstance subscribes to. Caret moves all
 * end in moveTo, which clamps the offset. Deletions go through delete, and font commands go
 * through updateFont. Its only state of its own is pendingFont, set by a font command with no
 * selection and taken by the next insertion.
 */
package com.brinotia.scell.model.editor;

import com.brinotia.scell.service.selection.SelectionRange;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.mvvm.events.EventManagerImpl;
import com.brinotia.scomponents.scell.api.fx.control.custom.textinput.IScellInternalTextInputController;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.richstring.RichLine;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import javafx.application.Platform;

/**
 * Edits the text of a {@link CellEditorModel}: moves the caret and the selection, inserts and deletes
 * text, changes the font of the selection. It is also the controller of an external text input node:
 * what the node reports goes into the model, and {@link ContentChanged} / {@link SelectionChanged}
 * tell the node what changed here.
 */
public class TextEditor implements IScellInternalTextInputController, FontFormatter {
    private final CellEditorModel model;
    /**
     * Gives the typing font only when the text has no runs and no font is pending; if it is null
     * or returns null, the model's default font is used.
     */
    private final Supplier<Font> fontSupplier;
    private final EventManager2 eventManager = new EventManagerImpl();
    private final Layout layout = new Layout();
    /** The font chosen while nothing was selected: the text typed next takes it. */
    private Font pendingFont;

    public TextEditor(CellEditorModel model, Supplier<Font> fontSupplier) {
        this.model = model;
        this.fontSupplier = fontSupplier;
        // pendingFont is cleared before ContentChanged is posted, so a font chosen with no
        // selection lasts only until the text next changes.
        model.addContentListener(() -> {
            pendingFont = null;
            eventManager.post(new ContentChanged(model.getContent()));
        });
        model.addSelectionListener(() -> eventManager.post(new SelectionChanged(model.getSelection())));
    }

    public EventManager2 getEventManager() {
        return eventManager;
    }

    public CellEditorModel getModel() {
        return model;
    }

    /**
     * These helpers read the model each time, so they always see the current text and selection.
     */
    private RichStringInternal text() {
        return model.getContent();
    }

    private String string() {
        return model.getContent().string();
    }

    private int caret() {
        return model.getSelection().getCaret();
    }

    // ---- the external text input node ----

    @Override
    public void setContent(String text) {
        // A null text from the node counts as empty, and an unchanged text returns before any
        // edit, so the model's own text echoed back is not edited again.
        String value = text == null ? "" : text;
        if (value.equals(string())) {
            return;
        }
        // The whole text is rebuilt in one font, the first font of the current text or else the
        // typing font, so runs in other fonts are lost. The caret keeps its offset, cut to the new
        // length.
        Font font = text().findFirstFont().orElseGet(this::typingFont);
        RichStringInternal newText = RichStringBuilder.create().add(value, font).build();
        int caret = Math.min(caret(), value.length());
        model.edit(newText, SelectionRange.of(caret, caret), true);
    }

    @Override
    public void setSelectionToCaret(int caretPosition) {
        // Keeps the anchor and moves only the caret, so the range may run backwards;
        // setSelectionFromAnchor keeps the caret and moves the anchor instead.
        model.setSelection(SelectionRange.of(model.getSelection().getAnchor(), caretPosition));
    }

    @Override
    public void setSelectionFromAnchor(int anchorPosition) {
        model.setSelection(SelectionRange.of(anchorPosition, caret()));
    }

    @Override
    public void setSelection(int anchorPosition, int caretPosition) {
        model.setSelection(SelectionRange.of(anchorPosition, caretPosition));
    }

    /** The painter lays the text out from the model when it draws: nothing to prepare here. */
    @Override
    public void beforeLayoutChildrenNotify() {
    }

    /** After the node is laid out it is given the current text and selection again. */
    @Override
    public void afterLayoutChildrenNotify() {
    }

    /** Brings the node up to date: it may have missed changes while it had no focus. */
    public void handleFocusGained() {
        eventManager.post(new ContentChanged(text()));
        eventManager.post(new SelectionChanged(model.getSelection()));
    }

    public void handleSceneFocusChange() {
        pendingFont = null;
        eventManager.post(new SelectionChanged(model.getSelection()));
    }

    /** Runs the task after the events being handled now. */
    public void invokeLater(Runnable task) {
        try {
            // Platform.runLater throws IllegalStateException when the JavaFX toolkit is not
            // running; the task then runs at once on the calling thread.
            Platform.runLater(task);
        } catch (IllegalStateException toolkitNotRunning) {
            task.run();
        }
    }

    public Layout getLayout() {
        return layout;
    }

    public Address getCellRange() {
        return model.getAddress();
    }

    // ---- caret and selection ----

    public void moveTo(boolean extend, int offset) {
        // The offset is clamped to 0..length, so moveBackward at 0 asks for -1 and stays at 0.
        // With extend the old anchor is kept and only the caret end moves.
        int target = Math.max(0, Math.min(offset, text().length()));
        model.setSelection(SelectionRange.of(extend ? model.getSelection().getAnchor() : target, target));
    }

    private void go(boolean extend, int offset) {
        moveTo(extend, offset);
    }

    public void selectAll() {
        model.setSelection(SelectionRange.of(0, text().length()));
    }

    public void selectWord(int offset) {
        // Grows from the offset over word characters both ways: in "ab cd" offset 4 selects 3..5,
        // "cd". An offset between two non-word characters gives an empty selection there.
        String s = string();
        int at = Math.max(0, Math.min(offset, s.length()));
        int start = at;
        int end = at;
        while (start > 0 && isWordChar(s.charAt(start - 1))) {
            start--;
        }
        while (end < s.length() && isWordChar(s.charAt(end))) {
            end++;
        }
        model.setSelection(SelectionRange.of(start, end));
    }

    public void moveForward() {
        SelectionRange selection = model.getSelection();
        // With a selection the caret goes to its end without moving one more; moveBackward
        // likewise goes to its start.
        go(false, selection.isEmpty() ? selection.getCaret() + 1 : selection.getEnd());
    }

    public void moveBackward() {
        SelectionRange selection = model.getSelection();
        go(false, selection.isEmpty() ? selection.getCaret() - 1 : selection.getStart());
    }

    public void extendForward() {
        go(true, caret() + 1);
    }

    public void extendBackward() {
        go(true, caret() - 1);
    }

    public void moveUp() {
        go(false, verticalOffset(-1));
    }

    public void moveDown() {
        go(false, verticalOffset(1));
    }

    public void extendUp() {
        go(true, verticalOffset(-1));
    }

    public void extendDown() {
        go(true, verticalOffset(1));
    }

    public void moveLineStart() {
        go(false, lineStart(caret()));
    }

    public void moveLineEnd() {
        go(false, lineEnd(caret()));
    }

    public void extendLineStart() {
        go(true, lineStart(caret()));
    }

    public void extendLineEnd() {
        go(true, lineEnd(caret()));
    }

    public void moveStart() {
        go(false, 0);
    }

    public void moveEnd() {
        go(false, text().length());
    }

    public void extendStart() {
        go(true, 0);
    }

    public void extendEnd() {
        go(true, text().length());
    }

    public void moveNextWord() {
        go(false, nextWordEnd(caret()));
    }

    public void movePrevWord() {
        go(false, previousWordStart(caret()));
    }

    public void extendNextWord() {
        go(true, nextWordEnd(caret()));
    }

    public void extendPrevWord() {
        go(true, previousWordStart(caret()));
    }

    private int lineIndex(int offset) {
        return text().lineIndexOf(offset);
    }

    private int lineStart(int offset) {
        List<Integer> starts = text().lineStartOffsets();
        // A text with no lines, such as an empty one, has its single line starting at 0.
        return starts.isEmpty() ? 0 : starts.get(lineIndex(offset));
    }

    private int lineEnd(int offset) {
        if (text().lineCount() == 0) {
            return 0;
        }
        int line = lineIndex(offset);
        RichLine richLine = text().getLine(line);
        int end = text().lineStartOffsets().get(line) + richLine.length();
        // The line's trailing "\n" is left out so that the caret stays on the line: for "ab\n"
        // starting at 0 the end is 2, not 3.
        return richLine.string().endsWith("\n") ? end - 1 : end;
    }

    /** The offset in the same column of the line above (-1) or below (+1), or the text's start or end. */
    private int verticalOffset(int direction) {
        RichStringInternal text = text();
        int caret = caret();
        int line = lineIndex(caret) + direction;
        // Above the first line goes to offset 0, and below the last line goes to the text's end.
        if (line < 0) {
            return 0;
        }
        if (line >= text.lineCount()) {
            return text.length();
        }
        // The column is kept but cut to the target line's end. With lines "abcd\n" and "xy" and
        // the caret at 3, moving down gives min(5 + 3, 7) = 7, the end of "xy".
        int column = caret - lineStart(caret);
        int start = text.lineStartOffsets().get(line);
        return Math.min(start + column, lineEnd(start));
    }

    private int nextWordEnd(int offset) {
        String s = string();
        int i = offset;
        // Skips the non-word characters first, then the word: in "ab  cd" from 2 it passes the
        // spaces to 4 and stops after "cd" at 6. previousWordStart does the same backwards.
        while (i < s.length() && !isWordChar(s.charAt(i))) {
            i++;
        }
        while (i < s.length() && isWordChar(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private int previousWordStart(int offset) {
        String s = string();
        int i = offset;
        while (i > 0 && !isWordChar(s.charAt(i - 1))) {
            i--;
        }
        while (i > 0 && isWordChar(s.charAt(i - 1))) {
            i--;
        }
        return i;
    }

    static boolean isWordChar(char c) {
        // The dot is not a word character, so word moves stop at it, though functionPrefixStart
        // takes it into names.
        return Character.isLetterOrDigit(c) || c == '_';
    }

    // ---- text input ----

    /** Replaces the selection by the text, in the font of the text before the caret. */
    public void insertText(String value) {
        if (value == null) {
            return;
        }
        SelectionRange selection = model.getSelection();
        int start = selection.getStart();
        // The font is taken before the selection is deleted, from the character before the
        // selection's start, which the deletion keeps.
        Font font = typingFont();
        RichStringBuilder builder = RichStringBuilder.from(text());
        if (!selection.isEmpty()) {
            builder.delete(start, selection.getEnd() - 1);
        }
        builder.insert(start, value, font);
        int caret = start + value.length();
        model.edit(builder.build(), SelectionRange.of(caret, caret), true);
    }

    public void newLine() {
        insertText("\n");
    }

    public void deleteSelection() {
        SelectionRange selection = model.getSelection();
        if (!selection.isEmpty()) {
            delete(selection.getStart(), selection.getEnd());
        }
    }

    public void deletePreviousChar() {
        if (model.getSelection().isEmpty()) {
            // At offset 0 this asks to delete -1..0, which delete clamps to an empty range and
            // ignores.
            delete(caret() - 1, caret());
        } else {
            deleteSelection();
        }
    }

    public void deleteNextChar() {
        if (model.getSelection().isEmpty()) {
            delete(caret(), caret() + 1);
        } else {
            deleteSelection();
        }
    }

    public void deletePreviousWord() {
        if (model.getSelection().isEmpty()) {
            delete(previousWordStart(caret()), caret());
        } else {
            deleteSelection();
        }
    }

    public void deleteNextWord() {
        if (model.getSelection().isEmpty()) {
            delete(caret(), nextWordEnd(caret()));
        } else {
            deleteSelection();
        }
    }

    /** Deletes from start (included) to end (excluded). */
    private void delete(int start, int end) {
        // Both ends are clamped to the text; an empty or reversed range changes nothing.
        int from = Math.max(0, start);
        int to = Math.min(text().length(), end);
        if (from >= to) {
            return;
        }
        RichStringBuilder builder = RichStringBuilder.from(text());
        // The builder is given the last deleted index, to - 1, as in the other builder deletes
        // here. The caret lands where the deleted text began.
        builder.delete(from, to - 1);
        model.edit(builder.build(), SelectionRange.of(from, from), true);
    }

    /** The font of the text typed at the caret. */
    private Font typingFont() {
        // A pending font wins until the content listener clears it on the next change of the text.
        if (pendingFont != null) {
            return pendingFont;
        }
        return fontAt(model.getSelection().getStart());
    }

    /** The font of the character before the offset (of the first character at the start). */
    private Font fontAt(int offset) {
        List<RichRun> runs = text().getRuns();
        // The character before the offset gives the font, so typed text continues the run it
        // follows; at offset 0 the first character is used. With runs "ab" in font A and "cd" in
        // font B, offset 2 looks at index 1 and gives A, and offset 3 looks at index 2 and gives
        // B.
        int charIndex = Math.max(0, offset - 1);
        int position = 0;
        for (RichRun run : runs) {
            position += run.length();
            if (charIndex < position) {
                return run.font();
            }
        }
        // An offset past the last run takes the last run's font. A text with no runs falls back to
        // the supplier, then to the model's default font.
        if (!runs.isEmpty()) {
            return runs.get(runs.size() - 1).font();
        }
        Font font = fontSupplier == null ? null : fontSupplier.get();
        return font != null ? font : model.getDefaultFont();
    }

    // ---- functions ----

    /** The name being typed before the caret in a formula, if any. */
    private int functionPrefixStart() {
        if (!model.isFormula() || !model.getSelection().isEmpty()) {
            return -1;
        }
        String s = string();
        int caret = caret();
        int start = caret;
        // Walks back over word characters and dots but stops at index 1, so the first character is
        // never taken in. For "=SU" with the caret at 3 the start is 1; for "=A1+2" with the caret
        // at 5 the start is 4, and '2' is not a letter, so the result is -1.
        while (start > 1 && (isWordChar(s.charAt(start - 1)) || s.charAt(start - 1) == '.')) {
            start--;
        }
        if (start == caret || !Character.isLetter(s.charAt(start))) {
            return -1;
        }
        return start;
    }

    /** The names of the functions that start with what is typed before the caret. */
    public List<String> getFunctionPrefix() {
        int start = functionPrefixStart();
        if (start < 0) {
            return Collections.emptyList();
        }
        // The typed part from the start to the caret, such as "SU", is what the formula settings
        // are asked to complete.
        return model.getFormulaSettings().suggestFunctions(string().substring(start, caret()));
    }

    /** Replaces the name typed before the caret by the function's name and an opening bracket. */
    public void insertFunction(String name) {
        int start = functionPrefixStart();
        if (start >= 0) {
            // Selecting the typed name makes insertText replace it: "=SU" with "SUM" becomes
            // "=SUM(" with the caret after the bracket. With no name, the text goes in at the
            // caret, replacing any selection.
            model.setSelection(SelectionRange.of(start, caret()));
        }
        insertText(name + "(");
    }

    // ---- fonts ----

    private void updateFont(UnaryOperator<Font> change) {
        SelectionRange selection = model.getSelection();
        if (selection.isEmpty()) {
            // With no selection nothing is edited; the changed font is kept for the next typed
            // text.
            pendingFont = change.apply(typingFont());
        } else {
            RichStringBuilder builder = RichStringBuilder.from(text());
            builder.updateFont(selection.getStart(), selection.getEnd(), change);
            // The selection is passed back unchanged, so it stays on the restyled text.
            model.edit(builder.build(), selection, true);
        }
        // Runs in both cases, even when only the pending font changed.
        model.fireFontChanged();
    }

    /** The font of the selection's first character (of the text typed next, without a selection). */
    private Font selectionFont() {
        SelectionRange selection = model.getSelection();
        // fontAt reads the character before its offset, so start + 1 gives the font of the
        // selection's first character.
        return selection.isEmpty() ? typingFont() : fontAt(selection.getStart() + 1);
    }

    @Override
    public void toggleBold() {
        // The new value is decided once, from the first character, and then set on the whole
        // selection. A partly bold selection therefore becomes all bold or all plain, depending on
        // that character.
        boolean bold = !selectionFont().isBold();
        updateFont(f -> f.builder().bold(bold).build());
    }

    @Override
    public void toggleItalic() {
        boolean italic = !selectionFont().isItalic();
        updateFont(f -> f.builder().italic(italic).build());
    }

    @Override
    public void toggleStrikeout() {
        boolean strike = !selectionFont().isStrike();
        updateFont(f -> f.builder().strike(strike).build());
    }

    @Override
    public void setUnderline(Underline underline) {
        updateFont(f -> f.builder().underline(underline).build());
    }

    @Override
    public void setFontName(String name) {
        updateFont(f -> f.builder().family(name).build());
    }

    @Override
    public void setFontSize(double size) {
        updateFont(f -> f.builder().size(size).build());
    }

    @Override
    public void setColor(ARGB color) {
        updateFont(f -> f.builder().color(color).build());
    }

    @Override
    public void setAlignment(FontAlignment alignment) {
        updateFont(f -> f.builder().alignment(alignment).build());
    }

    /** Where the caret is in the text's lines. */
    public final class Layout {
        public int getCaretOffset() {
            return caret();
        }

        /** The line of the given text (laid out from this editor's text) that holds the caret. */
        public Line findLine(RichStringInternal laidOut) {
            // The caret offset is looked up in the given text, so that text must use the same
            // offsets as this editor's text.
            return new Line(laidOut.lineIndexOf(caret()));
        }
    }

    public static final class Line {
        private final int index;

        Line(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** The text changed; the external node shows it. */
    public static final class ContentChanged extends Event2 {
        public final RichStringInternal text;

        ContentChanged(RichStringInternal text) {
            this.text = text;
        }
    }

    /** The selection or the caret moved. */
    public static final class SelectionChanged extends Event2 {
        public final SelectionRange selection;

        SelectionChanged(SelectionRange selection) {
            this.selection = selection;
        }
    }
}
