package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scomponents.services.model.value.Selection;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

/**
 * External proxy model for selection area rendering.
 *
 */
public interface ISelectionAreaModel extends IProvidableModel {

    /**
     * JavaBean property of the selection
     * 
     * @return {@link ReadOnlyObjectProperty} with selection
     */
    ReadOnlyObjectProperty<Selection> selectionProperty();

    /**
     * @return current selection from model
     */
    Selection getSelection();

    /**
     * sets new Selection to model
     * 
     * @param selection see {@link Selection}
     */
    void setSelection(Selection selection);

    /**
     * @return old selection
     */
    Selection getOldSelection();

    /**
     * Sets the old selection.
     * 
     * @param selection see {@link Selection}
     */
    void setOldSelection(Selection selection);

    /**
     * JavaBean property to provide current state of the selection: filling mode
     * 
     * @return read only property fill mode
     */
    ReadOnlyBooleanProperty fillModeProperty();

    /**
     * @return true if filling state is active, otherwise false
     */
    boolean isFillMode();

    /**
     * setter for fill mode of the selection
     * 
     * @param fillMode new state of the fill mode
     */
    void setFillMode(boolean fillMode);

    /**
     * @return text for the cell hint
     */
    String getHintValue();

    /**
     * Extends selection on one cell Up.
     */
    void extendSelectionUp();

    /**
     * Extends selection on one cell Down.
     */
    void extendSelectionDown();

    /**
     * Extends selection on one cell Left.
     */
    void extendSelectionLeft();

    /**
     * Extends selection on one cell Right.
     */
    void extendSelectionRight();

    /**
     * Extends or decrease selection to specified x,y coordinates
     * @param x x coordinate
     * @param y y coordinate
     */
    void changeLastCellInActiveSelectedArea(double x, double y);

    /**
     * Extends or decrease fill selection to specified x,y coordinates
     * @param x x coordinate
     * @param y y coordinate
     */
    void changeLastCellInFillSelection(double x, double y);

    /**
     * @return true if extended selection mode is true, otherwise false
     */
    boolean isExtendSelection();

    /**
     * Turns extended selection mode on or off; see isExtendSelection().
     */
    void setExtendSelection(boolean extendSelection);

    boolean isExtendSelectionToEdge();

    void setExtendSelectionToEdge(boolean extendSelectionToEdge);

    /**
     * Switches on the extend-to-edge state.
     */
    void setExtendSelectionToEdgeMode();

    /**
     * Selects the cell under the x,y view coordinates. isFirstSelect tells whether this click
     * starts a new selection or continues the current one.
     */
    void selectCell(double x, double y, boolean isFirstSelect);

    /**
     * Fills the selected area from its source cells while in fill mode.
     */
    void fillSelectedArea();

    /**
     * Extends the fill selection by one cell in the named direction, like the extendSelection
     * methods do for the normal selection.
     */
    void extendFillSelectionUp();

    void extendFillSelectionDown();

    void extendFillSelectionLeft();

    void extendFillSelectionRight();

    /**
     * Leaves extended selection mode.
     */
    void disableExtendSelectionMode();

    /**
     * Kept for existing callers only.
     */
    @Deprecated
    boolean isAnchorSelection();
}
