package com.brinotia.scell.model.editor;

import com.brinotia.scomponents.services.model.value.Selection;

/**
 * Where the selection of a workbook view goes: the sheet's selection, or, while a formula is being
 * edited, the references of the formula.
 */
public interface SelectionState {

    void onSelectionChanged(Selection selection);

    Selection getSelection();

    /**
     * The same as onSelectionChanged unless an implementation overrides it.
     */
    default void setSelection(Selection selection) {
        onSelectionChanged(selection);
    }
}
