/*
 * An Event2 subclass with no data, so its type alone carries the request.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.comment.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class DeleteCommentRequest extends Event2 {

    public DeleteCommentRequest() {

    }
}
