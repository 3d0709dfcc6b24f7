/*
 * Plain bean describing a collaborating user: an id, a workbook name, a worksheet id and a
 * lastUpdate value, each read and written through a getter and a setter. RemoteConnector sends it
 * as JSON and wraps it in ActionStorage.
 */
package com.brinotia.scell.model.collaboration;

import com.brinotia.scomponents.services.model.SerializableObject;

public class User implements SerializableObject {
    private static final long serialVersionUID = 12309872345980123L;
    private long userId;
    private String workbook;
    private long worksheetId;
    private int lastUpdate;

    /**
     * With no creator annotation, Jackson builds the object through this constructor and then the
     * setters.
     */
    public User() {
    }

    /**
     * worksheetId is not taken here and stays 0 until setWorksheetId is called.
     */
    public User(long userId, String workbook, int lastUpdate) {
        this.userId = userId;
        this.workbook = workbook;
        this.lastUpdate = lastUpdate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getWorkbook() {
        return workbook;
    }

    public void setWorkbook(String workbook) {
        this.workbook = workbook;
    }

    public long getWorksheetId() {
        return worksheetId;
    }

    public void setWorksheetId(long worksheetId) {
        this.worksheetId = worksheetId;
    }

    public int getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(int lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
