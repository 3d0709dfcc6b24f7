/*
 * Holds the state of one worksheet tab in plain fields: an id, the sheet data, the display name,
 * several flags and a context menu. Only the id, sheet data, display name and active flag can be
 * read back through this class.
 */
package com.brinotia.scell.integration;

import com.brinotia.scell.model.document.workbook.Sheet3;

import javafx.scene.control.ContextMenu;

public class ExcelTab {
    private String ID;
    private Sheet3 userData;
    private String worksheetName;
    private boolean active;
    private boolean isSelected;
    private boolean isHidden;
    private boolean isClosable;
    private ContextMenu contextMenu;

    public void setUserData(Sheet3 userData) {
        this.userData = userData;
    }

    public Sheet3 getUserData() {
        return this.userData;
    }

    /**
     * The tab text is stored as the worksheet name, and getText returns that same field.
     */
    public void setText(String worksheetName) {
        this.worksheetName = worksheetName;
    }

    public String getText() {
        return this.worksheetName;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    /**
     * Sets the isSelected flag.
     */
    public void setBackSelected(boolean value) {
        this.isSelected = value;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public void setClosable(boolean value) {
        this.isClosable = value;
    }

    public void setContextMenu(ContextMenu sheetNodeContextMenu) {
        this.contextMenu = sheetNodeContextMenu;
    }

    public void setId(String id) {
        this.ID = id;
    }

    public String getId() {
        return this.ID;
    }

    public boolean isActive() {
        return this.active;
    }
}
