/*
 * Holds the sheet id, cell and comment of a new comment in final fields, and views read them
 * through three getters.
 */
package com.brinotia.scell.service.handlers.events;

import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;

/**
 * Asks the views to show a new comment of a cell.
 */
public final class CommentCreateRequest {
    /**
     * The sheet is given by its numeric id, not by a sheet object.
     */
    private final int sheetId;
    private final PointAddress address;
    private final Comment comment;

    public CommentCreateRequest(int sheetId, PointAddress address, Comment comment) {
        this.sheetId = sheetId;
        this.address = address;
        this.comment = comment;
    }

    public int getSheetId() {
        return sheetId;
    }

    public PointAddress getAddress() {
        return address;
    }

    public Comment getComment() {
        return comment;
    }
}
