package com.brinotia.scell.model.editor;

/**
 * What an editor is doing: entering text, writing a formula, or pointing at cells to insert a
 * reference into a formula.
 */
public enum TextEditingState {
    /** Not editing. */
    IDLE,
    /** Editing a plain value. */
    TEXT_EDITING,
    /** Editing a formula, the caret where no reference can go. */
    FORMULA_EDITING,
    /** Editing a formula, the caret where a reference can go: selecting cells inserts it. */
    ADDRESS_EDITING
}
