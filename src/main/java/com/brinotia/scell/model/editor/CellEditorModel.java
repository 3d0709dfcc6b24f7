/*
 * Holds the text being edited in a cell with its selection, the edited cell's content, style and
 * address, and undo and redo stacks of text-and-selection snapshots. Every text change goes
 * through replace, which clamps the selection to the new length; it notifies content listeners
 * only when the text differs, but selection listeners every time. load starts work on a cell: it
 * sets the cell fields, clears history and the changed flag, then puts the caret at the end. User
 * edits push a snapshot, drop redo and set changed; undo and redo move snapshots between the two
 * stacks.
 */
package com.brinotia.scell.model.editor;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.workbook.SheetSettings;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scell.service.selection.SelectionRange;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the editors of one workbook view edit: the cell (its address, content and style), the text
 * typed so far and the selection in it. The in-cell editor and the formula bar share one model, so
 * what is typed in one shows in the other; listeners hear of each change.
 */
public class CellEditorModel {
    /**
     * When edit pushes past this many snapshots, the oldest undo entries are dropped.
     */
    private static final int MAX_UNDO = 100;

    private final ActionBus actionBus;
    /**
     * Copy-on-write lists let a listener add another listener while it is being run without
     * breaking the loop.
     */
    private final List<Runnable> contentListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> selectionListeners = new CopyOnWriteArrayList<>();
    private final Deque<Snapshot> undo = new ArrayDeque<>();
    private final Deque<Snapshot> redo = new ArrayDeque<>();

    private RichStringInternal content = RichStringInternal.empty();
    private SelectionRange selection = SelectionRange.of(0, 0);
    private CellContent<?> cell;
    private DirectStyle style;
    private Address address;
    private FormulaEngine formulaSettings;
    private SheetSettings sheetSettings;
    /**
     * Set by user edits, undo and redo; cleared by load and by a non-user setContent.
     */
    private boolean changed;

    public CellEditorModel(ActionBus actionBus) {
        this.actionBus = actionBus;
    }

    /** Starts over on a cell: its text, the caret at the end, no history. */
    public void load(RichStringInternal text, CellContent<?> cell, DirectStyle style, Address address) {
        this.cell = cell;
        this.style = style;
        this.address = address;
        this.changed = false;
        resetUndoRedo();
        replace(text, SelectionRange.of(text.length(), text.length()));
    }

    /**
     * Replaces the whole text. A user's edit is recorded for undo and marks the model changed; any
     * other replacement (a reload) clears the mark.
     */
    public void setContent(RichStringInternal text, boolean userEdit) {
        // The caret survives the replacement but is cut to the new length, and any selection
        // collapses to it: caret 8 with new text of length 4 gives 4,4.
        int caret = Math.min(selection.getCaret(), text.length());
        edit(text, SelectionRange.of(caret, caret), userEdit);
        if (!userEdit) {
            // Runs after edit so a reload ends unchanged even when an earlier user edit set the
            // flag.
            changed = false;
        }
    }

    /** Replaces the text and the selection, recorded for undo. */
    public void edit(RichStringInternal text, SelectionRange newSelection, boolean userEdit) {
        if (userEdit) {
            // The state before the edit is saved, so undo returns to it.
            undo.push(new Snapshot(content, selection));
            while (undo.size() > MAX_UNDO) {
                // push adds at the front, so the last element is the oldest snapshot; with 100
                // saved, the 101st push drops the earliest.
                undo.removeLast();
            }
            // A new edit makes any undone steps unreachable.
            redo.clear();
            changed = true;
        }
        replace(text, newSelection);
    }

    public boolean undo() {
        return restore(undo, redo);
    }

    public boolean redo() {
        return restore(redo, undo);
    }

    public void resetUndoRedo() {
        undo.clear();
        redo.clear();
    }

    private boolean restore(Deque<Snapshot> from, Deque<Snapshot> to) {
        if (from.isEmpty()) {
            return false;
        }
        // The current state moves to the other stack so the step can be reversed again: undo feeds
        // redo, and redo feeds undo.
        to.push(new Snapshot(content, selection));
        Snapshot snapshot = from.pop();
        // Restoring counts as a change even when it returns to the loaded text.
        changed = true;
        replace(snapshot.text, snapshot.selection);
        return true;
    }

    private void replace(RichStringInternal text, SelectionRange newSelection) {
        // Compared before the field is overwritten; content listeners are skipped when the text is
        // equal, while selection listeners always run because the selection may still differ.
        boolean textChanged = !text.equals(content);
        this.content = text;
        this.selection = clamp(newSelection, text.length());
        if (textChanged) {
            contentListeners.forEach(Runnable::run);
        }
        selectionListeners.forEach(Runnable::run);
    }

    public void setSelection(SelectionRange newSelection) {
        SelectionRange clamped = clamp(newSelection, content.length());
        // Listeners hear only of a real change; a selection beyond the text is clamped first, so a
        // request past the end when the caret is already there changes nothing.
        if (!clamped.equals(selection)) {
            selection = clamped;
            selectionListeners.forEach(Runnable::run);
        }
    }

    private static SelectionRange clamp(SelectionRange range, int length) {
        // Each end is kept in 0..length on its own: with length 5, anchor 3 and caret 9 become 3
        // and 5, and a negative end becomes 0.
        return SelectionRange.of(Math.max(0, Math.min(range.getAnchor(), length)),
                Math.max(0, Math.min(range.getCaret(), length)));
    }

    public void addContentListener(Runnable listener) {
        contentListeners.add(listener);
    }

    public void addSelectionListener(Runnable listener) {
        selectionListeners.add(listener);
    }

    /** Tells the toolbar that the font of the edited text changed. */
    public void fireFontChanged() {
        // Without a bus the call does nothing.
        if (actionBus != null) {
            actionBus.send(SheetActionResult.EDITING_FONT_CHANGED);
        }
    }

    public RichStringInternal getContent() {
        return content;
    }

    /** What is written to the cell when the edit is entered. */
    public RichStringInternal getEnteredValue() {
        return content;
    }

    public SelectionRange getSelection() {
        return selection;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isFormula() {
        // Only a leading equals sign counts; a space before it does not.
        return content.string().startsWith("=");
    }

    public CellContent<?> getCell() {
        return cell;
    }

    public Value<?> getValue() {
        // Null when no cell has been loaded or the loaded cell is null.
        return cell == null ? null : cell.getValue();
    }

    public DirectStyle getStyle() {
        return style;
    }

    public DirectStyle getCellStyle() {
        return style;
    }

    public Address getAddress() {
        return address;
    }

    public ARGB getBackgroundColor() {
        return style == null ? null : style.getFillBackgroundColor();
    }

    /** The cell's font, that text typed into an empty editor takes. */
    public Font getDefaultFont() {
        return style != null && style.getFont() != null
                ? style.getFont() : new Font(Font.DEFAULT_FONT_NAME, Font.DEFAULT_FONT_SIZE);
    }

    public FontMetricsProvider getFontProvider() {
        return FormatDefaults.getDefaults();
    }

    public FormulaEngine getFormulaSettings() {
        // Falls back to the default engine until one is set.
        return formulaSettings != null ? formulaSettings : FormatDefaults.getFormulaEngine();
    }

    public void setFormulaSettings(FormulaEngine formulaSettings) {
        this.formulaSettings = formulaSettings;
    }

    public SheetSettings getSheetSettings() {
        return sheetSettings;
    }

    public void setSheetSettings(SheetSettings sheetSettings) {
        this.sheetSettings = sheetSettings;
    }

    private static final class Snapshot {
        final RichStringInternal text;
        final SelectionRange selection;

        Snapshot(RichStringInternal text, SelectionRange selection) {
            this.text = text;
            this.selection = selection;
        }
    }
}
