package com.brinotia.scell.model.action;

import com.brinotia.scell.model.action.action.IMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Enum contains all type of actions related to text editing (caret moving, inserting new content, deletion etc).
 */
public enum TextEditAction implements IMessage{

    /**
     * Add character or string to caret position.
     */
    INPUT_CHARACTER,
    WRITE_SPECIAL_SYMBOL,

    /**
     * Move to the one character forward.
     */
    MOVE_FORWARD,
    /**
     * Move to the one character backward.
     */
    MOVE_BACKWARD,

    /**
     * Move to one line up.
     */
    MOVE_UP,
    /**
     * Move to one line down.
     */
    MOVE_DOWN,

    /**
     * Move caret to the beginning of the current line.
     */
    MOVE_LINE_START,
    /**
     * Move caret to the end of the current line.
     */
    MOVE_LINE_END,

    /**
     * Move caret to the beginning of all text.
     */
    MOVE_START,
    /**
     * Move caret to the end of all text.
     */
    MOVE_END,

    /**
     * Move caret to the next word boundary, to the end of next word if caret on the start of word,
     * or to the end of the current word otherwise.
     */
    MOVE_NEXT_WORD,
    /**
     * Move caret to the next word boundary, to the start of previous word if caret on the start of word,
     * or to the start of the current word otherwise.
     */
    MOVE_PREV_WORD,

    /**
     * Move a selection anchor (move or extend) or the caret (move) to a specified location.
     */
    MOVE_CARET,

    /**
     * Delete a selection, or delete back to the next word boundary or to the end of a row.
     */
    DELETE_NEXT_WORD,
    /**
     * Delete a selection, or delete back to the previous word boundary or to the start of a row.
     */
    DELETE_PREVIOUS_WORD,


    /* Selection */

    /**
     * Select all text.
     */
    SELECT_ALL,

    /**
     * Select word at the caret position.
     */
    SELECT_WORD,

    /**
     * Extend the selection to the one character forward.
     */
    EXTEND_FORWARD,
    /**
     * Extend the selection to the one character backward.
     */
    EXTEND_BACKWARD,
    /**
     * Extend selection of the current line from right to left to the last
     * character starting from same horizontal position.
     */
    EXTEND_UP,
    /**
     * Extend selection of the current line from left to right to the first
     * character starting from same horizontal position.
     */
    EXTEND_DOWN,
    /**
     * Extend the selection to the start of current text line.
     */
    EXTEND_LINE_START,
    /**
     * Extend the selection to the end of current text line.
     */
    EXTEND_LINE_END,
    /**
     * Extend the selection to the start of text.
     */
    EXTEND_START,
    /**
     * Extend the selection to the end of text.
     */
    EXTEND_END,

    /**
     * Extend the selection to the next word boundary, to the end of next word if caret on the start of word,
     * or to the end of the current word otherwise.
     */
    EXTEND_NEXT_WORD,
    /**
     * Extend the selection to the next word boundary, to the start of previous word if caret on the start of word,
     * or to the start of the current word otherwise.
     */
    EXTEND_PREV_WORD,

    /**
     * Remove previous character at the caret position.
     */
    DELETE_PREVIOUS_CHAR,
    /**
     * Remove next character at the caret position.
     */
    DELETE_NEXT_CHAR,

    /**
     * Move caret to the new line.
     */
    NEW_LINE,

    /**
     * If the previous content is truncated start edit with appending text to the existing one.
     */
    START_EDIT_TRUNCATE,

    /**
     * Clear cell and start edit.
     */
    CLEAR_AND_START_EDIT,

    /**
     * If cell has any content start edit with appending text to the existing one, otherwise old content is replaced.
     */
    START_EDIT_APPEND_CELL,

    /**
     * If the previous content is truncated start edit with appending text to the existing one, otherwise old content
     * is replaced.
     */
    START_EDIT_INSERT,

    EXIT_EDIT,

    RETURN_FOCUS,

    SAVE_EDIT,
    SAVE_EDIT_RANGE,

    /**
     * Tab behaviour: try to autocomplete function name if caret before open parenthesis.
     */
    FUNCTION_NAME_AUTOCOMPLETE,
    /**
     * Caret position is not checked: use just to append formula to existing one.
     */
    START_EDIT_APPEND_FORMULA;

    /**
     * Actions that only move the caret or change the selection. ignored(...) reports these as
     * ignored whatever the autocomplete flag is.
     */
    private static final List<TextEditAction> ignored =
        Arrays.asList(MOVE_FORWARD, MOVE_BACKWARD, MOVE_LINE_START, MOVE_LINE_END,
            MOVE_START, MOVE_END, MOVE_NEXT_WORD, MOVE_PREV_WORD,

            EXTEND_BACKWARD, EXTEND_FORWARD, EXTEND_UP, EXTEND_DOWN,
            EXTEND_LINE_START, EXTEND_LINE_END, EXTEND_START, EXTEND_END,
            EXTEND_NEXT_WORD, EXTEND_PREV_WORD);

    /**
     * MOVE_UP and MOVE_DOWN count as ignored only while autocomplete is on, that is, when
     * ignored(false) is called.
     */
    private static final List<TextEditAction> ignoredWhenAutoComplete =
        Arrays.asList(MOVE_UP, MOVE_DOWN);

    /**
     * Lenient lookup by name. Unlike valueOf, it returns empty instead of throwing for an unknown
     * name or for null. The match is exact and case-sensitive, so "move_up" finds nothing. Each
     * call scans a fresh copy of values().
     */
    public static Optional<TextEditAction> tryValueOf(String value) {
        return Arrays.stream(TextEditAction.values())
                    .filter(val -> val.name().equals(value))
                    .findFirst();
    }

    /**
     * Because && binds tighter than ||, the first list always wins. For example,
     * MOVE_FORWARD.ignored(true) is true. MOVE_UP.ignored(true) is false and
     * MOVE_UP.ignored(false) is true. Any other action not in either list is never ignored.
     */
    public boolean ignored(boolean autoCompleteOff) {
        return ignored.contains(this) || !autoCompleteOff && ignoredWhenAutoComplete.contains(this);
    }

    /**
     * Always the constant name, so toString output can be passed back to tryValueOf.
     */
    @Override
    public String toString() {
        return name();
    }
}
